package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Request whose URL is supplied by the caller; getUrl gives only the base URL, so retry and
 * PostRetry expect a full URL.
 */
public class RetryRequest extends BaseRequest<JSONObject>{

    public RetryRequest() {
    }

    /**
     * retry parses the response into type, the class the failed request's callback expects.
     */
    public RetryRequest(Class type) {
        classType = type;
    }

    public void retry(String url,BaseCallBack callback,HashMap<String,String> params){
        super.get(url,callback,params);
    }
    public void PostRetry(String urls,BaseCallBack callback,JSONObject params){
        super.post(urls,callback,params);
    }

    @Override
    protected Type getTypeToken() {
        // Only list() reads this, and no retry calls it: retry parses into the constructor's class.
        return new TypeToken<JSONObject>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s", getBaseUrl());
    }
}
