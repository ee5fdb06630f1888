/*
 * Maps a login reply: status and message at the top level, the user id under the JSON key user_id
 * and the account record under user_details. @SerializedName links those two keys to camel-case
 * fields. Every other field, including all those in UserDetails, must match its JSON key exactly,
 * which is why names such as bank_acc_no keep their underscores. UserDetails is a static nested
 * class, so it can be created without a LoginResponse instance.
 */
package com.fenvidor.productioncart.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    private String status;
    private String message;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_details")
    private UserDetails userDetails;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Address, contact and bank fields of the logged-in account, all Strings and exposed only
     * through getters; a key missing from the JSON leaves the matching field null.
     */
    public static class UserDetails {

        private String id;
        private String name;
        private String add1;
        private String add2;
        private String area;
        private String city;
        private String state;
        private String pincode;
        private String mobile;
        private String gst;
        private String bank_name;
        private String bank_branch;
        private String bank_acc_no;
        private String ifsc_code;
        private String cust_code;
        private String contact_person;
        private String branch;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAdd1() {
            return add1;
        }

        public String getAdd2() {
            return add2;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPincode() {
            return pincode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGst() {
            return gst;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_branch() {
            return bank_branch;
        }

        public String getBank_acc_no() {
            return bank_acc_no;
        }

        public String getIfsc_code() {
            return ifsc_code;
        }

        public String getCust_code() {
            return cust_code;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getBranch() {
            return branch;
        }
    }
}
