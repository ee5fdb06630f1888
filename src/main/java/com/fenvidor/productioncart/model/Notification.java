package com.fenvidor.productioncart.model;

/**
 * image is a bare file name under the image base URL.
 */
public class Notification {

    private String id;
    private String created_at;
    private String summary;
    private String image;

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }
}
