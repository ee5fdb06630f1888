/*
 * One product line of a past order, with names and quantity as Strings. It is Serializable, and so
 * are all its fields, so a list of these can be passed whole, for example as an Intent extra.
 */
package com.fenvidor.productioncart.model;

import java.io.Serializable;

public class OrderedProducts implements Serializable {

    private String product_name;
    private String company_name;
    private String group_name;
    private String quantity;

    public String getProduct_name() {
        return product_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getQuantity() {
        return quantity;
    }
}
