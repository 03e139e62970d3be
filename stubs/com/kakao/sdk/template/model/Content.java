// Stand-in for the Kakao SDK's template Content (served only by Kakao's own repository).
package com.kakao.sdk.template.model;

/** The shared item: title, image and the link it opens. */
public class Content {
    private final String title;
    private final String imageUrl;
    private final Link link;

    public Content(String title, String imageUrl, Link link, String description, Integer imageWidth,
            Integer imageHeight) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Link getLink() {
        return link;
    }
}
