/*
 * Jackson-bound server list of temp-saved documents, each with id, title, last-save time and hash.
 * Unknown properties are ignored at both levels.
 */
package com.navercorp.android.smarteditor.tempSave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's list of temp-saved documents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SETempSavedRemoteListResult {
	/**
	 * Starts as an empty list, so a response without "list" yields no items rather than null. A
	 * JSON null would still pass null through setList.
	 */
	private List<TempDocumentItem> list = new ArrayList<TempDocumentItem>();

	public List<TempDocumentItem> getList() {
		return list;
	}

	public void setList(List<TempDocumentItem> list) {
		this.list = list;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TempDocumentItem {
		private String tempId;
		private String title;
		/**
		 * Kept as text. SEISO8601.parse can turn it into a Date, and throws ParseException on a
		 * value it can't read.
		 */
		private String updatedAt;
		private String hash;

		public String getTempId() {
			return tempId;
		}

		public void setTempId(String tempId) {
			this.tempId = tempId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/** ISO 8601 time of the last save. */
		public String getUpdatedAt() {
			return updatedAt;
		}

		public void setUpdatedAt(String updatedAt) {
			this.updatedAt = updatedAt;
		}

		public String getHash() {
			return hash;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}
	}
}
