/*
 * Builds the effect from five chained passes: noise, delayed color, an alpha-blended on-screen
 * overlay, interlaced scan lines and wave distortion. Two intermediate sprites sized to the input
 * alternate as source and target, and the last pass writes into the caller's output. create builds
 * every inner filter and 1x1 placeholder sprites. drawFrame resizes the placeholders when the
 * input size changes. Each setter forwards to the inner filter that owns that parameter.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxVhsFilter extends VgxFilter {
	private VgxAlphaBlendFilter osdBlendFilter = null;
	private NoiseFilter noiseFilter = null;
	private VgxDelayColorEffectFilter delayFilter = null;
	private InterlaceScanLineFilter scanLineFilter = null;
	private VgxFilter unusedFilter = null;
	private WaveDistortFilter waveFilter = null;
	/**
	 * Two intermediate buffers are enough because each pass reads one sprite and writes the other.
	 */
	private VgxSprite passSprites[] = null;
	private VgxSprite outputSprite = null;



	public VgxVhsFilter() {
		super();
		
		this.filterName = "Vhs";
		this.osdBlendFilter = new VgxAlphaBlendFilter();
		this.noiseFilter = new NoiseFilter();
		this.delayFilter = new VgxDelayColorEffectFilter();
		this.scanLineFilter = new InterlaceScanLineFilter();
		this.unusedFilter = new VgxFilter();
		this.waveFilter = new WaveDistortFilter();


		this.passSprites = new VgxSprite[2];
		for(int i=0; i<this.passSprites.length; i++) {
			this.passSprites[i] = new VgxSprite();
		}

		this.outputSprite = new VgxSprite();

	}

	@Override
	public void create(VgxResourceManager resourceManager) {
		
		this.osdBlendFilter.create(resourceManager);
		this.noiseFilter.create(resourceManager);
		this.delayFilter.create(resourceManager);
		this.scanLineFilter.create(resourceManager);
		this.unusedFilter.create(resourceManager);
		this.waveFilter.create(resourceManager);
		
		for(int i=0; i<passSprites.length; i++) {
			// Placeholders only; drawFrame reallocates them at the input size on first use.
			this.passSprites[i].create(resourceManager, 1, 1);
		}
		
		// Kept because drawFrame needs it to reallocate the intermediate sprites.
		this.resourceManager = resourceManager;
	}

	@Override
	public void drawFrame(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
		VgxSprite inputSprite = sprites.get(0);
		

		for (int i = 0; i < this.passSprites.length; i++) {
			// Reallocation happens only when width or height differ, so a steady input size reuses
			// the same textures.
			if(this.passSprites[i].getWidth() != inputSprite.getWidth() || this.passSprites[i].getHeight() != inputSprite.getHeight()) {
				
				this.passSprites[i].release();
				this.passSprites[i].create(resourceManager, inputSprite.getWidth(), inputSprite.getHeight());
			}
		}
		
		// Data flows input to sprite 0 (noise), sprite 0 to sprite 1 (delay), sprite 1 to sprite 0
		// (overlay), sprite 0 to sprite 1 (scan lines) and sprite 1 to the output (wave). No pass
		// reads the sprite it writes. The same croppedRect is applied at every pass.
		this.noiseFilter.drawFrame(this.passSprites[0], inputSprite, croppedRect);
		this.delayFilter.drawFrame(this.passSprites[1], this.passSprites[0], croppedRect);
		this.osdBlendFilter.drawFrame(this.passSprites[0], this.passSprites[1], croppedRect);

		this.scanLineFilter.drawFrame(this.passSprites[1], this.passSprites[0], croppedRect);
		
		this.waveFilter.drawFrame(outputSprite, this.passSprites[1], croppedRect);

	}

	@Override
	public void release() {
		
		this.osdBlendFilter.release();
		this.noiseFilter.release();
		this.delayFilter.release();
		this.scanLineFilter.release();
		this.unusedFilter.release();
		this.waveFilter.release();
		
		for(int i=0; i<passSprites.length; i++) {
			this.passSprites[i].release();
		}
		
		this.outputSprite.release();
	}



	public void setDelayChannelType(int channelType) {
		// 0 selects yellow-blue and 1 selects red-blue. Any other value leaves the current delay
		// type unchanged.
		if (channelType == 0) {
			this.delayFilter.setActiveDelay(VgxDelayedFilter.MOVIE_EFFECT_TYPE.YELLOW_BLUE);
		} else if (channelType == 1) {
			this.delayFilter.setActiveDelay(VgxDelayedFilter.MOVIE_EFFECT_TYPE.RED_BLUE);
		}
	}
	public void setDelayFrameCount(int frameCount) {
		this.delayFilter.setDelayTime(frameCount);
	}

	public void setDistortionIntensity1(float intensity) {
		this.waveFilter.setDistortionIntensity1(intensity);
	}
	public void setDistortionIntensity2(float intensity) {
		this.waveFilter.setDistortionIntensity2(intensity);
	}
	public void setDistortionSpeed(float speed) {
		this.waveFilter.setDistortionSpeed(speed);
	}

	public void setLutAsset(String lutFilePath) {
		this.delayFilter.setLutAsset(lutFilePath);
	}

	public void setLutFile(String lutFilePath) {
		this.delayFilter.setLutFile(lutFilePath);
	}

	public void setLutIntensity(float intensity) {
		this.delayFilter.setLutIntensity(intensity);
	}
	public void setNoiseAmount(float noiseAmount) {
		this.noiseFilter.setAmount(noiseAmount);
	}
	public void setNoiseSize(float grainSize) {
		this.noiseFilter.setSize(grainSize);
	}

	public void setOsdBlendAsset(String assetPath) {
		this.osdBlendFilter.setBlendImageAsset(assetPath);
	}

	public void setOsdBlendFile(String filePath) {
		this.osdBlendFilter.setBlendImageFile(filePath);
	}

	/**
	 * Becomes the overlay's blend ratio. That filter resets the ratio to 1.0 whenever its program
	 * links, so this call has to come after create.
	 */
	public void setOsdBlendIntensity(float intensity) {
		this.osdBlendFilter.setBlendRatio(intensity);
	}
	
	public void setScanLineCount(int count) {
		this.scanLineFilter.setLineCount(count);
	}

	public void setScanLineIntensity(float lineIntensity) {
		this.scanLineFilter.setLineIntensity(lineIntensity);
	}

	public void setScanLineNoiseIntensity(float noiseIntensity) {
		this.scanLineFilter.setNoiseIntensity(noiseIntensity);
	}

	public void setScrollSpeed(float scrollSpeed) {
		this.waveFilter.setScrollSpeed(scrollSpeed);
	}
	public void setWaveIntensity(float intensity) {
		this.waveFilter.setWaveIntensity(intensity);
	}

}
