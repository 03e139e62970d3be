package com.nhn.android.videosdklib.encoder;

import com.nhn.android.videosdklib.EncodeParam;
import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.util.ImageHelper;

/**
 * 인코딩 변수를 저장하는 컨테이너, 네이티브로 전달 하기 위한 객체 - 수정시 jni 업데이트 필요
 */
class EncodingParam {
    /**
     * 인코딩 코덱 타입 CODEC_DEFAULT - 기본값 CODEC_VP8 - 지원 비디오 코덱
     * CODEC_MPEG4 - 지원 비디오 코덱 CODEC_VORBIS - 지원 오디오 코덱 CODEC_AAC - 지원 오디오 코덱
     */
    public static final int CODEC_DEFAULT = 0;
    /**
     * These codes reach the native encoder as plain ints through JNI, so renumbering them changes
     * what the native side reads.
     */
    public static final int CODEC_VP8 = 1;
    public static final int CODEC_MPEG4 = 2;
    public static final int CODEC_VORBIS = 3;
    public static final int CODEC_AAC = 4;

    /**
     * 코덱 profile 설정 PROFILE_MPEG4_SIMPLE - MPEG4 지원 Simple 프로파일 PROFILE_VP8_GOOD
     * - VP8 지원 Good quality 프로파일
     */
    public static final int PROFILE_MPEG4_SIMPLE = 0; // simple profile
    public static final int PROFILE_VP8_GOOD = 1; // Good profile

    /**
     * 코덱 레벨 설정 MPEG4_LEVEL_1 - 3G핸드폰, 감시 레벨(QCIF)
     */
    public static final int MPEG4_LEVEL_1 = 1; // QCIF, phone 3G, surveillance
    public static final int VP8_LEVEL_1 = 5;

    public static final int NAVER_BMODE_VBR = 0;

    /**
     * 인코딩시 사용되는 프리셋, ultrafast, superfast, veryfast, faster, fast,
     * medium, slow, slower, veryslow, placebo 기본값은 "baseline" 을 사용한다.
     */
    public String szPreset = "baseline";

    /**
     * 자르기 시작 지점 - ms
     */
    public int nStartTime = 0;

    /**
     * 자르기 끝 지점 - ms
     */
    public int nEndTime = 0;

    /**
     * Set from EncodeParam.minDuration; convertGif fills that value from its duration argument.
     */
    public int nMinDurationSec = 0;
    /**
     * 인코딩시 사용되는 코덱 타입
     *
     * @see #CODEC_DEFAULT #CODEC_VP8 #CODEC_MPEG4 #CODEC_VORBIS #CODEC_AAC
     */
    public int nCodec = CODEC_DEFAULT;
    /**
     * 인코딩시 적용할 프로파일
     *
     * @see #PROFILE_MPEG4_SIMPLE #PROFILE_VP8_GOOD
     */
    public int nProfile = PROFILE_MPEG4_SIMPLE;
    /**
     * 인코딩시 적용한 코덱 레벨
     *
     * @see #MPEG4_LEVEL_1 #VP8_LEVEL_1
     */
    public int nLevel = MPEG4_LEVEL_1;

    /**
     * 프레임 레이트 분모 설정 Frame Rate = (frame rate) / fps_den
     */
    public int nFps_den = 1;

    /**
     * 프레임 레이트 분자 설정 Frame Rate = fps_num / (frame rate)
     */
    public int nFps_num = 30;

    /**
     * 인코딩시 사용되는 모드 NONE - 무처리 BRIGHT - 자동으로 밝기를 조절 DENOISE - 노이즈 감소
     * SHARP - 자동으로 날카롭게 처리 ANTIALIAS - 지그재그 노이즈 BRIGHT_DENOISE -
     * BRIGHT + DENOISE
     */
    public int nFilter = FilterType.NONE.getType();

