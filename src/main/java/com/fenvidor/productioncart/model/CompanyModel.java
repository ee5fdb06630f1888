/*
 * A company entry with its id, name, group count and product count, all Strings and readable only
 * through getters.
 */
package com.fenvidor.productioncart.model;

public class CompanyModel {

    private String id;
    private String name;
    private String group_count;
    private String product_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroup_count() {
        return group_count;
    }

    public String getProduct_count() {
        return product_count;
    }
}
