/*
 * A product group with id, name and product count, all kept as Strings and readable only through
 * getters.
 */
package com.fenvidor.productioncart.model;

public class GroupsModel {

    private String id;
    private String name;
    private String product_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProduct_count() {
        return product_count;
    }
}
