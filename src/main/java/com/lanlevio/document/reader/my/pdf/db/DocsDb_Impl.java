/*
 * Room database implementation for a single `docs` table. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates the table, its unique path index and Room's master table with the
 * identity hash, then checks the live schema against the expected columns on open. onOpen stores
 * the opened database and starts invalidation tracking before notifying callbacks. getDocDao
 * creates one DocDao_Impl per database instance, using double-checked locking on a volatile field.
 * There are no auto migrations, and DocDao is registered with an empty type-converter list.
 */
package com.lanlevio.document.reader.my.pdf.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.DocDao;
import dao.DocDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DocsDb_Impl extends DocsDb {
    /**
     * Volatile so that the unlocked null check in getDocDao sees a fully built instance; the field
     * is only assigned inside synchronized(this).
     */
    public volatile DocDao_Impl docDao;

    public DocsDb_Impl() {
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and `docs` is the
        // only table tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "docs");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1; the first hash string passed after the delegate must
        // equal the hash stored in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Keep in step with onValidateSchema: only `uri` and `reserveText` are nullable,
                // and `path` defaults to ''.
                db.execSQL("CREATE TABLE IF NOT EXISTS `docs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `uri` TEXT, `page` INTEGER NOT NULL, `recentTime` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `isLock` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `bookmarkTime` INTEGER NOT NULL, `removed` INTEGER NOT NULL, `removedTime` INTEGER NOT NULL, `fromPick` INTEGER NOT NULL, `reserveText` TEXT, `reserveInt` INTEGER NOT NULL, `reserveLong` INTEGER NOT NULL)");
                // Unique index, so inserting a second row with an existing path violates the
                // constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_docs_path` ON `docs` (`path`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; if it differs from the first hash given to
                // RoomOpenHelper, Room treats the schema as changed.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6be5f162ce949b8322bf5cf052c04d3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the data table; the loop below calls just getClass on each callback,
                // so no callback method runs.
                db.execSQL("DROP TABLE IF EXISTS `docs`");
                final List<?> _callbacks = DocsDb_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<?> _callbacks = DocsDb_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigned before internalInitInvalidationTracker and the callbacks, so both see
                // the open database.
                DocsDb_Impl.this.mDatabase = db;
                DocsDb_Impl.this.internalInitInvalidationTracker(db);
                final List<?> _callbacks = DocsDb_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        // Each registered callback receives onOpen with the same database, in list
                        // order.
                        DocsDb_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step and removes FTS sync triggers; this schema
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 20 matches the 20 columns of `docs`.
                final HashMap<String, TableInfo.Column> _columnsDocs = new HashMap<String, TableInfo.Column>(20);
                // Only `id` has primary-key position 1, matching the single PRIMARY KEY column.
                _columnsDocs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDocs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // The default is the SQL literal '' with its quotes, matching DEFAULT '' in the
                // CREATE statement; a different string here would make validation fail.
                _columnsDocs.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", 1));
                _columnsDocs.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                // notNull is false because `uri` has no NOT NULL in the CREATE statement;
                // `reserveText` below is the only other nullable column.
                _columnsDocs.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
                _columnsDocs.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("recentTime", new TableInfo.Column("recentTime", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("readCount", new TableInfo.Column("readCount", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("bookmarkTime", new TableInfo.Column("bookmarkTime", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("removedTime", new TableInfo.Column("removedTime", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("fromPick", new TableInfo.Column("fromPick", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("reserveText", new TableInfo.Column("reserveText", "TEXT", false, 0, null, 1));
                _columnsDocs.put("reserveInt", new TableInfo.Column("reserveInt", "INTEGER", true, 0, null, 1));
                _columnsDocs.put("reserveLong", new TableInfo.Column("reserveLong", "INTEGER", true, 0, null, 1));
                // Empty set because the table declares no foreign keys.
                final HashSet _foreignKeysDocs = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDocs = new HashSet<TableInfo.Index>(1);
                // Mirrors the unique ascending index on `path` created in createAllTables.
                _indicesDocs.add(new TableInfo.Index("index_docs_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
                final TableInfo _infoDocs = new TableInfo("docs", _columnsDocs, _foreignKeysDocs, _indicesDocs);
                // Reads columns, foreign keys and indices of the live `docs` table so they can be
                // compared with the expected description.
                final TableInfo _existingDocs = TableInfo.read(db, "docs");
                // On any mismatch, returns false with both descriptions, and RoomOpenHelper
                // reports the failure with this message instead of opening the database.
                if (!_infoDocs.equals(_existingDocs)) {
                    return new RoomOpenHelper.ValidationResult(false, "docs(com.lanlevio.document.reader.my.pdf.db.data.DocEntity).\n"
                            + " Expected:\n" + _infoDocs + "\n"
                            + " Found:\n" + _existingDocs);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6be5f162ce949b8322bf5cf052c04d3", "a0168d64f1a9b66c0448bb582d50b815");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
        // The factory supplied in the configuration creates the real open helper around
        // _openCallback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Empty, because no auto migrations are declared.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, because no auto migration needs a spec class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // DocDao is listed with no required type converters.
        _typeConvertersMap.put(DocDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // false tells performClear that no foreign keys are involved; only `docs` is cleared.
        super.performClear(false, "docs");
    }

    @Override
    public final DocDao getDocDao() {
        // Fast path without the lock; the synchronized re-check means two racing threads still
        // create only one DocDao_Impl.
        if (docDao != null) {
            return docDao;
        } else {
            synchronized (this) {
                if(docDao == null) {
                    docDao = new DocDao_Impl(this);
                }
                return docDao;
            }
        }
    }
}
