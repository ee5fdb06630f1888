/*
 * Holds the server base addresses for API requests and uploaded images as shared static constants.
 */
package com.fenvidor.productioncart;

/**
 * Holds the application configuration constants
 */
public class AppConfig {

    public static final String BASE_URL = "http://203.0.113.10/production/api";
    public static final String BASE_IMAGE_URL = "http://203.0.113.10/production/assets/uploads/images/";

    private AppConfig(){

    }
}
