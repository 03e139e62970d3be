/*
 * Opens the tempsavedpost.db SQLite database at schema version 3 and defines its schema. onCreate
 * builds the post, clip and image tables from the names in the table classes. onUpgrade adds the
 * columns that belong to schema versions 2 and 3. A single instance is created lazily through a
 * holder class with the current application as context, and the post DAO reaches it through
 * getInstance.
 */
package com.nhn.android.post.write.temp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.tools.database.BaseDatabaseHelper;

public class TempSavedPostDatabaseHelper extends BaseDatabaseHelper {

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private TempSavedPostDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
    }

    private static final String DATABASE_NAME = "tempsavedpost.db";
    /**
     * Passed to the base helper as the schema version. onUpgrade compares the old version against
     * 2 and 3.
     */
    private static final int DATABASE_VERSION = 3;

    public static TempSavedPostDatabaseHelper getInstance() {
        return PostDatabaseHelperHolder.DATABASE_HELPER;
    }

    /**
     * Holder idiom: the JVM initialises DATABASE_HELPER when getInstance first touches this class.
     * Class initialisation runs once, even with concurrent callers.
     */
    private static class PostDatabaseHelperHolder {
        private static final TempSavedPostDatabaseHelper DATABASE_HELPER = new TempSavedPostDatabaseHelper(
                BaseApplication.getCurrentApplication(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDbTable(db);
    }

    private void createDbTable(SQLiteDatabase db) {
        createTempSavedPostTable(db);
        createTempSavedClipTable(db);
        createTempSavedImageTable(db);
    }

    /**
     * The column order here differs from TempSavedPostTable.getProjections. Reads in the DAO use
     * the projection, so only the names have to match.
     */
    private void createTempSavedPostTable(SQLiteDatabase db) {
        StringBuilder createTempSavedPostTable = new StringBuilder("CREATE TABLE ").append(TempSavedPostTable.TABLE).append("(");

        // AUTOINCREMENT stops seq_no values from being reused after deletes.
        createTempSavedPostTable.append(TempSavedPostTable.Columns.SEQ_NO).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        // post number
        createTempSavedPostTable.append(TempSavedPostTable.Columns.POST_NO).append(" INTEGER, ");

        // volume number
        createTempSavedPostTable.append(TempSavedPostTable.Columns.VOLUME_NO).append(" INTEGER, ");

        // 공개 타입
        createTempSavedPostTable.append(TempSavedPostTable.Columns.OPEN_TYPE).append(" TEXT, ");

        // 사용자 아이디
        createTempSavedPostTable.append(TempSavedPostTable.Columns.AUTHOR_ID).append(" TEXT, ");

        // 사용자 닉네임
        createTempSavedPostTable.append(TempSavedPostTable.Columns.AUTHOR_NAME).append(" TEXT, ");

        // 시리즈 no
        createTempSavedPostTable.append(TempSavedPostTable.Columns.SERIES_NO).append(" INTEGER, ");

        // 시리즈 name
        createTempSavedPostTable.append(TempSavedPostTable.Columns.SERIES_NAME).append(" TEXT, ");

        // post 의 제목
        createTempSavedPostTable.append(TempSavedPostTable.Columns.TITLE).append(" TEXT, ");

        // Post의 이미지타입
        createTempSavedPostTable.append(TempSavedPostTable.Columns.IMAGE_TYPE).append(" INTEGER, ");

        // 생성 시간
        createTempSavedPostTable.append(TempSavedPostTable.Columns.CREATE_DATE).append(" INTEGER, ");

        // 수정 시간
        createTempSavedPostTable.append(TempSavedPostTable.Columns.MODITY_DATE).append(" INTEGER, ");

        createTempSavedPostTable.append(TempSavedPostTable.Columns.SEARCH_NOT_ALLOWED).append(" INTEGER, ");

        // hashTag 문자열
        createTempSavedPostTable.append(TempSavedPostTable.Columns.TAGS).append(" TEXT, ");

        // post 의 템플릿 타입
        createTempSavedPostTable.append(TempSavedPostTable.Columns.TEMPLATE_TYPE).append(" TEXT, ");

        // meta 정보 (json)
        createTempSavedPostTable.append(TempSavedPostTable.Columns.META_INFO).append(" TEXT, ");

        // post의 대표 정보
        createTempSavedPostTable.append(TempSavedPostTable.Columns.REPRESENTATION).append(" TEXT ");

        // The last column has no trailing comma, so a new column must also add a comma to the
        // entry before it.
        createTempSavedPostTable.append(");");

        db.execSQL(createTempSavedPostTable.toString());
    }

    /**
     * post_no ties each clip row to a draft post number. No foreign key is declared, so removing a
     * post's clips is left to callers, as the BO does.
     */
    private void createTempSavedClipTable(SQLiteDatabase db) {
        StringBuilder createTempSavedClipTable = new StringBuilder("CREATE TABLE ").append(TempSavedClipTable.TABLE).append("(");

        createTempSavedClipTable.append(TempSavedClipTable.Columns.SEQ_NO).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.POST_NO).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.CLIP_NO).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.PAGE_NO).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.THUMBS_PATH).append(" TEXT, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.CONTENTS).append(" blob, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.BACKGROUND_COLOR).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.ATTACH_SIZE).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.TAGS).append(" TEXT, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.CREATE_DATE).append(" INTEGER, ");
        createTempSavedClipTable.append(TempSavedClipTable.Columns.MODITY_DATE).append(" INTEGER ");

        createTempSavedClipTable.append(");");

        db.execSQL(createTempSavedClipTable.toString());
    }

    private void createTempSavedImageTable(SQLiteDatabase db) {
        StringBuilder createTempSavedImageTable = new StringBuilder("CREATE TABLE ").append(TempSavedImageTable.TABLE).append("(");

        createTempSavedImageTable.append(TempSavedImageTable.Columns.SEQ_NO).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        createTempSavedImageTable.append(TempSavedImageTable.Columns.POST_NO).append(" INTEGER, ");
        createTempSavedImageTable.append(TempSavedImageTable.Columns.IMAGE_ID).append(" TEXT, ");
        createTempSavedImageTable.append(TempSavedImageTable.Columns.IMAGE_URL).append(" TEXT ");

        createTempSavedImageTable.append(");");

        db.execSQL(createTempSavedImageTable.toString());
    }

    /**
     * Returns early unless the version rises, and the steps are cumulative. Going from 1 to 3 runs
     * both blocks: tags is added to tbl_clip, template_type and meta_info to tbl_post, and then
     * repr. Going from 2 adds only repr. Each block catches and drops any exception, so a failing
     * ALTER skips the rest of its block and the upgrade still finishes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion) {
            return;
        }

        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE " + TempSavedClipTable.TABLE + " ADD COLUMN " + TempSavedClipTable.Columns.TAGS + " text");

                db.execSQL("ALTER TABLE " + TempSavedPostTable.TABLE + " ADD COLUMN " + TempSavedPostTable.Columns.TEMPLATE_TYPE + " text");

                db.execSQL("ALTER TABLE " + TempSavedPostTable.TABLE + " ADD COLUMN " + TempSavedPostTable.Columns.META_INFO + " text");
            } catch (Exception e) {
            }
        }
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE " + TempSavedPostTable.TABLE + " ADD COLUMN " + TempSavedPostTable.Columns.REPRESENTATION + " text");
            } catch (Exception e) {
            }
        }
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TempSavedPostTable.TABLE);

        db.execSQL("DROP TABLE IF EXISTS " + TempSavedClipTable.TABLE);

        db.execSQL("DROP TABLE IF EXISTS " + TempSavedImageTable.TABLE);
    }
}
