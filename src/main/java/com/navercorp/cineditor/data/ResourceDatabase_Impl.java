/*
 * Builds Room's open helper for the resource tables. createOpenHelper wires a RoomOpenHelper
 * delegate that creates or drops the three tables, records the open database and starts
 * invalidation tracking on each open. The invalidation tracker watches the same three tables, and
 * clearAllTables empties them in one transaction. Each DAO getter builds its DAO once, on the
 * first call, against this instance.
 */
package com.navercorp.cineditor.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.navercorp.cineditor.data.filter.datasource.FilterRoomDao;
import com.navercorp.cineditor.data.filter.datasource.FilterRoomDao_Impl;
import com.navercorp.cineditor.data.music.datasource.MusicRoomDao;
import com.navercorp.cineditor.data.music.datasource.MusicRoomDao_Impl;
import com.navercorp.cineditor.data.video.datasource.TranscodingRoomDao;
import com.navercorp.cineditor.data.video.datasource.TranscodingRoomDao_Impl;

/**
 * The database that Room.databaseBuilder finds for ResourceDatabase: it creates the filter, music
 * and transcoding_table tables and hands out one DAO of each.
 */
public final class ResourceDatabase_Impl extends ResourceDatabase {
  /**
   * Built lazily by filterDao; it is volatile so that a thread skipping the lock still sees a
   * fully built DAO.
   */
  private volatile FilterRoomDao _filterRoomDao;

  private volatile MusicRoomDao _musicRoomDao;

  private volatile TranscodingRoomDao _transcodingRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(SCHEME_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `title` TEXT NOT NULL, `nick` TEXT NOT NULL, `url` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `thumbStoredPath` TEXT, `storedPath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `music` (`id` TEXT NOT NULL, `gid` TEXT NOT NULL, `version` INTEGER NOT NULL, `title` TEXT NOT NULL, `producer` TEXT NOT NULL, `duration` INTEGER NOT NULL, `url` TEXT NOT NULL, `previewUrl` TEXT NOT NULL, `storedPath` TEXT, `storedWaveformPath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transcoding_table` (`source_path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `transcorded_path` TEXT NOT NULL, PRIMARY KEY(`source_path`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `filter`");
        _db.execSQL("DROP TABLE IF EXISTS `music`");
        _db.execSQL("DROP TABLE IF EXISTS `transcoding_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, not only the first, so the tracker is attached to whichever database
        // is current.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without reading _db, so existing tables are taken as they
        // are.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, delegate, "resources-" + SCHEME_VERSION, "resources-" + SCHEME_VERSION))
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above; a write to a table not listed here would
    // not notify observers.
    return new InvalidationTracker(this, "filter", "music", "transcoding_table");
  }

  @Override
  public void clearAllTables() {
    // The writable database is obtained before the transaction starts, so the DELETEs run on it.
    // If any statement throws, endTransaction runs without success and rolls all three back.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filter`");
      _db.execSQL("DELETE FROM `music`");
      _db.execSQL("DELETE FROM `transcoding_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public FilterRoomDao filterDao() {
    // Checked once without the lock and again inside it, so concurrent first calls still create
    // just one FilterRoomDao_Impl.
    if (_filterRoomDao == null) {
      synchronized (this) {
        if (_filterRoomDao == null) _filterRoomDao = new FilterRoomDao_Impl(this);
      }
    }
    return _filterRoomDao;
  }

  @Override
  public MusicRoomDao musicDao() {
    if (_musicRoomDao == null) {
      synchronized (this) {
        if (_musicRoomDao == null) _musicRoomDao = new MusicRoomDao_Impl(this);
      }
    }
    return _musicRoomDao;
  }

  @Override
  public TranscodingRoomDao transcodingDao() {
    if (_transcodingRoomDao == null) {
      synchronized (this) {
        if (_transcodingRoomDao == null) _transcodingRoomDao = new TranscodingRoomDao_Impl(this);
      }
    }
    return _transcodingRoomDao;
  }
}
