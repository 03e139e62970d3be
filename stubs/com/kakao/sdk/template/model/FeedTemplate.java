// Stand-in for the Kakao SDK's FeedTemplate (served only by Kakao's own repository).
package com.kakao.sdk.template.model;

/** A feed message made of one content item. */
public class FeedTemplate {
    private final Content content;

    public FeedTemplate(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
