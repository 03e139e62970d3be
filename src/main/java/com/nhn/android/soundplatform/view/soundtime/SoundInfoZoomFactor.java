/*
 * Defines sixteen zoom steps, each pairing a level number with a zoom factor and the levels one
 * step down and up. getPreLevel and getNextLevel move between them through find, and because
 * LEVEL1 points back to itself and LEVEL16 forward to itself, stepping stops at both ends.
 */
package com.nhn.android.soundplatform.view.soundtime;

public enum SoundInfoZoomFactor {
	LEVEL1(1, 0.015f, 1, 2),
	LEVEL2(2, 0.02f, 1, 3),
	LEVEL3(3, 0.04f, 2, 4),
	LEVEL4(4, 0.05f, 3, 5),
	LEVEL5(5, 0.06f, 4, 6),
	LEVEL6(6, 0.07f, 5, 7),
	LEVEL7(7, 0.08f, 6, 8),
	LEVEL8(8, 0.10f, 7, 9),
	LEVEL9(9, 0.12f, 8, 10),
	LEVEL10(10, 0.14f, 9, 11),
	LEVEL11(11, 0.16f, 10, 12),
	LEVEL12(12, 0.18f, 11, 13),
	LEVEL13(13, 0.2f, 12, 14),
	LEVEL14(14, 0.22f, 13, 15),
	LEVEL15(15, 0.25f, 14, 16),
	LEVEL16(16, 0.30f, 15, 16);
	
	private int level;
	private float zoomFactor;
	private int preLevel;
	private int nextLevel;
	
	private SoundInfoZoomFactor(int level, float zoomFactor, int preLevel, int nextLevel) {
		this.level = level;
		this.zoomFactor = zoomFactor;
		this.preLevel = preLevel;
		this.nextLevel = nextLevel;
	}
	
	/**
	 * Does a linear search over values(), and an unknown level falls back to LEVEL1. For example,
	 * LEVEL3.getNextLevel() finds 4 and returns LEVEL4 with a factor of 0.05.
	 */
	public SoundInfoZoomFactor find(int level) {
		for (SoundInfoZoomFactor factor : values()) {
			if (factor.level == level) {
				return factor;
			}
		}
		return LEVEL1;
	}

	public SoundInfoZoomFactor getNextLevel() {
		return find(nextLevel);
	}

	public SoundInfoZoomFactor getPreLevel() {
		return find(preLevel);
	}

	public float getZoomFactor() {
		return zoomFactor;
	}
}
