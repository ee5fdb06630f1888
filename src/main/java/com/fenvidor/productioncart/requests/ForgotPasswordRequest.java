/*
 * Requests a forgot-password action for one mobile number, placed in the URL path, and returns a
 * ForgotPasswordResponse.
 */
package com.fenvidor.productioncart.requests;

import android.content.Context;
import android.net.Uri;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.ForgotPasswordResponse;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;

public class ForgotPasswordRequest extends BaseRequest<ForgotPasswordResponse>
{

    public ForgotPasswordRequest(Context context) {
        super();
    }


    String mobile;


    public void forgotPassword(String mobileno, BaseCallBack<ForgotPasswordResponse> callBack)
    {
        // Stored before getUrl is called on the next line, which reads it.
        this.mobile = mobileno;
        // The empty map means no query string is added.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()

                .build()));
    }

    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<ForgotPasswordResponse>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        // Uri.encode escapes the number for use as a path segment, e.g. "98 76" becomes "98%2076".
        return String.format("%s/forgotpassword/%s", getBaseUrl(), Uri.encode(mobile));
    }
}
