/*
 * Maps a coordinate-to-address reply nested on three levels: a message that carries an error and a
 * result, and the result's list of SearchCoordToAddr items. Each level ignores unknown JSON keys.
 * Callers read getMessage, then check getError or getResult, either of which can be null, before
 * taking the items.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NMapSearchCoordToAddrResult {
	SearchCoordToAddrMessage message;

	public SearchCoordToAddrMessage getMessage() {
		return message;
	}
	public void setMessage(SearchCoordToAddrMessage message) {
		this.message = message;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public class SearchCoordToAddrMessage {
		SearchCoordToAddrResultError error;
		SearchCoordToAddrResult result;

		public SearchCoordToAddrResultError getError() {
			return error;
		}
		public SearchCoordToAddrResult getResult() {
			return result;
		}
		public void setError(SearchCoordToAddrResultError error) {
			this.error = error;
		}
		public void setResult(SearchCoordToAddrResult result) {
			this.result = result;
		}

		@JsonIgnoreProperties(ignoreUnknown = true)
		public class SearchCoordToAddrResult {
			/**
			 * ItemType names SearchCoordToAddr as the element class of items.
			 */
			@ItemType(value=SearchCoordToAddr.class)
			ArrayList<SearchCoordToAddr> items;

			public ArrayList<SearchCoordToAddr> getItems() {
				return items;
			}

			public void setItems(ArrayList<SearchCoordToAddr> items) {
				this.items = items;
			}

		}

		@JsonIgnoreProperties(ignoreUnknown = true)
		public class SearchCoordToAddrResultError {
			/**
			 * Integer rather than int, so a missing code stays null instead of reading as 0.
			 */
			private Integer code;
			private String displayMsg;
			private String msg;

			public Integer getCode() {
				return code;
			}
			public String getDisplayMsg() {
				return displayMsg;
			}
			public String getMsg() {
				return msg;
			}
			public void setCode(Integer code) {
				this.code = code;
			}
			public void setDisplayMsg(String displayMsg) {
				this.displayMsg = displayMsg;
			}
			public void setMsg(String msg) {
				this.msg = msg;
			}
		}
	}
}
