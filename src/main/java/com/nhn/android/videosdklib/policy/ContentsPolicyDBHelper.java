/*
 * Opens a SQLite database in the SDK's application context whose single table is built from
 * caller-supplied SQL. When the database version changes, the named table is dropped and the
 * create statement runs again, so stored rows are discarded rather than migrated.
 */
package com.nhn.android.videosdklib.policy;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.util.Logger;

class ContentsPolicyDBHelper extends SQLiteOpenHelper {
    private static final String TAG = ContentsPolicyDBHelper.class.getSimpleName();
    private String mTableName;
    private String mCreateSql;

    public ContentsPolicyDBHelper(String dbName, int dbVersion, String tableName, String createSql) {
        super(VideoSDK.getAppContext(), dbName, null, dbVersion);
        mTableName  = tableName;
        mCreateSql  = createSql;

    }

    /**
     * DB를 만들고 테이블을 생성
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

        try {
            // A failing create is only logged, so the database still opens, but without the table.
            db.execSQL(mCreateSql);
        }
        catch (SQLException e) {
            Logger.e(TAG, "Database.onCreate - SQLException", e);
        }
    }

    /**
     * DB 업그레이드가 필요할 때 이전 테이블을 삭제하고 다시 생성
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        try {
            // The table name is concatenated into the statement as given, so it must be a plain
            // identifier.
            db.execSQL("DROP TABLE IF EXISTS " + mTableName);
        }
        catch (SQLException e) {
            Logger.e(TAG, "ModelDatabase.onUpgrade - SQLException", e);
        }

        // The rebuild runs whether or not the drop succeeded, and it reuses the same logging path
        // for a failed create.
        onCreate(db);
    }
}
