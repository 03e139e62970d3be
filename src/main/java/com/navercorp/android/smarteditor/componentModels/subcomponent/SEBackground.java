/*
 * Holds a background made of an optional image component and an optional color string, and reports
 * itself empty only when both are null. updateFromImage and clearImage both replace the image
 * through setImageField, which makes this background the new component's owner and signals a
 * modification. The image's key name and required flag are carried over from the field being
 * replaced, so the slot keeps its identity.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.component.ISEEmptyStatus;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;

public class SEBackground extends SEComponentBase<SEBackground> implements ISEEmptyStatus {
	private Context context;

	@SEComponentField(ctypes = SEImage.class, name = "image", required = false)
	public SEComponentBase image;

	@SEComponentField(name = "color", required = false)
	public SEStringField color;

	public SEBackground(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			image, color
		};
	}

	/**
	 * Copies the key name and required flag from the current image field before installing, so an
	 * image field must already be present here.
	 */
	public void updateFromImage(SEImage image) {
		image.keyName = getImageField().keyName;
		image.required = getImageField().required;
		
		// Under a document title the incoming image loses its location, and a "vr360" generation
		// format is set to "normal" before it is stored.
		if (ownerComponent instanceof SEDocumentTitle) {
			image.setLocationField(SEComponentBase.nullComponentField(context, image.getLocationField()));
			if ("vr360".equals(image.getGenerationFormat().fieldValue()))
				image.getGenerationFormat().setFieldValue("normal");
		}
		this.setImageField(image);
	}

	/**
	 * Replaces the image with a null component field built from the current one, so it keeps the
	 * slot's metadata and the background stays owner-linked.
	 */
	public void clearImage() {
		this.setImageField(SEComponentBase.nullComponentField(context, this.getImageField()));
	}
	
	@Override
	public Status isEmptyStatus() {
		// The image is checked first and the color second; for example, a null image with a color
		// set still yields not_empty.
		if(!this.getImageField().isNull())
			return Status.not_empty;
		
		if(!this.getColorField().isNull()) 
			return Status.not_empty;
		
		return Status.empty;
	}

	public void setImageField(SEComponentBase image) {
		this.image = image;
		image.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setColorField(SEStringField color) {
		this.color = color;
		color.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEStringField getColorField() {
		return this.color;
	}

	public SEComponentBase getImageField() {
		return this.image;
	}
	
}
