/*
 * Base for the app's backend calls, each subclass fixing the response type T and supplying its
 * endpoint URL and Gson type. Every public method checks connectivity through
 * ProductcartApplication, builds a Volley request whose success and error listeners report to a
 * BaseCallBack, sets a retry policy and adds it to the application's request queue. get and list
 * parse JSON into T or List<T> through GsonRequest, post sends a JSONObject body, and update posts
 * form fields and returns the raw string. Failures and offline calls end in a callback error, an
 * alert box or a DialogUtil network dialog, depending on the method.
 */
package com.fenvidor.productioncart.requests;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.Maps;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.DialogUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T>
{

    public static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * Reads T from the subclass's declared superclass, e.g. BaseRequest<LoginResponse> gives
     * LoginResponse.class; a subclass must extend BaseRequest directly with a plain class as type
     * argument, or this cast fails when the object is constructed.
     */
    protected Class<T> classType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];


    protected String getBaseUrl()
    {
        // Every endpoint URL built by the subclasses starts with this value.
        return ProductcartApplication.getInstance().getBackendUrl();
    }

    /**
     * Read by list to build its request URL; get, post and update take the URL as an argument
     * instead.
     */
    protected abstract String getUrl();
    /**
     * Full generic type handed to GsonRequest by list so lists can be parsed; get parses with
     * classType instead.
     */
    protected abstract Type getTypeToken();

    /********************************************************************** get ******************************************************************************/

    public void get( final String gUrl, final BaseCallBack<T> callBack, final Map<String, String> params)
    {
        ProductcartApplication instance = ProductcartApplication.getInstance();
        // Offline calls never reach the queue; the else branch hides the loading view and opens
        // the network dialog.
        if (instance.isOnline())
        {
            Response.Listener<T> responseListener = new Response.Listener<T>()
            {
                @Override
                public void onResponse(T response)
                {
                    // The result is delivered before the loading view is hidden.
                    callBack.onDataReady(response);
                    callBack.hideLoadingView(); }
            };
            Response.ErrorListener erroListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getStackTrace());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideLoadingView();
                    callBack.onError(error.getMessage());
                    // Without an activity no dialog can be attached, so the callback's own alert
                    // box is used; otherwise NetworkDialog receives the original url and params,
                    // not the built query URL, together with classType.
                    if (callBack.getActivity() == null)
                        callBack.showAlertBox();
                    else
                        DialogUtil.NetworkDialog(gUrl, callBack, params, "Get", classType, callBack.getActivity());
                }
            

            };
            // Params become a query string appended to gUrl; an empty map leaves gUrl unchanged.
            String url = createGetWithParams(gUrl, params);
            // The query string may carry credentials, so only the base url is logged
            Log.d("geturl",gUrl);
            // GsonRequest gets an empty header map and the same params map, and parses the body
            // into classType.
            GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET, url, classType, Maps.<String, String>newHashMap(), params, responseListener, erroListener);
            // Allows 200000 ms (200 seconds) per attempt, with Volley's default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            instance.addToRequestQueue(request);
        }
        else
        {
            callBack.hideLoadingView();
            // Offline, the loading view is hidden before the network dialog opens.
            DialogUtil.NetworkDialog(gUrl, callBack, params, "Get", classType, callBack.getActivity());
        }

    }


    /********************************************************************** post ******************************************************************************/


    public void post(final String Url, final BaseCallBack<JSONObject> callBack, final JSONObject params)
    {
        Log.d("posturl",Url);
        if (ProductcartApplication.getInstance().isOnline())
        {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("response", response.toString());
                    // Listeners are told first, then the loading view is hidden.
                    callBack.onDataReady(response); //Notify Observers

                    callBack.hideLoadingView();

                }
            };
            Response.ErrorListener erroListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideLoadingView();
                    callBack.onError(error.getMessage());
                    // Every failure opens PostNetworkDialog with the original url, the same body
                    // and a "post" label.
                    DialogUtil.PostNetworkDialog(Url, callBack, params,"post",callBack.getActivity());
                }
            };
            // Volley's JsonObjectRequest sends a POST when the body is non-null and a GET when it
            // is null; the response must be a JSON object.
            JsonObjectRequest request = new JsonObjectRequest(Url, params, responseListener, erroListener);
            // Same 200-second timeout and default retries as get.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ProductcartApplication.getInstance().addToRequestQueue(request);
        }
        else
        {
            // Offline, the dialog opens before the loading view is hidden, the reverse of the
            // order in get.
            DialogUtil.PostNetworkDialog(Url, callBack, params, "post" ,callBack.getActivity());
            callBack.hideLoadingView();

        }

    }


    /********************************************************************** update ******************************************************************************/


    public void update( final String url, final BaseCallBack<String> callBack, final Map<String, String> postParams)
    {
        Log.d("url",url);
        ProductcartApplication instance = ProductcartApplication.getInstance();
        if (ProductcartApplication.getInstance().isOnline())
        {
            Response.Listener<String> responseListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    // Here the progress dialog is hidden before the data is delivered, and
                    // hideProgressDialog is used rather than hideLoadingView.
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };
            Response.ErrorListener erroListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    // No dialog is offered on failure; the caller only receives the error message.
                    callBack.onError(error.getMessage());
                }
            };

            StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, erroListener)
            {
                // Volley form-encodes this map into the POST body.
                protected Map<String, String> getParams()
                {
                    return postParams;
                }

            };
            // 20-second timeout with zero retries, so a failed POST is sent once and not repeated.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            instance.addToRequestQueue(request);
        }

        else
        {
            // Offline, only the alert box is shown; no progress dialog is hidden.
            callBack.showAlertBox();
        }

    }

    /********************************************************************** List ******************************************************************************/
    public void list(final BaseCallBack<List<T>> callBack)
    {
        // The type comes from the subclass, e.g. a TypeToken of List<CompanyModel>, since a Class
        // object cannot describe a generic list.
        final Type type = getTypeToken();
        if (ProductcartApplication.getInstance().isOnline())
        {
            HashMap<String, String> params = new HashMap<>();
            // With an empty map, createGetWithParams returns getUrl() unchanged, so subclasses put
            // any query parameters into getUrl itself and must set the fields it reads before
            // calling list.
            String url = createGetWithParams(getUrl(), params);
            Log.d("getUrl", getUrl());
            Response.Listener<List<T>> responseListener = new Response.Listener<List<T>>()
            {
                @Override
                public void onResponse(List<T> response)
                {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };
            Response.ErrorListener erroListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.onError(error.getMessage());
                }
            };
            // Both the header and param maps are empty; the request is described by url and type
            // alone.
            GsonRequest<List<T>> request = new GsonRequest<List<T>>(Request.Method.GET, url, type, Maps.<String, String>newHashMap(), Maps.<String, String>newHashMap(), responseListener, erroListener);
            // 20-second timeout and a single attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ProductcartApplication.getInstance().addToRequestQueue(request);
        }
        else
        {
            callBack.showAlertBox();
        }
    }



    /**
     * Joins non-null params as key=value pairs with URL-encoded values, e.g. {mobile: "98 76",
     * pwd: "a&b"} gives url?mobile=98+76&pwd=a%26b, with pair order following HashMap iteration;
     * keys are not encoded.
     */
    private String createGetWithParams(String url, Map<String, String> params)
    {
        StringBuilder builder = new StringBuilder();
        for (String key : params.keySet())
        {
            String value = params.get(key);
            // A null value drops the whole pair.
            if (value != null)
            {
                try
                {
                    value = URLEncoder.encode(value, Charsets.UTF_8.name());
                    // The separator goes before every pair except the first one added, so skipped
                    // pairs leave no stray '&'.
                    if (builder.length() > 0)
                        builder.append("&");
                    builder.append(key).append("=").append(value);
                }
                catch (UnsupportedEncodingException uee)
                {

                }
            }
        }
        // With no pairs, no '?' is added.
        if (builder.length() == 0)
            return url;
        return url + "?" + builder.toString();
    }

    private void getIpAddress(){

        AsyncTask<Void, Void, String> getIp = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String ipAddress = null;
                InetAddress ia = null;
                try {
                    ia = InetAddress.getByName(new URL("http://www.backend.example").getHost());
                } catch (UnknownHostException | MalformedURLException e) {
                    e.printStackTrace();
                }

                if (ia != null)
                    ipAddress =  ia.getHostAddress();

                return ipAddress;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                ipMethod(s);
            }
        };
        getIp.execute();
    }

    private void ipMethod(String ipAddress) {
        Log.d("ipAddress",ipAddress);
    }


}
