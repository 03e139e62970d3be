/*
 * Capability that matches everything: it accepts every format, and intersecting it with a video or
 * audio capability rebuilds an equal copy of the other side through that type's builder. Ranges
 * are rebuilt from their bounds and channel and format lists are copied into new lists.
 */
package com.navercorp.vtech.filtergraph;

import java.util.ArrayList;

public class AnyCapabilities implements FilterCapabilities {


	@Override
	public FilterCapabilities intersect(FilterCapabilities anotherFilterCap) {
		if (anotherFilterCap instanceof VideoCapabilities) {
			VideoCapabilities vfc = (VideoCapabilities) anotherFilterCap;
			return new VideoCapabilities.VideoCapabilitiesBuilder()
					.setMimeType(vfc.getName())
					.setWidthRange(vfc.getWidthRange().getLower(), vfc.getWidthRange().getUpper())
					.setHeightRange(vfc.getHeightRange().getLower(), vfc.getHeightRange().getUpper())
					.setFrameRateRange(vfc.getFrameRateRange().getLower(), vfc.getFrameRateRange().getUpper())
					.build();
		} else if (anotherFilterCap instanceof AudioCapabilities) {
			AudioCapabilities afc = (AudioCapabilities) anotherFilterCap;
			return new AudioCapabilities.AudioCapabilitiesBuilder()
					.setMimeType(afc.getName())
					.setChannels(new ArrayList<>(afc.getChannels()))
					.setFormats(new ArrayList<>(afc.getFormats()))
					.setRateRange(afc.getRateRange().getLower(), afc.getRateRange().getUpper())
					.build();
		} else if (anotherFilterCap instanceof AnyCapabilities) {
			// Two any capabilities intersect to a new any capability.
			return new AnyCapabilities();
		}
		// Any other capability kind, or a null argument, yields null.
		return null;
	}

	@Override
	public String getName() {
		return "any" ;
	}

	@Override
	public boolean accepts(FilterFormat format) {
		return true ;
	}
}
