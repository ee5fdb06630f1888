/*
 * Places an order by posting form fields to the order endpoint through BaseRequest.update, which
 * hands back the raw response string.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PlaceOrderRequest extends BaseRequest<String>
{


    public void placeOrder(HashMap<String,String> params, BaseCallBack<String> callBack)
    {
        super.update(getUrl(), callBack,params);
    }

    @Override
    protected Type getTypeToken() {
        // update does not read this token; it delivers the body as a String directly.
        return new TypeToken<String>(){}.getType();

    }

    @Override
    protected String getUrl() {

        return String.format("%s/order", getBaseUrl());
    }




}
