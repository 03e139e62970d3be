/*
 * Wraps a whole API response: Jackson fills the nested message, then findResult turns the
 * message's untyped result into the caller's class and stores it for getResult. Error checks are
 * passed on to the message.
 */
package com.navercorp.android.grafolio.tools.volley;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GFApiResultJson<O> {
    @JsonDeserialize(as = GFApiResultJsonMessage.class)
    private GFApiResultJsonMessage<O> message;
    private O result;

    /**
     * The message starts non-null, so hasError and getError work even when the JSON has no message
     * field.
     */
    public GFApiResultJson() {
        this.message = new GFApiResultJsonMessage<O>();
    }

    /**
     * Must be called after deserialization and before getResult, which returns null until then.
     */
    public void findResult(Class<O> responseClass) throws IllegalStateException, IOException {
        // GFApiResultJsonObject의 경우는 원본 결과를 그대로 감싸서 따로 처리
        if (responseClass == GFApiResultJsonObject.class) {
            this.result = (O)new GFApiResultJsonObject(this.message.getResult());
        } else {
            this.result = GFApiObjectMapper.objectMapper.convertValue(this.message.getResult(), responseClass);
        }
    }

    public GFApiResultError getError() {
        return message.getError();
    }

    public GFApiResultJsonMessage<O> getMessage() {
        return message;
    }

    public O getResult() {
        return result;
    }

    public boolean hasError() {
        return message.hasError();
    }

    public void setMessage(GFApiResultJsonMessage<O> message) {
        this.message = message;
    }
}
