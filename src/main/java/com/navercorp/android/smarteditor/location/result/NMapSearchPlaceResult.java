/*
 * Maps a place-search reply nested as message, then result, then a list of SearchPlace items, with
 * page-level fields next to the list. Every level skips unknown JSON keys. Callers walk
 * getMessage().getResult().getItems(), and any step can be null if that level was absent from the
 * reply.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NMapSearchPlaceResult {
	SearchPlaceMessage message ;

	public SearchPlaceMessage getMessage() {
		return message;
	}

	public void setMessage(SearchPlaceMessage message) {
		this.message = message;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public class SearchPlaceMessage {
		SearchPlaceResult result;

		public SearchPlaceResult getResult() {
			return result;
		}

		public void setResult(SearchPlaceResult result) {
			this.result = result;
		}



		@JsonIgnoreProperties(ignoreUnknown = true)
		public class SearchPlaceResult {
			/**
			 * These three flags are plain int, so an absent value reads as 0 and cannot be told
			 * apart from an explicit 0.
			 */
			int companyPriority;
			int containAdultContents;
			int isAdultKeyword;
			String siteOrder;
			/**
			 * Kept as text, not a number; callers that need a count must parse it and handle null.
			 */
			String totalCount;
			
			/**
			 * ItemType names SearchPlace as the element class of this list.
			 */
			@ItemType(value=SearchPlace.class)
			ArrayList<SearchPlace> items;
			public int getCompanyPriority() {
				return companyPriority;
			}
			public int getContainAdultContents() {
				return containAdultContents;
			}
			public int getIsAdultKeyword() {
				return isAdultKeyword;
			}
			public ArrayList<SearchPlace> getItems() {
				return items;
			}
			public String getSiteOrder() {
				return siteOrder;
			}
			public String getTotalCount() {
				return totalCount;
			}
			public void setCompanyPriority(int companyPriority) {
				this.companyPriority = companyPriority;
			}
			public void setContainAdultContents(int containAdultContents) {
				this.containAdultContents = containAdultContents;
			}
			public void setIsAdultKeyword(int isAdultKeyword) {
				this.isAdultKeyword = isAdultKeyword;
			}
			public void setItems(ArrayList<SearchPlace> items) {
				this.items = items;
			}
			public void setSiteOrder(String siteOrder) {
				this.siteOrder = siteOrder;
			}
			public void setTotalCount(String totalCount) {
				this.totalCount = totalCount;
			}
		}
	}
}
