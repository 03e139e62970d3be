/*
 * Stores and reads LocalMusicModel rows in the SQLite `music` table through Room, implementing
 * MusicRoomDao. The constructor binds one RoomDatabase to three entity adapters (insert, delete,
 * full update) and three reusable single-purpose statements; the write methods run each of these
 * inside a transaction on that database. The two read methods run ad hoc SELECT queries and map
 * cursor columns, looked up by name, into LocalMusicModel through its ten-argument constructor.
 * Every acquired statement, query and cursor is closed or released in a finally block, so failed
 * calls do not leak them.
 */
package com.navercorp.cineditor.data.music.datasource;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.cineditor.data.music.model.LocalMusicModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicRoomDao_Impl implements MusicRoomDao {
  // Every adapter and shared statement is created against this database, and every transaction
  // begins and ends on it, so all writes here share its connection and transaction state.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalMusicModel;

  // Matches rows by `id` alone; the other fields of the passed model are ignored when deleting.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalMusicModel;

  // Rewrites all ten columns of the row whose `id` equals the model's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalMusicModel;

  // Shared statements are compiled once and handed out through acquire/release; each method
  // returns its statement in a finally block so a later call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStoredPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStoredWaveformPath;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MusicRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusicModel = new EntityInsertionAdapter<LocalMusicModel>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders are filled by position in bind below, so the column list here and
        // the indices 1 to 10 there must stay in the same order. OR ABORT makes a constraint
        // conflict raise an error rather than skip or replace the row.
        return "INSERT OR ABORT INTO `music`(`id`,`gid`,`version`,`title`,`producer`,`duration`,`url`,`previewUrl`,`storedPath`,`storedWaveformPath`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicModel value) {
        // Each nullable string is checked so that a null becomes SQL NULL through bindNull rather
        // than being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGid());
        }
        // Version and duration are primitives, so they need no null check; duration is widened to
        // long for bindLong.
        stmt.bindLong(3, value.getVersion());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getProducer() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProducer());
        }
        stmt.bindLong(6, value.getDuration());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreviewUrl());
        }
        if (value.getStoredPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoredPath());
        }
        if (value.getStoredWaveformPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStoredWaveformPath());
        }
      }
    };
    this.__deletionAdapterOfLocalMusicModel = new EntityDeletionOrUpdateAdapter<LocalMusicModel>(__db) {
      @Override
      public String createQuery() {
        // A model with a null id binds NULL, and `id = NULL` is never true in SQL, so such a model
        // deletes nothing.
        return "DELETE FROM `music` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLocalMusicModel = new EntityDeletionOrUpdateAdapter<LocalMusicModel>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: the first ten are the new column values and the eleventh is the
        // WHERE key. For a model with id "a" this runs SET `id` = 'a', ... WHERE `id` = 'a', so
        // the row keeps its key.
        return "UPDATE OR ABORT `music` SET `id` = ?,`gid` = ?,`version` = ?,`title` = ?,`producer` = ?,`duration` = ?,`url` = ?,`previewUrl` = ?,`storedPath` = ?,`storedWaveformPath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGid());
        }
        stmt.bindLong(3, value.getVersion());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getProducer() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProducer());
        }
        stmt.bindLong(6, value.getDuration());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreviewUrl());
        }
        if (value.getStoredPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoredPath());
        }
        if (value.getStoredWaveformPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStoredWaveformPath());
        }
        // Index 11 binds the id a second time, this time for the WHERE clause.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateStoredPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The storedPath placeholder comes before the id placeholder, which is the reverse of
        // updateStoredPath's parameter order; the binding code there follows this query's order.
        final String _query = "UPDATE music SET storedPath = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStoredWaveformPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE music SET storedWaveformPath = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM music";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<LocalMusicModel> music) {
    // If any row fails, the exception skips setTransactionSuccessful, and endTransaction rolls
    // back the rows already inserted, so the list is stored all or nothing. An empty list commits
    // an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMusicModel.insert(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<LocalMusicModel> music) {
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows were deleted; that count is discarded here, so ids
      // with no matching row pass silently.
      __deletionAdapterOfLocalMusicModel.handleMultiple(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<LocalMusicModel> music) {
    __db.beginTransaction();
    try {
      // Models whose id matches no row change nothing and raise no error.
      __updateAdapterOfLocalMusicModel.handleMultiple(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStoredPath(String id, String storedPath) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the shared holder even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoredPath.acquire();
    __db.beginTransaction();
    try {
      // Index 1 is storedPath and index 2 is id, following the placeholder order of the query
      // rather than the method's parameter order.
      int _argIndex = 1;
      if (storedPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, storedPath);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The affected-row count is ignored; an unknown id updates zero rows and returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStoredPath.release(_stmt);
    }
  }

  @Override
  public void updateStoredWaveformPath(String id, String storedWaveformPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoredWaveformPath.acquire();
    __db.beginTransaction();
    try {
      // Same order as updateStoredPath: the new path goes to index 1 and the id goes to index 2.
      int _argIndex = 1;
      if (storedWaveformPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, storedWaveformPath);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStoredWaveformPath.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE inside its own transaction; clearing an already empty table
      // succeeds with nothing removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LocalMusicModel getOne(String id) {
    // In SQLite `==` is the same equality test as `=`.
    final String _sql = "SELECT * FROM music WHERE id == ?";
    // The pooled query is acquired with room for one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `id == NULL` matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so column order in the table does not matter;
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("gid");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfProducer = _cursor.getColumnIndexOrThrow("producer");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPreviewUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfStoredPath = _cursor.getColumnIndexOrThrow("storedPath");
      final int _cursorIndexOfStoredWaveformPath = _cursor.getColumnIndexOrThrow("storedWaveformPath");
      final LocalMusicModel _result;
      // Only the first row is read; any further rows with the same id are ignored, and an empty
      // result yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpGid;
        _tmpGid = _cursor.getString(_cursorIndexOfGid);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpProducer;
        _tmpProducer = _cursor.getString(_cursorIndexOfProducer);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpPreviewUrl;
        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        final String _tmpStoredPath;
        _tmpStoredPath = _cursor.getString(_cursorIndexOfStoredPath);
        final String _tmpStoredWaveformPath;
        _tmpStoredWaveformPath = _cursor.getString(_cursorIndexOfStoredWaveformPath);
        // Constructor arguments follow the column order id, gid, version, title, producer,
        // duration, url, previewUrl, storedPath, storedWaveformPath; reordering them would
        // silently put values into the wrong fields.
        _result = new LocalMusicModel(_tmpId,_tmpGid,_tmpVersion,_tmpTitle,_tmpProducer,_tmpDuration,_tmpUrl,_tmpPreviewUrl,_tmpStoredPath,_tmpStoredWaveformPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room's pool, on both the success
      // path and the error path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalMusicModel> getAll() {
    final String _sql = "SELECT * FROM music";
    // No placeholders, so the query is acquired with an argument count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("gid");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfProducer = _cursor.getColumnIndexOrThrow("producer");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPreviewUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfStoredPath = _cursor.getColumnIndexOrThrow("storedPath");
      final int _cursorIndexOfStoredWaveformPath = _cursor.getColumnIndexOrThrow("storedWaveformPath");
      // The list is pre-sized to the cursor's row count, so adding rows does not resize it.
      final List<LocalMusicModel> _result = new ArrayList<LocalMusicModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; an empty table
      // returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final LocalMusicModel _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpGid;
        _tmpGid = _cursor.getString(_cursorIndexOfGid);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpProducer;
        _tmpProducer = _cursor.getString(_cursorIndexOfProducer);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpPreviewUrl;
        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        final String _tmpStoredPath;
        _tmpStoredPath = _cursor.getString(_cursorIndexOfStoredPath);
        final String _tmpStoredWaveformPath;
        _tmpStoredWaveformPath = _cursor.getString(_cursorIndexOfStoredWaveformPath);
        _item = new LocalMusicModel(_tmpId,_tmpGid,_tmpVersion,_tmpTitle,_tmpProducer,_tmpDuration,_tmpUrl,_tmpPreviewUrl,_tmpStoredPath,_tmpStoredWaveformPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping a row throws, so a partly built list is dropped and the
      // cursor is still closed.
      _cursor.close();
      _statement.release();
    }
  }
}
