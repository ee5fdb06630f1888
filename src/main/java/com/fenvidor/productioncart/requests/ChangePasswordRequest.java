/*
 * Sends a change-password call as a GET to the chgpwd endpoint, with the mobile number and new
 * password as query parameters, and delivers a ChangePasswordResponse parsed through
 * BaseRequest.get.
 */
package com.fenvidor.productioncart.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.ChangePasswordResponse;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;

public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse>
{

    /**
     * The context argument is not stored or used.
     */
    public ChangePasswordRequest(Context context) {
        super();
    }


    public void changePassword( String username, String password, BaseCallBack<ChangePasswordResponse> callBack)
    {
        // ImmutableMap.Builder rejects null keys and values, so username and password must be
        // non-null; the result is copied into a HashMap before being passed to get.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mobile", username)
                .put("pwd",password)
                .build())
        );
    }



    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<ChangePasswordResponse>() {
        }.getType();
    }
    @Override
    public String getUrl()
    {
        return String.format("%s/chgpwd", getBaseUrl());
    }


}
