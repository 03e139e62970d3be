/*
 * Holds a static-map reply, made of a status string and a nested object that carries the map image
 * URL. Both classes implement Serializable, so the whole object can be written out with Java
 * serialization.
 */
package com.navercorp.android.smarteditor.location.result;

import java.io.Serializable;

public class SEGproxyStaticMapResult implements Serializable{
	
	/**
	 * A fixed value keeps serialized copies readable while the field layout stays the same.
	 */
	private static final long serialVersionUID = 9032431664440198761L;
	private String resultStatus;
	private GStaticUrl result;
	
	public GStaticUrl getResult() {
		return result;
	}
	public String getResultStatus() {
		return resultStatus;
	}
	public void setResult(GStaticUrl result) {
		this.result = result;
	}
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public static class GStaticUrl implements Serializable {
		private String url;

		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
	}
}
