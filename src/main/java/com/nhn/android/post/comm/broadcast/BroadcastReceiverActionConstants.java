/*
 * Holds broadcast action strings; a sender and its receiver must use the same constant for the
 * intent to match.
 */
package com.nhn.android.post.comm.broadcast;

public class BroadcastReceiverActionConstants {

    public static final String BROADCAST_SOUND_PLATFORM_PLAY = "com.nhn.android.post.ACTION_PLAY";
    public static final String BROADCAST_SOUND_PLATFORM_DELETE = "com.nhn.android.post.ACTION_DELETE";

    public static final String BROADCAST_RECEVIER_POST_EDITOR = "com.nhn.android.post.sendreciver.otherProcessPostEditor";

}
