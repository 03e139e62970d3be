/*
 * Holds string keys for the sound platform; each is a fixed constant with no behavior attached.
 */
package com.nhn.android.soundplatform.constants;

public class SPConstants {

    public static final String SOUND_PLATFORM_URL_LIST = "com.nhn.android.soundplatform.constants.urLlist";
    public static final String SOUND_PLATFORM_RECORD_MODEL = "com.nhn.android.soundplatform.constants.recordModel";
    public static final String SOUND_PLATFORM_RECORD_DELETED = "com.nhn.android.soundplatform.constants.recordDeleted";
    public static final String SOUND_PLATFORM_DID_NOT_AGREE = "com.nhn.android.soundplatform.constants.didNotAgree";
    /**
     * Unlike the other keys this one has no package prefix, so it must be matched by its short
     * form exactly.
     */
    public static final String SOUND_PLATFORM_RECORD_DOWNLOAD = "download.record.task";
    public static final String SOUND_PLATFORM_FINISH_WHEN_CANCEL = "com.nhn.android.soundplatform.constants.finishWhenCancel";
}
