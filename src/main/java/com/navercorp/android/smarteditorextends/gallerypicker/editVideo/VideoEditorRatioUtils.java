/*
 * Maps a width and height to the nearest of eight preset aspect ratios by comparing width / height
 * with each preset and returning the preset's integer pair.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import java.util.HashMap;
import java.util.Map;

public class VideoEditorRatioUtils {

	/**
	 * 16:9 = 1.7777
	 *  3:2 = 1.5
	 *  4:3 = 1.33333 (photo)
	 *  1:1 = 1.0
	 *  3:4 = 0.75
	 *  2:3 = 0.6666666666
	 *  9:16 = 0.5625
	 *  2:1 = 2.0
	 */

	public static int[] getNearRatio(int width, int height) {
		// Float division: 1920x1080 gives about 1.7778, which is nearest to 16:9. A height of 0
		// gives Infinity or NaN, no comparison passes, and the 1.0 default returns {1, 1}.
		float realRatio = (float)width / height;

		float[] ratioList = { (16f / 9f), (3f / 2f), (4f / 3f), (1f), (3f / 4f), (2f / 3f), (9f / 16f), (2f / 1f) };
		
		Map<Float, int[]> ratioMap = new HashMap<Float, int[]>();
		ratioMap.put(ratioList[0], new int[]{16, 9});
		ratioMap.put(ratioList[1], new int[]{3, 2});
		ratioMap.put(ratioList[2], new int[]{4, 3});
		ratioMap.put(ratioList[3], new int[]{1, 1});
		ratioMap.put(ratioList[4], new int[]{3, 4});
		ratioMap.put(ratioList[5], new int[]{2, 3});
		ratioMap.put(ratioList[6], new int[]{9, 16});
		ratioMap.put(ratioList[7], new int[]{2, 1});

		float minRatio = Float.MAX_VALUE;
		float result = 1.0f;
		for (float ratio : ratioList) {
			float tmp = Math.abs(ratio - realRatio);
			// Strict comparison, so on a tie the preset listed earlier wins.
			if (minRatio > tmp) {
				result = ratio;
				minRatio = tmp;
			}
		}
		
		// The map keys are the very float values in ratioList, so the lookup always finds an
		// entry.
		return ratioMap.get(result);
	}
}
