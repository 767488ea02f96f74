/*
 * Manages the favorites table through a RoomDatabase: adding entries, renaming, deleting and
 * clearing them, and checking which paths are favorites. The constructor prepares one insertion
 * adapter and three reusable write statements. Each write method acquires its statement, binds
 * arguments, runs it inside a transaction and releases it in a finally block so later calls can
 * reuse it. Path matches use COLLATE NOCASE, so lookups, updates and deletes treat paths that
 * differ only in ASCII letter case as equal, while getValidFavoritePaths also depends on the media
 * table in the same database.
 */
package com.simplemobiletools.gallery.interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.simplemobiletools.gallery.models.Favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoritesDao_Impl implements FavoritesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  /**
   * Shared statements are compiled once and handed out by acquire; each acquire must be paired
   * with release, as the write methods below do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoritePath;

  private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE lets a row that collides with an existing key replace it instead of failing.
        return "INSERT OR REPLACE INTO `favorites` (`id`,`full_path`,`filename`,`parent_path`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Favorite entity) {
        // Fields bind by 1-based position in the column list; null values bind SQL NULL.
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
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the update breaks a uniqueness constraint, the conflicting
        // existing row is removed and the update still goes through.
        final String _query = "UPDATE OR REPLACE favorites SET filename = ?, full_path = ?, parent_path = ? WHERE full_path = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavoritePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE full_path = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfClearFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearFavorites() {
    // Acquire, then transaction, then release: the nested finally blocks end the transaction and
    // return the statement even if the delete throws.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFavorites.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearFavorites.release(_stmt);
    }
  }

  @Override
  public void deleteFavoritePath(String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoritePath.acquire();
    // One placeholder only; a null path binds NULL, and full_path = NULL matches no row, so
    // nothing is deleted.
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFavoritePath.release(_stmt);
    }
  }

  @Override
  public List<String> getValidFavoritePaths() {
    // Returns only favorites whose full_path also appears in media with deleted_ts of 0; favorites
    // with no media row, or whose media row has a nonzero deleted_ts, are left out. A path joined
    // to several media rows appears once per match.
    final String _sql = "SELECT favorites.full_path FROM favorites INNER JOIN media ON favorites.full_path = media.full_path WHERE media.deleted_ts = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL full_path comes back as a null element rather than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(Favorite favorite) {
    // A single insert still runs in its own transaction, so a failure leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavorite.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Favorite> favorites) {
    // Every favorite is written in one transaction; if any insert throws, none of this call's rows
    // are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavorite.insert(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isFavorite(String path) {
    final String _sql = "SELECT id FROM favorites WHERE full_path = ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is read: a row with id 7 gives true, a row with id 0 gives
      // false, and no matching row gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        return _tmp != 0;
      } else {
        return false;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFavorite(String filename, String newPath, String newParentPath,
      String oldPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    // Arguments bind in SET order and then WHERE: filename, newPath and newParentPath at 1 to 3,
    // oldPath at 4. For example ("b.jpg", "/x/b.jpg", "/x", "/y/a.jpg") moves the row stored for
    // /y/a.jpg to the new name and folder.
    int _argIndex = 1;
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 3;
    if (newParentPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newParentPath);
    }
    _argIndex = 4;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    // An update that matches no row still commits and changes nothing.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }
}
