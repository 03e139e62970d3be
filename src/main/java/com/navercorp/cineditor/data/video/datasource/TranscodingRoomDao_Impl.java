/*
 * Stores and reads TranscodingModel rows (source path, duration, transcoded path) in the
 * transcoding_table through Room. The constructor builds three reusable statement holders: insert,
 * delete by source path, and delete all. Each write method runs one of them between
 * beginTransaction, setTransactionSuccessful and endTransaction. Each read acquires a pooled
 * RoomSQLiteQuery, copies cursor rows column by column into new TranscodingModel objects, and
 * closes the cursor and releases the query in a finally block. The database and the three holders
 * are the only state the methods share.
 */
package com.navercorp.cineditor.data.video.datasource;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.cineditor.data.video.model.TranscodingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the transcoding_table table. Every write runs in its own transaction, so a statement
 * that throws is rolled back and leaves no partial change.
 */
@SuppressWarnings("unchecked")
public final class TranscodingRoomDao_Impl implements TranscodingRoomDao {
  /**
   * Database that compiles every statement and owns the transactions the write methods open.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTranscodingModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTranscodingModel;

  /**
   * Holds one compiled statement for reuse; each use must sit between acquire and release so the
   * single instance is not handed out twice at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TranscodingRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranscodingModel = new EntityInsertionAdapter<TranscodingModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT, the default of @Insert: a row that clashes with an existing key is rejected.
        return "INSERT OR ABORT INTO `transcoding_table`(`source_path`,`duration`,`transcorded_path`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranscodingModel value) {
        // A null source path is bound as SQL NULL rather than throwing, so whether such a row is
        // accepted depends on the column's constraints.
        if (value.getSourcePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourcePath());
        }
        // Duration is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(2, value.getDuration());
        if (value.getTranscordedPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranscordedPath());
        }
      }
    };
    this.__deletionAdapterOfTranscodingModel = new EntityDeletionOrUpdateAdapter<TranscodingModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on source_path only, so the other fields of the passed model play no
        // part in the delete.
        return "DELETE FROM `transcoding_table` WHERE `source_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranscodingModel value) {
        if (value.getSourcePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourcePath());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transcoding_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(TranscodingModel model) {
    // If the insert throws, for example on a key clash under OR ABORT, setTransactionSuccessful is
    // skipped and endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranscodingModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TranscodingModel model) {
    __db.beginTransaction();
    try {
      // Binds the model's source path and runs the delete; a path that matches no row deletes
      // nothing and raises no error.
      __deletionAdapterOfTranscodingModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction opens and released in the finally block after it ends, so
    // the shared statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public TranscodingModel get(String sourcePath) {
    final String _sql = "SELECT * FROM transcoding_table WHERE source_path=?";
    // The second argument is the count of bind parameters, one here for source_path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null path the condition becomes source_path = NULL, which SQL never treats as true,
    // so no row matches and the method returns null.
    if (sourcePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourcePath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before any row is read; getColumnIndexOrThrow
      // throws if a column is absent from the result.
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("source_path");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTranscordedPath = _cursor.getColumnIndexOrThrow("transcorded_path");
      final TranscodingModel _result;
      // Only the first matching row is read and any further matches are ignored; an empty result
      // gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpSourcePath;
        _tmpSourcePath = _cursor.getString(_cursorIndexOfSourcePath);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpTranscordedPath;
        _tmpTranscordedPath = _cursor.getString(_cursorIndexOfTranscordedPath);
        _result = new TranscodingModel(_tmpSourcePath,_tmpDuration,_tmpTranscordedPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is returned in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TranscodingModel> getAll() {
    final String _sql = "SELECT * FROM transcoding_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("source_path");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTranscordedPath = _cursor.getColumnIndexOrThrow("transcorded_path");
      // Capacity is sized to the row count; an empty table yields an empty list, never null.
      final List<TranscodingModel> _result = new ArrayList<TranscodingModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final TranscodingModel _item;
        final String _tmpSourcePath;
        _tmpSourcePath = _cursor.getString(_cursorIndexOfSourcePath);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpTranscordedPath;
        _tmpTranscordedPath = _cursor.getString(_cursorIndexOfTranscordedPath);
        _item = new TranscodingModel(_tmpSourcePath,_tmpDuration,_tmpTranscordedPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
