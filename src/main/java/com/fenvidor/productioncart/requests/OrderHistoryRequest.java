/*
 * Loads a user's past orders as List<OrderHistoryModel> through BaseRequest.list.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.OrderHistoryModel;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class OrderHistoryRequest extends BaseRequest<OrderHistoryModel>
{

    String userId;


    public void getOrderHistory(String user_id, BaseCallBack<List<OrderHistoryModel>> callBack) {
        // Set before list because getUrl reads it.
        this.userId = user_id;
        super.list(callBack);

    }

    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<List<OrderHistoryModel>>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        // The user id is appended as a path segment as is, e.g. "42" gives base/order_history/42.
        return String.format("%s/order_history/"+userId, getBaseUrl());
    }
}
