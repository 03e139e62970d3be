/*
 * Wraps an API response whose payload sits inside a nested message object. The typed result stays
 * null until findResult converts the message's raw result into the requested class, so findResult
 * must run before getResult.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEApiResultJson<O> {
    @JsonDeserialize(as = SEApiResultJsonMessage.class)
    private SEApiResultJsonMessage<O> message = new SEApiResultJsonMessage<O>();
    private O result;

    public boolean hasError() {
        return message.hasError();
    }

    public void findResult(Class<O> clazz) throws IllegalStateException, IOException {
        // Converts through the shared SEObjectMapper and overwrites any earlier result.
        this.result = SEObjectMapper.getInstance().convertValue(message.getResult(), clazz);
    }

    public SEApiResultError getError() {
        return message.getError();
    }

    public SEApiResultJsonMessage<O> getMessage() {
        return this.message;
    }

    public O getResult() {
        return result;
    }

    public void setMessage(SEApiResultJsonMessage<O> message) {
        this.message = message;
    }
}
