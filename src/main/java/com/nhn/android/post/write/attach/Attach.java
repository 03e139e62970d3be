/*
 * An abstract base for post attachments, serialized to JSON with Jackson, which skips unknown
 * properties. Subclasses supply the content, type and size, and share an align value that defaults
 * to 0. ATTACH_TYPE maps the numeric type codes stored with attachments to type names and kind
 * checks.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Attach {
	
	/**
	 * 포스트 첨부 타입
	 *
	 */
	public static enum ATTACH_TYPE {
		/* 0: 텍스트
		 * 1: 사진
		 * 2 : og_link ( 일반링크 )
		 * 3 : 라인 스티커
		 * 4 : 위치
		 * 5 : 비디오
		 * 6 : 비디오 링크
		 * 7 : 커버
		 * -1: 미정
		 */
		UNDEFINED(-1, "undefined"),
		TEXT(0, "text"),
		IMAGE(1, "image"),
		OGTAG(2, "og_link"),
		STICKER(3, "linesticker"),
		LOCATION(4, "location"),
		VIDEO(5, "video"),
		/**
		 * Shares the name "video" with VIDEO, so only the numeric value tells the two apart.
		 */
		VIDEO_LINK(6, "video"),
		COVER(7, "cover");
		
		int value;
		String name;
		
		private ATTACH_TYPE(int value, String name) {
			this.value = value;
			this.name = name;
		}
		
		/**
		 * Returns the first constant whose value matches. Unknown codes fall back to TEXT, not
		 * UNDEFINED: find(9) gives TEXT, while find(-1) gives UNDEFINED.
		 */
		public static ATTACH_TYPE find(int type) {
			ATTACH_TYPE[] values = values();
			for (ATTACH_TYPE attachType : values) {
				if (attachType.getValue() == type) {
					return attachType;
				}
			}
			return TEXT;
		}

		public String getName() {
			return name;
		}
		
		public int getValue() {
			return value;
		}
		
		public boolean isLocation() {
			return this == LOCATION;
		}
		
		public boolean isOGTag() {
			return this == OGTAG;
		}
		
		public boolean isPhoto() {
			return this == IMAGE;
		}

		public boolean isSticker() {
			return this == STICKER;
		}
		
		public boolean isText() {
			return this == TEXT;
		}

		public boolean isUndefined() {
			return this == UNDEFINED;
		}
		
		public boolean isVideo() {
			return this == VIDEO;
		}

		public boolean isVideoLink() {
			return this == VIDEO_LINK;
		}

		/**
		 * Covers both uploaded videos and video links.
		 */
		public boolean isVideoType() {
			return isVideo() || isVideoLink();
		}

		/**
		 * Counts photos and uploaded videos, but not video links.
		 */
		public boolean isMedia() {
			return isPhoto() || isVideo();
		}
	}

	/**
	 * 첨부 콘텐츠
	 */
	public abstract String getContent();

	/**
	 * 첨부 타입
	 */
	public abstract ATTACH_TYPE getType();

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}
	protected int align = 0;
	
	/**
	 * 첨부 사이즈
	 */
	public abstract long getSize();
	
	/**
	 * JSON 형태로 변환
	 */
	public String toJson() {
		// Serializes the runtime object, so the subclass's own properties are included.
		return JacksonUtils.jsonFromObject(this);
	}

}