    /**
     * 인코딩시 사용되는 비트레이트(비디오)
     */
    public int nVideoBitrate = DEFAULT_BITRATE;
    /**
     * ABR mode 에서 minrate 설정
     */
    public int nVideoMinBitrate = 0;
    /**
     * ABR mode 에서 maxrate 설정
     */
    public int nVideoMaxBitrate = DEFAULT_MAX_BITRATE;
    /**
     * Bitrate allocation? 정도 설정 ABR mode 에서 적용
     */
    public int nVideoToleranceBitrate = 0;
    /**
     * 비디오 인코딩 방법 Constant Bitrate CBR / Variable Bitrate VBR / Average Bitrate ABR
     */
    public int nVideoBitrateMode = NAVER_BMODE_VBR;
    /**
     * encoding pass 설정 (ABR,VBR에서 사용 가능) 1 pass - 화질은 많이 떨어지나 인코딩 속도가 빠름 2 또는 3 pass
     */
    public int nPass = 0;
    /**
     * encoding pass의 log file 경로(ABR,VBR 경우 사용 가능) nPass가 2또는 3 일 경우에만 사용된다. nPass가 1
     * 일 경우에는 사용되지 않는다.
     */
    public String szPassFile = "";
    /**
     * group of pictures 설정
     */
    public int nGOP = 0;
    /**
     * Enables specifying a list of key frames timestamps
     */
    public boolean bForced_keyframes = false;

    /**
     * 인코딩시 사용되는 B Frame
     */
    public int nB_Frame = 0;

    /**
     * Reference Frame
     */
    public int nRefFrames = 0;

    /**
     * 인코딩시 적용할 가로 사이즈
     */
    public int nWidth = DEFAULT_WIDTH;

    /**
     * 인코딩시 적용할 세로 사이즈
     */
    public int nHeight = DEFAULT_HEIGHT;

    /**
     * 인코딩시 추가 정보
     */
    public String szDescription = "";

    /**
     * 인코딩 스레드 수 0 - auto
     */
    public int nThreads;

    /**
     * unsharp_msize 설정 필터링시 디테일하게 변경, 기본값 0-미처리
     */
    public int nSharpen;

    /**
     * Audio Bitrate
     */
    public int nAudioBitRate = 96000;
    /**
     * Audio Samplerate
     */
    public int nAudioSampleRate = 48000;
    /**
     * Audio Channel 수
     */
    public int nAudioChannels = 2;
    /**
     * FDK AAC Codec mode
     */
    public boolean bFDKAACMode = true;

    /**
     * 비율 X
     */
    public int nCropRatioX = 1;

    /**
     * 비율 Y
     */
    public int nCropRatioY = 1;

    /**
     * assign time duration for gif file
     */
    public float fForcedDuration;

    /**
     * HW Encoder 사용 여부를 설정
     */
    public boolean bUseHWEncoder = false;

    /**
     * Constructor
     */
    public EncodingParam(EncodeParam params) {
        // Only the fields set here take values from EncodeParam; all others keep their initial
        // values, such as 30/1 fps, 48000 Hz and 2 audio channels.
        nWidth = params.width;
        nHeight = params.height;
        // Whatever EncodeParam holds replaces the defaults, zero included, so DEFAULT_BITRATE is
        // never used as a fallback here.
        nVideoBitrate = params.videoBitrate;
        nAudioBitRate = params.audioBitrate;
        // A null filter type falls back to NONE, so the native side always gets a type id from
        // FilterType.
        if (params.filterType == null) {
            nFilter = FilterType.NONE.getType();
        } else {
            nFilter = params.filterType.getType();
        }

        nStartTime = params.startTime;
        nEndTime = params.endTime;

        bUseHWEncoder = params.bUseHWEncoder;

        // The crop ratio is taken from the requested output size, not from the source video.
        int[] ratio = ImageHelper.calculateRatio(params.width, params.height);
        nCropRatioX = ratio[0];
        nCropRatioY = ratio[1];

        nMinDurationSec = params.minDuration;

    }

    /**
     * The only constructor always overwrites nWidth, nHeight and nVideoBitrate, so only
     * DEFAULT_MAX_BITRATE survives construction (as nVideoMaxBitrate, 6000000).
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 640;
    private static final int DEFAULT_BITRATE = 4000000;
    private static final int DEFAULT_MAX_BITRATE = 6000000;
}
