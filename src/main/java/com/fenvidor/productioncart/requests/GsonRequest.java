/*
 * Sends a Volley request with caller-supplied headers and form parameters, and turns the reply
 * body into an object of the given Type with Gson. Volley calls parseNetworkResponse on its worker
 * thread. The bytes are decoded with the charset named in the response headers and then parsed. A
 * success result carries the cache headers, while a decoding or syntax failure becomes a
 * ParseError for the error listener. deliverResponse then hands the parsed object to the success
 * listener.
 */
package com.fenvidor.productioncart.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Volley request whose response body is parsed by Gson into the given type.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    /**
     * A Type rather than a Class, so generic targets such as a List of models can be parsed.
     */
    private final Type type;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Type type, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = gson.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
