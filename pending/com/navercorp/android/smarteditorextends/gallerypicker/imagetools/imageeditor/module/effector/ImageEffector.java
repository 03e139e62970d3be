/*
 * Base for editor effectors, holding one activated flag. activate sets the flag and inactivate
 * clears it. setActivated and setInActivated change only the flag. complete does nothing unless a
 * subclass overrides it.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.content.Context;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;

public abstract class ImageEffector {
	private boolean activated = false;

	public abstract ImageEffectorCommand getCommand();

	/**
	 * A subclass that overrides this without calling super leaves the flag alone;
	 * ImageEffectorController sets it separately through setActivated.
	 */
	public void activate(Context context, ImageEditor imageEditor) {
		activated = true;
	}

	public void inactivate(Context context, ImageEditor imageEditor) {
		activated = false;
	}
	
	public void complete(Context context, ImageEditor imageEditor) {
	}
	
	public boolean isActivated() {
		return activated;
	}

	public void setActivated() {
		this.activated = true;
	}

	public void setInActivated() {
		this.activated = false;
	}
}
