/*
 * Animates a wave distortion through wave_distort_fs.glsl. onProgramLinked caches six uniform
 * locations and resets the time counter; onPreDraw uploads the current time, advances it, and
 * sends the five tuning values, skipping each one while its location is -1. Setters only store
 * values, which are read at the next draw; time has no setter and is driven entirely by draw
 * calls.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class WaveDistortFilter extends VgxFilter {

	private int timeLocation = -1;
	/**
	 * Frame counter advanced in steps of 0.1, reset to 0 on each link and whenever it passes the
	 * wrap limit.
	 */
	private float time = 0.0f;

	private int distortionIntensity1Location = -1;
	private float distortionIntensity1 = 3;
	private int distortionIntensity2Location = -1;
	private float distortionIntensity2 = 1.0f;
	private int distortionSpeedLocation = -1;
	private float distortionSpeed = 0.2f;
	private int scrollSpeedLocation = -1;
	private float scrollSpeed = 0.1f;
	private int waveIntensityLocation = -1;
	private float waveIntensity = 0.1f;

	public WaveDistortFilter() {
		filterName = "WaveDistort";
	}

	@Override
	protected void onProgramLinked() {
		super.onProgramLinked();
		timeLocation = getProgram().getUniformLocation("uTime");
		distortionIntensity1Location = getProgram().getUniformLocation("uDistortionIntensity1");
		distortionIntensity2Location = getProgram().getUniformLocation("uDistortionIntensity2");
		distortionSpeedLocation = getProgram().getUniformLocation("uDistortionSpeed");
		scrollSpeedLocation = getProgram().getUniformLocation("uScrollSpeed");
		waveIntensityLocation = getProgram().getUniformLocation("uWaveIntensity");
		time = 0.0f;
	}

	@Override
	protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
		super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);

		if (timeLocation >= 0) {
			// The value is sent before it is advanced, so successive draws see 0, 0.1, 0.2 and so
			// on.
			GLES20.glUniform1f(timeLocation, time);
			time += 0.1f;
			// Wraps at the height of the previous filter's sprite (key 0) times scrollSpeed. With
			// height 1000 and scrollSpeed 0.1 the limit is 100, reached after about 1000 draws,
			// after which the cycle starts again from 0. This lookup happens only when the shader
			// has uTime.
			if (time > previousFilterSprites.get(0).getHeight() * scrollSpeed) {
				time = 0.0f;
			}
		}
		if (distortionIntensity1Location >= 0) {
			GLES20.glUniform1f(distortionIntensity1Location, distortionIntensity1);
		}
		if (distortionIntensity2Location >= 0) {
			GLES20.glUniform1f(distortionIntensity2Location, distortionIntensity2);
		}
		if (distortionSpeedLocation >= 0) {
			GLES20.glUniform1f(distortionSpeedLocation, distortionSpeed);
		}
		if (scrollSpeedLocation >= 0) {
			GLES20.glUniform1f(scrollSpeedLocation, scrollSpeed);
		}
		if (waveIntensityLocation >= 0) {
			GLES20.glUniform1f(waveIntensityLocation, waveIntensity);
		}
	}

	@Override
	public void create(VgxResourceManager resourceManager) {
		super.createProgram(resourceManager, VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl", VgxResourceManager.getVgxShaderAssetPath() + "wave_distort_fs.glsl");
	}

	public void setDistortionIntensity1(float distortionIntensity1) {
		this.distortionIntensity1 = distortionIntensity1;
	}

	public void setDistortionIntensity2(float distortionIntensity2) {
		this.distortionIntensity2 = distortionIntensity2;
	}

	public void setDistortionSpeed(float distortionSpeed) {
		this.distortionSpeed = distortionSpeed;
	}

	public void setScrollSpeed(float scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
	}

	public void setWaveIntensity(float waveIntensity) {
		this.waveIntensity = waveIntensity;
	}
}
