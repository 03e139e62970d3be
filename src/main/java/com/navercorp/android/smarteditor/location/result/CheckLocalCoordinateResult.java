/*
 * Wraps the list of coordinate checks from a lookup and skips JSON keys it does not declare.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.location.tools.deserializer.ItemType;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckLocalCoordinateResult {
	
	@ItemType(LocalCoordinateResult.class)
	public ArrayList<LocalCoordinateResult> result = new ArrayList<LocalCoordinateResult>();

	public ArrayList<LocalCoordinateResult> getResult() {
		return result;
	}

	public void setResult(ArrayList<LocalCoordinateResult> result) {
		this.result = result;
	}

}
