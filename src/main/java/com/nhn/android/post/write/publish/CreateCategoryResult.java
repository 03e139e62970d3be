/*
 * Maps the reply to a category creation request, whose nested "result" object carries the new
 * series number; unknown fields at either level are ignored.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateCategoryResult {
    private CategoryInnerResult result;

    public CreateCategoryResult() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CategoryInnerResult {

        /**
         * Read from the "seriesNo" key, and left at 0 when the key is absent.
         */
        @JsonProperty("seriesNo")
        private int seriesNo;

        public int getSeriesNo() {
            return seriesNo;
        }

        public void setSeriesNo(int seriesNo) {
            this.seriesNo = seriesNo;
        }
    }

    public CategoryInnerResult getResult() {
        return result;
    }

    public void setResult(CategoryInnerResult result) {
        this.result = result;
    }

}
