/*
 * Logs in with a mobile number and password sent as GET query parameters to the login endpoint,
 * returning a LoginResponse.
 */
package com.fenvidor.productioncart.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.LoginResponse;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;

public class LoginRequest extends BaseRequest<LoginResponse>{

    /**
     * The context argument is not kept.
     */
    public LoginRequest(Context context) {
        super();
    }


    public void login(String username, String password, BaseCallBack<LoginResponse> callBack)
    {
        // Neither value may be null because ImmutableMap.Builder rejects nulls; on failure
        // BaseRequest.get shows a network dialog or the callback's alert box.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()

                .put("mobile", username)
                .put("password",password)

                .build())
        );
    }



    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<LoginResponse>() {
        }.getType();
    }
    @Override
    public String getUrl()
    {
        return String.format("%s/login", getBaseUrl());
    }
}
