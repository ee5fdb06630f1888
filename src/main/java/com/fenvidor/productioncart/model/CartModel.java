/*
 * Holds one cart line: company, group and product, each as an id and a name, plus the quantity,
 * all kept as Strings. The empty constructor leaves every field null, while the full one fills
 * them in declaration order. Setters allow any field to change after construction.
 */
package com.fenvidor.productioncart.model;

/**
 * One row of the CART table; every value, qty included, is a String.
 */
public class CartModel {

    private String cid;
    private String cname;
    private String gid;
    private String gname;
    private String pid;
    private String pname;
    private String qty;

    public CartModel() {
    }

    /**
     * Arguments follow field order; qty is text such as "2", so arithmetic on it needs parsing
     * first.
     */
    public CartModel(String cid, String cname, String gid, String gname, String pid, String pname, String qty) {
        this.cid = cid;
        this.cname = cname;
        this.gid = gid;
        this.gname = gname;
        this.pid = pid;
        this.pname = pname;
        this.qty = qty;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
