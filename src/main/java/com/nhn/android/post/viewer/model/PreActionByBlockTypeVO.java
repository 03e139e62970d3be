/*
 * Describes, from JSON with unknown keys ignored, what to do before showing a block: an action
 * type, a viewable flag, and an optional modal URL, alert message and code. VolumeMetaDataResult
 * carries one of these.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PreActionByBlockTypeVO {
	private String actionType;
	/**
	 * Defaults to false until setIsViewable stores a value.
	 */
	private boolean viewable;
	private String modalUrl;
	private String alertMessage;
	private String code;

	public String getActionType() {
		return actionType;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public String getCode() {
		return code;
	}

	public String getModalUrl() {
		return modalUrl;
	}

	public boolean isViewable() {
		return viewable;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsViewable(boolean viewable) {
		this.viewable = viewable;
	}

	public void setModalUrl(String modalUrl) {
		this.modalUrl = modalUrl;
	}
	
}
