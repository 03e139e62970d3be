/*
 * Holds a video attachment's vender, source and template-source strings as a JSON bean extending
 * PostAttachParamOptions; unknown JSON properties are ignored, and toString prints all three
 * values.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoAttachParamOptions extends PostAttachParamOptions {
	private String vender;
	private String source;
	private String videoTemplateSource;

	/**
	 * The no-argument constructor lets Jackson create an instance and then fill it through the
	 * setters.
	 */
	public VideoAttachParamOptions() {

	}

	public VideoAttachParamOptions(String vender, String source, String videoTemplateSource) {
		this.vender = vender;
		this.source = source;
		this.videoTemplateSource = videoTemplateSource;
	}

	@Override
	public String toString() {
		return "VideoOptions [vender=" + vender + ", source=" + source + ", videoTemplateSource=" + videoTemplateSource
				+ "]";
	}

	public String getSource() {
		return source;
	}

	public String getVender() {
		return vender;
	}

	public String getVideoTemplateSource() {
		return videoTemplateSource;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setVender(String vender) {
		this.vender = vender;
	}

	public void setVideoTemplateSource(String videoTemplateSource) {
		this.videoTemplateSource = videoTemplateSource;
	}

}
