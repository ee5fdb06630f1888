/*
 * Result hooks for a request: parsed data, success, error text, or a thrown failure.
 */
package com.fenvidor.productioncart.utils;

public interface DataCallback <T> {

    void onDataReady(T response);

    void onSuccess();

    void onError(String error);

    void onException(Throwable t);
}
