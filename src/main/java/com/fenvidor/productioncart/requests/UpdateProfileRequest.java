/*
 * Sends the given params to the profile endpoint through the inherited update call, using
 * getBaseUrl plus "/profile" as the URL and String as the response type.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateProfileRequest extends BaseRequest<String> {
    public void updateProfile(HashMap<String, String> params, BaseCallBack<String> callback) {
        super.update(getUrl(), callback, params);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/profile", getBaseUrl());
    }
}
