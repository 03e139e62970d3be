/*
 * Plain-text attachment that stores a block's text as content and reports its character count as
 * its size.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextAttach extends Attach {
	
	public String content;

	public TextAttach() {
		super();
	}

	public TextAttach(String content) {
		super();
		this.content = content;
	}

	public TextAttach(String content, int alignType) {
		this(content);
		// align is inherited from Attach and is set after the one-argument constructor runs.
		this.align = alignType;
	}

	@Override
	public ATTACH_TYPE getType() {
		return Attach.ATTACH_TYPE.TEXT;
	}

	@Override
	public long getSize() {
		// Counts the chars of content; null gives 0.
		return getContent() == null ? 0 : getContent().length();
	}

	@Override
	public String toString() {
		return "content :: " + content;
	}

	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
