/*
 * Carries the status and message of a password change reply; with no setters, only reflection such
 * as Gson's fills its fields.
 */
package com.fenvidor.productioncart.model;

public class ChangePasswordResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
