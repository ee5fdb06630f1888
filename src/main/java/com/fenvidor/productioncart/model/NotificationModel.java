/*
 * Wraps a notifications reply: status, message and the list of Notification entries, which stays
 * null if the JSON has no notifications key.
 */
package com.fenvidor.productioncart.model;

import java.util.List;

public class NotificationModel {

    private String status;
    private String message;
    private List<Notification> notifications;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
