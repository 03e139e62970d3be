/*
 * Wraps a result without conversion, so callers asking for this class get the result exactly as
 * Jackson parsed it.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties
public class GFApiResultJsonObject {
    private Object result;

    public GFApiResultJsonObject(Object result) {
        super();
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

}
