/*
 * Handles a Volley request whose response body is autocomplete JSON, parsed into an
 * AutoCompleteModel and delivered to a Response.Listener. The static request methods build the
 * request, attach the optional parameters and add it to the application-wide queue. Any exception
 * while doing so goes straight to the error listener as a VolleyError. parseNetworkResponse runs
 * on Volley's worker thread and deliverResponse on the delivery thread, so the listener sees only
 * the finished model.
 */
package com.nhn.android.post.write.location.searchview;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.volley.VolleyHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.location.searchview.model.AutoCompleteModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyAutoCompleteRequest<T> extends VolleyHmacRequest<T> {
    private final Response.Listener<T> mListener;
    
    private Class<T> classType;
    
    public VolleyAutoCompleteRequest(int method, String url, Response.Listener<T> listener, 
            Response.ErrorListener errorListener, Class<T> classtype) {
        super(method, url, errorListener);
        mListener = listener;
        classType = classtype;
    }    
    
    public static <T> void request(int method, String url, Response.Listener<T> listener, 
            Response.ErrorListener errorListener, NameValuePairs nameValuePairs, Class<T> classtype) {
        // Passes false for useCache.
        request(method, url, listener, errorListener, nameValuePairs, classtype, false);
    }
    
    public static <T> void request(int method, String url, Response.Listener<T> listener, 
            Response.ErrorListener errorListener, NameValuePairs nameValuePairs, Class<T> classtype, boolean useCache) {
        try {
            VolleyAutoCompleteRequest<T> request = new VolleyAutoCompleteRequest<T>(method, url, listener, errorListener, classtype);
            if (nameValuePairs != null) {
                nameValuePairs.addParams(request);
            }
            BaseApplication.mRequestQueue.add(request);
        } catch (Throwable e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
    }
    
    @Override
    protected void deliverResponse(T response) {
        // A null listener means the parsed response is dropped.
        if (mListener == null) return;
        
        mListener.onResponse(response);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            // The body is decoded with the charset from the response headers, or with the platform
            // default when that charset is unsupported.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        AutoCompleteModel autoCompleteModel;
        try {
            autoCompleteModel = new AutoCompleteModel();
            
            JSONObject jsonObject = new JSONObject(jsonString);
            
            // Every suggestion is tagged with the first element of the "query" array. A missing
            // "query" or "items" key throws, and the response becomes an error.
            String query = jsonObject.getJSONArray("query").getString(0);
        	JSONArray items = jsonObject.getJSONArray("items");
            if (items != null && items.length() > 0) {
            	for (int i = 0; i < items.length(); i++) {
            		JSONArray itemList = items.getJSONArray(i);
            		// Only the first non-empty group in "items" is read. Each of its entries is an
            		// array whose first string is a suggestion. For
            		// {"query":["sea"],"items":[[],[["seattle"],["seaside"]],[["x"]]]} the result
            		// is (sea, seattle) and (sea, seaside); "x" is skipped by the break.
            		if (itemList != null && itemList.length() != 0) {
            			for (int j = 0; j < itemList.length(); j++) {
            				String result = itemList.getJSONArray(j).getString(0);
            				autoCompleteModel.addAutoCompleteInfoList(new AutoCompleteModel.AutoCompleteInfo(query, result));
            			}
            			break;
            		}
            	}
            }
        } catch (Throwable tr) {
            return Response.error(new VolleyError(tr));
        }

        // The result is always an AutoCompleteModel cast to T, with cache headers taken from the
        // response for Volley's cache.
        return Response.success((T) autoCompleteModel, HttpHeaderParser.parseCacheHeaders(response));
    }
}
