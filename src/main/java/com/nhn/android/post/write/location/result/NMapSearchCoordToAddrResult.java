/*
 * Models a coordinate-to-address response as nested classes: message holds a result, whose items
 * are SearchCoordToAddr entries, and an error with a code and messages. Callers reach the data
 * through getMessage().getResult().getItems() and the failure through getMessage().getError().
 * Unknown keys are ignored at every level.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.deserializer.ItemType;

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

    /**
     * Nothing here forces result or error to be set, or keeps one from being set with the other,
     * so callers must null-check each before use.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class SearchCoordToAddrMessage {
        SearchCoordToAddrResult result;
        SearchCoordToAddrResultError error;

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

        /**
         * items has no initializer and stays null when the key is absent. The ItemType value must
         * match the element type SearchCoordToAddr.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class SearchCoordToAddrResult {
            @ItemType(value = SearchCoordToAddr.class)
            ArrayList<SearchCoordToAddr> items;

            public ArrayList<SearchCoordToAddr> getItems() {
                return items;
            }

            public void setItems(ArrayList<SearchCoordToAddr> items) {
                this.items = items;
            }
        }

        /**
         * code is a boxed Integer, so an absent code reads as null. Unboxing it to int then throws
         * NullPointerException.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class SearchCoordToAddrResultError {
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
