package com.navercorp.android.smarteditor.location;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.location.result.SEGproxyStaticMapResult;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

/**
 * Location calls of the editor API.
 */
public class LocationApiDAO {
	private static final int TIMEOUT = 10000;

	/**
	 * Asks the editor API for the URL of a static Google map image centred on the point.
	 */
	public void getGoogleStaticMapImageFromProxy(Double longitude, Double latitude, int zoomLevel, int width, int height,
			boolean showMarker, int scale, Response.Listener<SEGproxyStaticMapResult> listener, Response.ErrorListener errorListener) {
		SENameValuePairs params = SENameValuePairs.newIntance()
				.add("center", latitude + "," + longitude)
				.add("zoom", zoomLevel)
				.add("size", width + "x" + height)
				.add("scale", scale)
				.add("marker", showMarker);
		SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl("googleStaticMap"), listener, errorListener, params, SEGproxyStaticMapResult.class, TIMEOUT);
	}
}
