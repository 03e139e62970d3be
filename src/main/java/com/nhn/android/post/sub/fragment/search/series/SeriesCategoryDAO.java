/*
 * Wraps four series API calls. Each one builds a full URL from an API name with
 * PostApiUrl.getFullApisUrl, gathers parameters in NameValuePairs and sends them through
 * VolleyJsonHmacRequest.request. Results arrive later on the given listeners, not as return
 * values. getSeriesCategory and the delete and modify calls let the request parse the response
 * type directly. getSeriesInfo instead receives a generic HttpResult and parses its result field
 * into SeriesInfoResult before passing it on.
 */
package com.nhn.android.post.sub.fragment.search.series;

import com.android.volley.Request;
import com.android.volley.Response;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;
import com.nhn.android.post.write.metainfo.SeriesInfoResult;

import org.apache.commons.lang3.StringUtils;

public class SeriesCategoryDAO {

	public void getSeriesCategory (Response.Listener<SeriesCategoryResult> listener, Response.ErrorListener errorListener) {

		String url = PostApiUrl.getFullApisUrl("seriesCategory");
		NameValuePairs nameValuePairs = NameValuePairs.newIntance();

		// POST with no parameters; the response body is parsed straight into SeriesCategoryResult.
		VolleyJsonHmacRequest.request(Request.Method.POST,url,listener,errorListener,nameValuePairs,SeriesCategoryResult.class);

	}

	public void getSeriesInfo (String seriesNo, final Response.Listener<SeriesInfoResult> listener, Response.ErrorListener errorListener) {

		String url = PostApiUrl.getFullApisUrl("seriesStatus");
		NameValuePairs nameValuePairs = NameValuePairs.newIntance();
		nameValuePairs.add("seriesNo",seriesNo);
		// The wrapper listener unpacks HttpResult.getResult() with JacksonUtils, so the caller
		// receives a SeriesInfoResult rather than the envelope.
		VolleyJsonHmacRequest.request(Request.Method.GET, url, new Response.Listener<HttpResult>() {
			@Override
			public void onResponse(HttpResult response) {
				listener.onResponse(JacksonUtils.objectFromJson(response.getResult(), SeriesInfoResult.class));
			}
		}, errorListener, nameValuePairs, HttpResult.class);

	}

	public void deleteSeries(String seriesNo, Response.Listener<HttpResult> listener, Response.ErrorListener errorListener) {
		String url = PostApiUrl.getFullApisUrl("removeSeries");
		NameValuePairs nameValuePairs = NameValuePairs.newIntance();
		nameValuePairs.add("seriesNo", seriesNo);

		VolleyJsonHmacRequest.request(Request.Method.GET,url,listener,errorListener,nameValuePairs,HttpResult.class);
	}

	public void modifySeries(String seriesNo, String title, int categoryNo, String tag, SeriesInfoResult.SeriesStatus seriesStatus, Response.Listener<HttpResult> listener, Response.ErrorListener errorListener) {

		// Null or empty seriesNo returns at once: no request is sent and neither listener is ever
		// called.
		if (StringUtils.isEmpty(seriesNo)) {
			return;
		}

		String url = PostApiUrl.getFullApisUrl("modifySeries");
		NameValuePairs nameValuePairs = NameValuePairs.newIntance();
		// Sent as an int; a non-numeric value such as "12a" throws NumberFormatException here,
		// before any request is made.
		nameValuePairs.add("seriesNo", Integer.parseInt(seriesNo));
		nameValuePairs.add("title",title);
		nameValuePairs.add("categoryNo",categoryNo);
		nameValuePairs.add("tag", tag);
		// Sent as the enum constant's name; a null seriesStatus throws NullPointerException before
		// the request.
		nameValuePairs.add("status",seriesStatus.name());

		VolleyJsonHmacRequest.request(Request.Method.POST,url,listener,errorListener,nameValuePairs,HttpResult.class);
	}
}
