package com.fenvidor.productioncart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryModel {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_at")
    private String orderAt;
    // Gson fills a List field with an ArrayList, so the list can travel as a Serializable extra.
    private List<OrderedProducts> products;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public List<OrderedProducts> getProducts() {
        return products;
    }
}
