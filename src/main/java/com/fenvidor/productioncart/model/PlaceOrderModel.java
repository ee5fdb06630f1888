/*
 * Status and message of the reply to placing an order, with getters only.
 */
package com.fenvidor.productioncart.model;

public class PlaceOrderModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
