/*
 * Outcome codes for temporary saves. The BO returns TEMP_SAVED_FAIL, DB_LIMIT_REACHED_POST or
 * POST_SAVED.
 */
package com.nhn.android.post.write.temp.database;

/**
 * Post의 임시 저장시 사용
 * 
 */
public enum TempSavedStatus {
    TEMP_SAVED_FAIL,
    DB_LIMIT_REACHED_POST,
    POST_NEW,
    POST_SAVED,
    POST_DELETED,
    POST_EDITED,
    DB_LIMIT_REACHED_CLIP,
    CLIP_NEW,
    CLIP_SAVED,
    CLIP_DELETED,
    CLIP_EDITED;
}
