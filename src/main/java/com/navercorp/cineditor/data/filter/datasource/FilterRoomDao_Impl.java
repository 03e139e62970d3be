/*
 * Runs every filter-table operation against the RoomDatabase it is given. Reads go through
 * queryFilters or getCount, which open a cursor and map rows to LocalFilterModel. Writes go
 * through Room's insertion, update and deletion adapters, or through shared statements run by
 * execute. The insertion and update adapters share bindAll, which fixes the column-to-parameter
 * order, and every write runs inside a transaction on __db.
 */
package com.navercorp.cineditor.data.filter.datasource;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.cineditor.data.filter.model.LocalFilterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the filter table, in the form of the other DAOs of this database.
 */
public final class FilterRoomDao_Impl implements FilterRoomDao {
  private final RoomDatabase __db;

  /**
   * Compiles its statement on first use and reuses it for every row of a list.
   */
  private final EntityInsertionAdapter<LocalFilterModel> __insertionAdapterOfLocalFilterModel;

  private final EntityDeletionOrUpdateAdapter<LocalFilterModel> __deletionAdapterOfLocalFilterModel;

  private final EntityDeletionOrUpdateAdapter<LocalFilterModel> __updateAdapterOfLocalFilterModel;

  /**
   * Holds one compiled statement, so each acquire must be paired with a release, as execute does.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStoredPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThumbStoredPath;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FilterRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFilterModel = new EntityInsertionAdapter<LocalFilterModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id fail the statement; insertAll's transaction then rolls
        // back the whole list.
        return "INSERT OR ABORT INTO `filter`(`id`,`version`,`title`,`nick`,`url`,`thumbUrl`,`thumbStoredPath`,`storedPath`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFilterModel value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfLocalFilterModel = new EntityDeletionOrUpdateAdapter<LocalFilterModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `filter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFilterModel value) {
        bindString(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfLocalFilterModel = new EntityDeletionOrUpdateAdapter<LocalFilterModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `filter` SET `id` = ?,`version` = ?,`title` = ?,`nick` = ?,`url` = ?,`thumbUrl` = ?,`thumbStoredPath` = ?,`storedPath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFilterModel value) {
        bindAll(stmt, value);
        // Parameters 1 to 8 come from bindAll and parameter 9 is the WHERE id. Both take their id
        // from getId, so the row is matched and rewritten by its own key, and a model whose id has
        // no row changes nothing.
        bindString(stmt, 9, value.getId());
      }
    };
    this.__preparedStmtOfUpdateStoredPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE filter SET storedPath = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateThumbStoredPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE filter SET thumbStoredPath = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM filter";
      }
    };
  }

  /**
   * Maps null to bindNull, which the nullable path columns need; a null in a NOT NULL column then
   * fails when the statement runs.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * The indices follow the column list of the INSERT and UPDATE queries, so reordering either
   * query needs the same change here.
   */
  private static void bindAll(SupportSQLiteStatement stmt, LocalFilterModel value) {
    bindString(stmt, 1, value.getId());
    stmt.bindLong(2, value.getVersion());
    bindString(stmt, 3, value.getTitle());
    bindString(stmt, 4, value.getNick());
    bindString(stmt, 5, value.getUrl());
    bindString(stmt, 6, value.getThumbUrl());
    bindString(stmt, 7, value.getThumbStoredPath());
    bindString(stmt, 8, value.getStoredPath());
  }

  @Override
  public List<LocalFilterModel> getAll() {
    return queryFilters("SELECT * FROM filter");
  }

  @Override
  public List<LocalFilterModel> getUnsynced() {
    // A row counts as unsynced when either downloaded path is missing, while getSynced requires
    // both, so each row falls in exactly one of the two lists. Example: storedPath set but
    // thumbStoredPath NULL is unsynced.
    return queryFilters("SELECT * FROM filter WHERE storedPath IS NULL OR thumbStoredPath IS NULL");
  }

  @Override
  public List<LocalFilterModel> getSynced() {
    return queryFilters("SELECT * FROM filter WHERE storedPath IS NOT NULL AND thumbStoredPath IS NOT NULL");
  }

  @Override
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM filter", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A cursor with no first row gives 0 instead of throwing.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<LocalFilterModel> filters) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFilterModel.insert(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<LocalFilterModel> filters) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per model; a model whose id matches no row changes
      // nothing and raises no error.
      __updateAdapterOfLocalFilterModel.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<LocalFilterModel> filters) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalFilterModel.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    execute(__preparedStmtOfClear, null, null);
  }

  @Override
  public void updateStoredPath(String id, String path) {
    execute(__preparedStmtOfUpdateStoredPath, path, id);
  }

  @Override
  public void updateThumbStoredPath(String id, String path) {
    execute(__preparedStmtOfUpdateThumbStoredPath, path, id);
  }

  /**
   * Binds path to parameter 1 and id to parameter 2, matching "SET x = ? WHERE id = ?". clear
   * passes two nulls, so nothing is bound and its parameterless DELETE runs as it is.
   */
  private void execute(SharedSQLiteStatement statement, String path, String id) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (id != null || path != null) {
      bindString(_stmt, 1, path);
      bindString(_stmt, 2, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its SharedSQLiteStatement only after the transaction has ended,
      // even if the update threw.
      statement.release(_stmt);
    }
  }

  private List<LocalFilterModel> queryFilters(String sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so SELECT * may return them in any order; a missing column
      // makes getColumnIndexOrThrow throw IllegalArgumentException.
      final List<LocalFilterModel> _result = new ArrayList<LocalFilterModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new LocalFilterModel(
            _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("version")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("nick")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("url")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("thumbUrl")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("thumbStoredPath")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("storedPath"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
