/*
 * Groups optional metadata of an attached file: a numeric MIME type code, a numeric id, MD5 and
 * SHA-1 hex strings, and a directory. It also answers whether any of that metadata is set. New
 * instances come from a default raw resource and are attached to a given owner component, and the
 * setters reattach replaced fields and flag the component as modified.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * 첨부 파일의 부가 정보(extrainfo) 필드 컴포넌트
 */
public class SEFileExtraInfo extends SEComponentBase<SEFileExtraInfo> {

	public SEFileExtraInfo(Context context) {
		super(context);
	}

	/**
	 * Builds the component from the default resource with its owner already assigned, which a bare
	 * constructor call does not do.
	 */
	public static SEFileExtraInfo createNewFileExtraInfo(Context context, SEComponentBase owner) {
		return (SEFileExtraInfo) SEComponentBase.createFieldComponentFromResource(context, R.raw.se_default_fileextrainfo, owner);
	}

	@SEComponentField(name = "attachMimeType", required = false)
	public SENumberField attachMimeType;

	@SEComponentField(name = "id", required = false)
	public SENumberField id;

	@SEComponentField(name = "md5hex", required = false)
	public SEStringField md5hex;

	@SEComponentField(name = "sha1hex", required = false)
	public SEStringField sha1hex;

	@SEComponentField(name = "directory", required = false)
	public SEStringField directory;

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			this.attachMimeType,
			this.id,
			this.md5hex,
			this.sha1hex,
			this.directory
		};
	}

	/**
	 * Returns true as soon as one of the five fields is non-null, checked left to right with
	 * short-circuiting; only a directory set gives true, all five null gives false. Each getter is
	 * dereferenced, so all five field objects must be present even when they hold null values.
	 */
	public boolean hasData() {

		return !this.getAttachMimeTypeField().isNull()
			|| !this.getIdField().isNull()
			|| !this.getMd5hexField().isNull()
			|| !this.getSha1hexField().isNull()
			|| !this.getDirectoryField().isNull();
	}

	public void setAttachMimeTypeField(SENumberField attachMimeType) {
		this.attachMimeType = attachMimeType;
		attachMimeType.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setIdField(SENumberField id) {
		this.id = id;
		id.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setMd5hexField(SEStringField md5hex) {
		this.md5hex = md5hex;
		md5hex.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setSha1hexField(SEStringField sha1hex) {
		this.sha1hex = sha1hex;
		sha1hex.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setDirectoryField(SEStringField directory) {
		this.directory = directory;
		directory.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SENumberField getAttachMimeTypeField() {
		return this.attachMimeType;
	}

	public SEStringField getDirectoryField() {
		return this.directory;
	}

	public SENumberField getIdField() {
		return this.id;
	}

	public SEStringField getMd5hexField() {
		return this.md5hex;
	}

	public SEStringField getSha1hexField() {
		return this.sha1hex;
	}
}
