/*
 * Reply to a forgotten-password request carrying status, message and an otp string, readable only
 * through getters.
 */
package com.fenvidor.productioncart.model;

public class ForgotPasswordResponse {

    private String status;
    private String message;
    private String otp;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }
}
