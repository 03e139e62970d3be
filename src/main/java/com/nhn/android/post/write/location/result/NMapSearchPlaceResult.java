/*
 * Models a place search response as nested classes: message holds a result, which carries counts,
 * ordering flags and a list of SearchPlace items. Callers reach the places through
 * getMessage().getResult().getItems(). Unknown keys are ignored at each level.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NMapSearchPlaceResult {

    SearchPlaceMessage message;

    public SearchPlaceMessage getMessage() {
        return message;
    }

    public void setMessage(SearchPlaceMessage message) {
        this.message = message;
    }

    /**
     * result is null until set. Callers chaining getResult() must check it first.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class SearchPlaceMessage {
        SearchPlaceResult result;

        public SearchPlaceResult getResult() {
            return result;
        }

        public void setResult(SearchPlaceResult result) {
            this.result = result;
        }

        /**
         * The three int fields are primitives, so an absent key leaves them at 0 rather than null;
         * 0 is indistinguishable from an explicit 0.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class SearchPlaceResult {
            int companyPriority;
            int containAdultContents;
            int isAdultKeyword;
            /**
             * siteOrder and totalCount stay strings; anyone needing a number from totalCount must
             * parse it and handle null or non-numeric text.
             */
            String siteOrder;
            String totalCount;

            /**
             * There is no initializer, so items is null when missing. Keep the ItemType value
             * equal to SearchPlace.
             */
            @ItemType(value = SearchPlace.class)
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
