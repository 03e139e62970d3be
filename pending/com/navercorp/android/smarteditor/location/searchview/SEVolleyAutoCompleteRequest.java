/*
 * Builds a Volley request for place-name autocomplete on top of the HMAC request base class,
 * parses the JSON reply into an AutoCompleteModel and hands it to a listener. The static request
 * methods build the request, apply any extra headers and add it to the shared
 * SEInitializer.mRequestQueue. Volley then calls parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread. The parsed result is an AutoCompleteModel whatever tClass is
 * passed.
 */
package com.navercorp.android.smarteditor.location.searchview;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.location.searchview.model.AutoCompleteModel;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyHmacRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 서버로 부터 받은 데이터가 수신되는 한 주기 안에 원하는 결과로 파싱 할 수 있도록 
 * 클라이언트가 구현한 Request를 생성
 */

public class SEVolleyAutoCompleteRequest<T> extends SEVolleyHmacRequest<T> {

	private final Listener<T> mListener;
	private Class<T> classType;
	
	public SEVolleyAutoCompleteRequest(int method, String url, Listener<T> listener, ErrorListener errorListener, Class<T> tClass) {
		super(method, url, errorListener);

		mListener = listener;
		classType = tClass;
	}

	public static <T> void request(int method, String url, Listener<T> listener, ErrorListener errorListener,
									SENameValuePairs headerList, Class<T> tClass){
    	// Same as the overload below, with shouldCache passed as false.
    	request(method, url, listener, errorListener, headerList, tClass, false);    	
    }

    public static <T> void request(int method, String url, final Listener<T> listener, ErrorListener errorListener, 
    		SENameValuePairs headerList, Class<T> tClass, boolean shouldCache ){
    	// If building, adding headers or enqueueing throws, the Throwable is wrapped in a
    	// VolleyError and sent to errorListener; with a null errorListener it is silently dropped.
    	try {
    		SEVolleyAutoCompleteRequest<T> request = new SEVolleyAutoCompleteRequest<T>(method, url, listener, errorListener, tClass);
    		
    		// Headers are optional; a null list sends the request with only what the base class
    		// adds.
    		if(headerList != null)
    			headerList.addParams(request);
    		
    		SEInitializer.mRequestQueue.add(request);
    	}catch(Throwable t) { 
    		if(errorListener !=  null) 
    			errorListener.onErrorResponse(new VolleyError(t));
    	} 	
    }
    
	/*
	 * 파싱 된 응답 메시지 클라이언트로 전달
	 */

	@Override
	protected void deliverResponse(T response) {
		Listener<T> listener;
		
		listener = mListener;
		
		// With no success listener the parsed response is dropped without error.
		if (listener == null) {
			return;
		}
		
		listener.onResponse(response);		
	}
	
	
	/* (non-Javadoc)
	 * @see com.android.volley.Request#parseNetworkResponse(com.android.volley.NetworkResponse)
	 * 서버에서 받은 JSON을 데이곺 모델로 만들
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		
		String parsed;
		
        try {
            // Decodes the body with the charset named in the response headers, falling back to the
            // platform default if that charset is not supported.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
		
		T reuslt = null;
		
		try{
			AutoCompleteModel dataObj = new AutoCompleteModel();
			JSONObject mainJson = new JSONObject(parsed);

			// The first element of the "query" array is attached to every suggestion; a missing
			// key or wrong type throws and becomes an error response below.
			String queryString = mainJson.getJSONArray("query").getString(0).toString();
			JSONArray items = mainJson.getJSONArray("items");

			// Only the first non-empty inner array of "items" is read, and the first string of
			// each entry is the suggestion. Example: items [[], [["a"],["b"]], [["c"]]] gives "a"
			// and "b"; the break stops before "c".
			if(items!=null && items.length()>0){
				for (int i=0; i<items.length(); i++) {
					JSONArray itemsChild = items.getJSONArray(i);
					if(itemsChild!=null && itemsChild.length() != 0){
						for (int j=0; j<itemsChild.length(); j++) {
							JSONArray dataList = itemsChild.getJSONArray(j);
							AutoCompleteModel.AutoCompleteInfo info = new AutoCompleteModel.AutoCompleteInfo(queryString, dataList.getString(0));
							dataObj.addAutoCompleteInfoList(info);
						}
						break;
					}
				}
			}

			// Unchecked cast: the object is always an AutoCompleteModel, so the listener's T must
			// accept one.
			reuslt = (T) dataObj;
			
		}catch(Throwable t){
			// Any parse failure is turned into an error response, so deliverResponse is not called
			// for it.
			return Response.error(new VolleyError(t));
		}
		
		// The cache entry is derived from the response's HTTP cache headers.
		return Response.success(reuslt, HttpHeaderParser.parseCacheHeaders(response));
	}
}
