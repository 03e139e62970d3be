/*
 * Holds a deserialized response made of an image domain string and a list of SPBgmFeeling entries.
 * The class annotation makes Jackson skip JSON properties that have no matching field instead of
 * failing.
 */
package com.nhn.android.post.soundplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.soundplatform.bgm.SPBgmFeeling;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BgmFellingResult {

	private String imageDomain;
	private List<SPBgmFeeling> allBgmsPerFeeling;

	public List<SPBgmFeeling> getAllBgmsPerFeeling() {
		return allBgmsPerFeeling;
	}

	public String getImageDomain() {
		return imageDomain;
	}

	public void setAllBgmsPerFeeling(List<SPBgmFeeling> bgmFellings) {
		this.allBgmsPerFeeling = bgmFellings;
	}

	public void setImageDomain(String imageDomain) {
		this.imageDomain = imageDomain;
	}

}
