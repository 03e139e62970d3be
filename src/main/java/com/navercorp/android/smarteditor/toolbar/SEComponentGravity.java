/*
 * Maps the editor's alignment strings ("left", "center", "right", "justify") to Android Gravity
 * flags and steps through them for the alignment button. getGravity turns a stored string back
 * into a constant, and getNextAlignment gives the next step of the cycle, with a shorter cycle for
 * document and section titles.
 */
package com.navercorp.android.smarteditor.toolbar;

import android.text.TextUtils;
import android.view.Gravity;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;

public enum SEComponentGravity {
	LEFT(Gravity.CENTER_VERTICAL | Gravity.LEFT,	"left"),
	CENTER(Gravity.CENTER, 	"center"),
	RIGHT(Gravity.CENTER_VERTICAL | Gravity.RIGHT, 	"right"),
	/**
	 * JUSTIFY uses the same Android gravity as LEFT, so on screen it differs from LEFT only in the
	 * string it stores.
	 */
	JUSTIFY(Gravity.CENTER_VERTICAL | Gravity.LEFT, "justify"),
	;
	public String seGravity;
	public int androidGravity;

	SEComponentGravity(int androidGravity, String seGravity) {
		this.androidGravity = androidGravity;
		this.seGravity = seGravity;
	}

	/**
	 * A null or empty string gives LEFT, and any string that is not "left", "right" or "center"
	 * falls through to JUSTIFY, so "top" also gives JUSTIFY.
	 */
	public static SEComponentGravity getGravity(String gravity) {
		if( TextUtils.isEmpty(gravity)
				|| LEFT.seGravity.equals(gravity) ) {
			return LEFT;
		} else if( RIGHT.seGravity.equals(gravity)) {
			return RIGHT;
		} else if ( CENTER.seGravity.equals(gravity)) {
			return CENTER;
		} else {
			return JUSTIFY;
		}
	}

	/**
	 * The cycle is LEFT, CENTER, RIGHT, JUSTIFY, then LEFT again. A SEDocumentTitle goes from
	 * CENTER straight back to LEFT, and a SESectionTitle goes from RIGHT back to LEFT, so neither
	 * ever reaches JUSTIFY.
	 */
	public static SEComponentGravity getNextAlignment(SEComponentGravity nowAlignment, SEViewComponent component) {
		if(nowAlignment.equals(SEComponentGravity.LEFT)) {
			return SEComponentGravity.CENTER;
		} else if(nowAlignment.equals(SEComponentGravity.CENTER)) {
			if(component instanceof SEDocumentTitle) {
				return SEComponentGravity.LEFT;
			}
			return SEComponentGravity.RIGHT;
		} else if(nowAlignment.equals(SEComponentGravity.RIGHT)) {
			if(component instanceof  SESectionTitle) {
				return SEComponentGravity.LEFT;
			}
			return SEComponentGravity.JUSTIFY;
		}
		return SEComponentGravity.LEFT;
	}
}
