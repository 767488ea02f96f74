/*
 * Stores and reads date-taken records in the date_takens table through a RoomDatabase. The
 * constructor builds one insertion adapter that binds a DateTaken to an INSERT OR REPLACE
 * statement, and insertAll runs it for a whole list inside a single transaction. The two read
 * methods run SELECT queries and turn each cursor row back into a DateTaken. Reads pick columns by
 * position, so the column order in each SQL string must match the cursor indexes used in the
 * mapping loop.
 */
package com.simplemobiletools.gallery.interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.simplemobiletools.gallery.models.DateTaken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DateTakensDao_Impl implements DateTakensDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insertAll call; it compiles the INSERT once against __db and binds one entity
   * per row.
   */
  private final EntityInsertionAdapter<DateTaken> __insertionAdapterOfDateTaken;

  public DateTakensDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDateTaken = new EntityInsertionAdapter<DateTaken>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the existing row
        // instead of aborting the batch.
        return "INSERT OR REPLACE INTO `date_takens` (`id`,`full_path`,`filename`,`parent_path`,`date_taken`,`last_fixed`,`last_modified`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DateTaken entity) {
        // Placeholders are 1-based and follow the column list above; nullable fields bind SQL NULL
        // instead of passing null to bindLong or bindString.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        if (entity.getFullPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getFullPath());
        }
        if (entity.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getFilename());
        }
        if (entity.getParentPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getParentPath());
        }
        // These three getters are bound straight away with no null branch, so each row always gets
        // a number in these columns.
        stmt.bindLong(5, entity.getTaken());
        stmt.bindLong(6, entity.getLastFixed());
        stmt.bindLong(7, entity.getLastModified());
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a string or an integer, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<DateTaken> getAllDateTakens() {
    // id is not selected, so every DateTaken returned here is built with a null id (see the
    // constructor call below).
    final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking query if a suspending transaction is active, so it must not be
    // called from one.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized with the row count; an empty table gives an empty list, never null.
      final List<DateTaken> _result = new ArrayList<DateTaken>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DateTaken _item;
        final String _tmpFull_path;
        if (_cursor.isNull(0)) {
          _tmpFull_path = null;
        } else {
          _tmpFull_path = _cursor.getString(0);
        }
        final String _tmpFilename;
        if (_cursor.isNull(1)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(1);
        }
        final String _tmpParent_path;
        if (_cursor.isNull(2)) {
          _tmpParent_path = null;
        } else {
          _tmpParent_path = _cursor.getString(2);
        }
        final long _tmpTaken;
        _tmpTaken = _cursor.getLong(3);
        final int _tmpLast_fixed;
        _tmpLast_fixed = _cursor.getInt(4);
        final long _tmpLast_modified;
        _tmpLast_modified = _cursor.getLong(5);
        _item = new DateTaken(null,_tmpFull_path,_tmpFilename,_tmpParent_path,_tmpTaken,_tmpLast_fixed,_tmpLast_modified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DateTaken> getDateTakensFromPath(String path) {
    // COLLATE NOCASE ignores ASCII case, so a path of /DCIM/Camera matches a stored parent_path of
    // /dcim/camera.
    final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens WHERE parent_path = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null path binds NULL; parent_path = NULL is never true in SQL, so that call returns an
    // empty list.
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DateTaken> _result = new ArrayList<DateTaken>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DateTaken _item;
        final String _tmpFull_path;
        if (_cursor.isNull(0)) {
          _tmpFull_path = null;
        } else {
          _tmpFull_path = _cursor.getString(0);
        }
        final String _tmpFilename;
        if (_cursor.isNull(1)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(1);
        }
        final String _tmpParent_path;
        if (_cursor.isNull(2)) {
          _tmpParent_path = null;
        } else {
          _tmpParent_path = _cursor.getString(2);
        }
        final long _tmpTaken;
        _tmpTaken = _cursor.getLong(3);
        final int _tmpLast_fixed;
        _tmpLast_fixed = _cursor.getInt(4);
        final long _tmpLast_modified;
        _tmpLast_modified = _cursor.getLong(5);
        _item = new DateTaken(null,_tmpFull_path,_tmpFilename,_tmpParent_path,_tmpTaken,_tmpLast_fixed,_tmpLast_modified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<DateTaken> dateTakens) {
    // One transaction covers the whole list: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back. An empty list commits
    // nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDateTaken.insert(dateTakens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
