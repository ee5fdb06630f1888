/*
 * Offers a retry dialog after a network failure. On RETRY it replays the failed call with a fresh
 * RetryRequest, showing the callback's loading view first so the same callback receives the new
 * result.
 */
package com.fenvidor.productioncart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenvidor.productioncart.requests.RetryRequest;

import java.util.Map;

import org.json.JSONObject;

public final class DialogUtil {


    /**
     * Not cancelable and with only a RETRY button, so the user cannot dismiss it without retrying.
     */
    public static void NetworkDialog(final String url, final BaseCallBack callback, final Map<String,String> params,final String method, final Class type, Context context){

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setMessage("You want to Retry?")
                .setTitle("Network Failure")
                .setCancelable(false)
                .setPositiveButton("RETRY", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //handle click of button 1
                                if(method.equals("Get")){
                                    // type sets the class the retried response is parsed into.
                                    RetryRequest getRequest = new RetryRequest(type);

                                    // startLoadingView resolves the callback's owner, so a
                                    // callback without one throws here before the request is sent.
                                    callback.startLoadingView();
                                    getRequest.get(url,callback,params);

                                }

                            }
                        }).show();

    }

    public static void PostNetworkDialog(final String Url, final BaseCallBack callback, final JSONObject params, final String method, Context context){

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        // Unlike NetworkDialog, this one stays cancelable, so Back closes it without retrying.
        builder.setMessage("You want to Retry?")
                .setTitle("Network Failure")
                .setPositiveButton("RETRY", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //handle click of button 1
                                if(method.equals("post")){
                                    RetryRequest getRequest = new RetryRequest();

                                    callback.startLoadingView();
                                    getRequest.PostRetry(Url,callback,params);

                                }

                            }
                        }).show();

    }

}
