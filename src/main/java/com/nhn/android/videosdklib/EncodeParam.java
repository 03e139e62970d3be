package com.nhn.android.videosdklib;

/**
 * 인코딩시 필요한 파라미터를 설정한다.
 *
 */
public class EncodeParam {
	/**
	 * 비디오 인코딩시 Bit rate를 설정한다. default : 3 Mbps
	 */
	public int videoBitrate = 3000000;
	/**
	 * 인코딩시 적용할 필터 타입을 지정한다. default : NONE
	 */
	public FilterType filterType = FilterType.NONE;
	public float filterAlpha = 1.0f;
	public int startTime = 0;
	public int endTime = 0;

	/**
	 * 오디오 인코딩시 Bit rate를 설정한다. default : 96 kbps
	 */
	public int audioBitrate = 96000;
	public boolean bUseHWEncoder = true;
	public int minDuration = 0;

	/**
	 * No default is set, so width and height stay 0 unless the caller assigns them.
	 */
	public int height;
	public int width;
	public boolean mute = false;

}
