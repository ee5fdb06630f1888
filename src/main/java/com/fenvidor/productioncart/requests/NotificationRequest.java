/*
 * Fetches notifications for a branch, sent as the branch query parameter of a GET, parsed into one
 * NotificationModel rather than a list.
 */
package com.fenvidor.productioncart.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.NotificationModel;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;

public class NotificationRequest extends BaseRequest<NotificationModel>{

    /**
     * The context argument is ignored.
     */
    public NotificationRequest(Context context) {
        super();
    }


    public void getNotification(String branch, BaseCallBack<NotificationModel> callBack)
    {
        // A null branch throws in ImmutableMap.Builder before any request is made; otherwise the
        // URL becomes base/notifications?branch= followed by the encoded branch.
        super.get(getUrl(), callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()

                .put("branch", branch)

                .build())
        );
    }


    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<NotificationModel>() {
        }.getType();
    }
    @Override
    public String getUrl()
    {
        return String.format("%s/notifications", getBaseUrl());
    }
}
