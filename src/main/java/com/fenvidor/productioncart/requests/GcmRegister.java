/*
 * Registers a device token with the backend's gcm endpoint, sending token, device id, user id and
 * branch as query parameters of a GET and returning a GcmResponse.
 */
package com.fenvidor.productioncart.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.GcmResponse;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;

public class GcmRegister extends BaseRequest<GcmResponse>
{


    public GcmRegister()
    {
        super();
    }


    /**
     * All four values go into an ImmutableMap.Builder, which throws on null, so each must be
     * non-null before any request is made; the endpoint gives base/gcm?token=... with pair order
     * following HashMap iteration.
     */
    public void register(String token,String deviceId,String user_id,String branch,final BaseCallBack<GcmResponse> callBack)
    {
        super.get(getUrl(),callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("token" , token)
                .put("device_id" , deviceId)
                .put("user_id", user_id)
                .put("branch",branch)
                .build()));

    }


    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<GcmResponse>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        return String.format("%s/gcm", getBaseUrl());
    }
}
