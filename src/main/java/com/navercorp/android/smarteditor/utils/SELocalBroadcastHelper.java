/*
 * Sends in-process broadcasts through LocalBroadcastManager for a login error, a loaded document
 * carrying its id, and an added component. Receivers match on the ACTION_* strings, which share
 * the package prefix, and read extras under the KEY_* names. Only SEMaterial components produce an
 * add-component broadcast; any other component sends nothing.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEMaterial;

public class SELocalBroadcastHelper {

	private static String PREFIX = "com.navercorp.android.smarteditor.";

	/**
	 * Built from PREFIX when the class is initialised; receivers must register for these exact
	 * strings.
	 */
	public static String ACTION_LOGIN_ERROR = PREFIX + "LOGIN_ERROR";
	public static String ACTION_ADD_COMPONENT = PREFIX + "ADD_COMPONENT";
	public static String ACTION_DOCUMENT_IS_LOADED = PREFIX + "DOCUMENT_IS_LOADED";

	public static String KEY_COMPONENT = "key_component_type";
	public static String KEY_ADDITIONAL_INFO = "key_additional_info";
	public static String KEY_DOCUMENT_ID = "key_document_id";

	public static void sendLoginError(Context context) {
		Intent intent = new Intent(ACTION_LOGIN_ERROR);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendDocumentIsLoaded(Context context, String text) {
		Intent intent = new Intent(ACTION_DOCUMENT_IS_LOADED);
		// The text argument travels as the document id extra.
		intent.putExtra(KEY_DOCUMENT_ID, text);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendAddComponentBroadCast(Context context, SEViewComponent component) {
		Intent intent = makeAddComponentIntent(component);
		// A null intent means the component type has no broadcast, so nothing is sent.
		if (intent != null) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * 컴포넌트 타입에 따라서 broadcast Intent를 설정한다.
	 */
	private static Intent makeAddComponentIntent(SEViewComponent component) {
		// Stays null for every component that is not an SEMaterial.
		Intent intent = null;
		if (component instanceof SEMaterial) {
			intent = makeMaterialIntent((SEMaterial)component);
		}
		return intent;
	}

	private static Intent makeMaterialIntent(SEMaterial component) {
		SEMaterial material = component;
		Intent intent = new Intent();
		intent.setAction(ACTION_ADD_COMPONENT);
		// The material's ctype goes under KEY_COMPONENT, and its type field value goes under
		// KEY_ADDITIONAL_INFO.
		intent.putExtra(KEY_COMPONENT, material.ctype);
		intent.putExtra(KEY_ADDITIONAL_INFO, material.type.fieldValue());
		return intent;
	}
}
