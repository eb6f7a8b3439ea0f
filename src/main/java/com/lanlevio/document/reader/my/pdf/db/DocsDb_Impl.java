package com.lanlevio.document.reader.my.pdf.db;

import androidx.datastore.preferences.protobuf.h1_2;

import dao.DocDao;
import dao.DocDao_Impl;

import j3.g_2;
import j3.m_2;
import j3.x_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database has one table, `docs`; its CREATE statement, the column map in g() and the index
 * entry must always agree.
 */
public final class DocsDb_Impl extends DocsDb {
    /**
     * It is volatile so that the unlocked read in getDocDao sees a fully built DAO published by
     * another thread.
     */
    public volatile DocDao_Impl docDao;

    public DocsDb_Impl() {
    }

    @Override
    public final m_2 d() {
        // There are no shadow tables and no views, and "docs" is the only table named; a new table
        // must be added here too.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new m_2(this, _shadowTablesMap, _viewTables, "docs");
    }

    @Override
    public final n3.c_2 e(final g_2 config) {
        final x_2 _openCallback = new x_2(config, new x_2.a_2(1) {
            @Override
            public void a(o3.c_2 db) {
                // Because `path` is NOT NULL DEFAULT '' and uniquely indexed, only one row may
                // ever omit a path.
                db.E("CREATE TABLE IF NOT EXISTS `docs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `uri` TEXT, `page` INTEGER NOT NULL, `recentTime` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `isLock` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `bookmarkTime` INTEGER NOT NULL, `removed` INTEGER NOT NULL, `removedTime` INTEGER NOT NULL, `fromPick` INTEGER NOT NULL, `reserveText` TEXT, `reserveInt` INTEGER NOT NULL, `reserveLong` INTEGER NOT NULL)");
                // Two rows can never share a path, and that includes the empty default.
                db.E("CREATE UNIQUE INDEX IF NOT EXISTS `index_docs_path` ON `docs` (`path`)");
                db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE leaves exactly one identity row however
                // often this runs; the hash must equal the first string passed after this
                // callback.
                db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6be5f162ce949b8322bf5cf052c04d3')");
            }

            // Only `docs` is dropped; room_master_table survives, and every document row is lost.
            @Override
            public void b(o3.c_2 db) {
                db.E("DROP TABLE IF EXISTS `docs`");
                final List<?> _callbacks = DocsDb_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void c() {
                final List<?> _callbacks = DocsDb_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public void d(o3.c_2 db) {
                // The connection is stored first, so l(db) and each listener run with it already
                // set.
                DocsDb_Impl.this.a = db;
                DocsDb_Impl.this.l(db);
                final List<?> _callbacks = DocsDb_Impl.this.g;
                if (_callbacks != null) {
                    // _size is read once, so entries added during the loop are not visited.
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        DocsDb_Impl.this.g.get(_i).a(db);
                    }
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f(o3.c_2 db) {
                l3.b_2.a(db);
            }

            @Override
            public x_2.b_2 g(o3.c_2 db) {
                // The capacity of 20 equals the column count in the CREATE statement.
                final HashMap<String, l3.c_2.a_2> _columnsDocs = new HashMap<String, l3.c_2.a_2>(20);
                // Only `id` carries 1 in the first argument, matching the single PRIMARY KEY
                // column.
                _columnsDocs.put("id", new l3.c_2.a_2(1, "id", "INTEGER", null, true, 1));
                _columnsDocs.put("name", new l3.c_2.a_2(0, "name", "TEXT", null, true, 1));
                // The default "''" mirrors DEFAULT '' in the DDL; leaving it out would make the
                // comparison fail.
                _columnsDocs.put("path", new l3.c_2.a_2(0, "path", "TEXT", "''", true, 1));
                _columnsDocs.put("size", new l3.c_2.a_2(0, "size", "INTEGER", null, true, 1));
                _columnsDocs.put("date", new l3.c_2.a_2(0, "date", "INTEGER", null, true, 1));
                _columnsDocs.put("updateTime", new l3.c_2.a_2(0, "updateTime", "INTEGER", null, true, 1));
                _columnsDocs.put("type", new l3.c_2.a_2(0, "type", "TEXT", null, true, 1));
                // Here and for reserveText the flag is false, because these are the only two
                // nullable columns.
                _columnsDocs.put("uri", new l3.c_2.a_2(0, "uri", "TEXT", null, false, 1));
                _columnsDocs.put("page", new l3.c_2.a_2(0, "page", "INTEGER", null, true, 1));
                _columnsDocs.put("recentTime", new l3.c_2.a_2(0, "recentTime", "INTEGER", null, true, 1));
                _columnsDocs.put("readCount", new l3.c_2.a_2(0, "readCount", "INTEGER", null, true, 1));
                _columnsDocs.put("isLock", new l3.c_2.a_2(0, "isLock", "INTEGER", null, true, 1));
                _columnsDocs.put("bookmark", new l3.c_2.a_2(0, "bookmark", "INTEGER", null, true, 1));
                _columnsDocs.put("bookmarkTime", new l3.c_2.a_2(0, "bookmarkTime", "INTEGER", null, true, 1));
                _columnsDocs.put("removed", new l3.c_2.a_2(0, "removed", "INTEGER", null, true, 1));
                _columnsDocs.put("removedTime", new l3.c_2.a_2(0, "removedTime", "INTEGER", null, true, 1));
                _columnsDocs.put("fromPick", new l3.c_2.a_2(0, "fromPick", "INTEGER", null, true, 1));
                _columnsDocs.put("reserveText", new l3.c_2.a_2(0, "reserveText", "TEXT", null, false, 1));
                _columnsDocs.put("reserveInt", new l3.c_2.a_2(0, "reserveInt", "INTEGER", null, true, 1));
                _columnsDocs.put("reserveLong", new l3.c_2.a_2(0, "reserveLong", "INTEGER", null, true, 1));
                final HashSet _foreignKeysDocs = new HashSet(0);
                final HashSet<l3.c_2.d_2> _indicesDocs = new HashSet<l3.c_2.d_2>(1);
                // This must match the CREATE UNIQUE INDEX above: the same name, the column `path`,
                // ASC order and unique set to true.
                _indicesDocs.add(new l3.c_2.d_2("index_docs_path", Arrays.asList("path"), Arrays.asList("ASC"), true));
                final l3.c_2 _infoDocs = new l3.c_2("docs", _columnsDocs, _foreignKeysDocs, _indicesDocs);
                final l3.c_2 _existingDocs = l3.c_2.a(db, "docs");
                // When the two differ, the result is false and both descriptions are printed;
                // nothing in the database is changed.
                if (!_infoDocs.equals(_existingDocs)) {
                    return new x_2.b_2(false, "docs(com.lanlevio.document.reader.my.pdf.db.data.DocEntity).\n"
                            + " Expected:\n" + _infoDocs + "\n"
                            + " Found:\n" + _existingDocs);
                }
                return new x_2.b_2(true, null);
            }
        }, "a6be5f162ce949b8322bf5cf052c04d3", "a0168d64f1a9b66c0448bb582d50b815");
        final n3.c_2.b_2 _sqliteConfig = new n3.c_2.b_2(config.a, config.b, _openCallback, false, false);
        return config.c.a(_sqliteConfig);
    }

    @Override
    public final List<k3.a_2> f() {
        // The empty list is fixed-size, so a caller cannot add entries to it.
        return Arrays.asList(new k3.a_2[0]);
    }

    @Override
    public final Set<Class<? extends h1_2>> h() {
        // Each call returns a new, empty, mutable set.
        final HashSet<Class<? extends h1_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h1_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // DocDao is mapped to an immutable empty list.
        _typeConvertersMap.put(DocDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final DocDao getDocDao() {
        // Double-checked locking creates at most one DocDao_Impl per database instance, and later
        // calls skip the lock.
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
