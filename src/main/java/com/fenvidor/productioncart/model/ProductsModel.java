package com.fenvidor.productioncart.model;

/**
 * count is the quantity in the cart, kept on the client and not part of the JSON.
 */
public class ProductsModel {

    private String id;
    private String name;
    private String company_id;
    private String group_id;
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
