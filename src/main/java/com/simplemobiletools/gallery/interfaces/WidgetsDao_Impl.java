/*
 * Stores and reads widget rows in a `widgets` table: saving a Widget with insert-or-replace,
 * deleting rows by widget_id, and loading every row back into Widget objects. The constructor
 * builds the insert adapter and the delete statement once over the shared database handle, and the
 * methods reuse them. Each write runs inside a transaction whose end sits in a finally block, so a
 * write that throws is never marked successful.
 */
package com.simplemobiletools.gallery.interfaces;

import android.database.Cursor;

import androidx.room.a0_2;
import androidx.room.i_2;
import androidx.room.u_2;
import androidx.room.x_2;

import com.simplemobiletools.gallery.models.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m7.a_2;
import m7.b_2;

import q7.k_2;

public final class WidgetsDao_Impl implements WidgetsDao {
  private final u_2 __db;

  private final i_2<Widget> __insertionAdapterOfWidget;

  private final a0_2 __preparedStmtOfDeleteWidgetId;

  public WidgetsDao_Impl(final u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidget = new i_2<Widget>(__db) {
      @Override
      protected String createQuery() {
        // Under SQLite's INSERT OR REPLACE, a row that clashes on a unique key is replaced instead
        // of failing.
        return "INSERT OR REPLACE INTO `widgets` (`id`,`widget_id`,`folder_path`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final k_2 statement, final Widget entity) {
        // Placeholders 1 to 3 follow the column order in the query; id and folder_path may be null
        // and take a separate call when they are, while widget_id is a plain int and is always
        // bound.
        if (entity.getId() == null) {
          statement.g0(1);
        } else {
          statement.V(1, entity.getId());
        }
        statement.V(2, entity.getWidgetId());
        if (entity.getFolderPath() == null) {
          statement.g0(3);
        } else {
          statement.O(3, entity.getFolderPath());
        }
      }
    };
    this.__preparedStmtOfDeleteWidgetId = new a0_2(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM widgets WHERE widget_id = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertOrUpdate(final Widget widget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfWidget.insertAndReturnId(widget);
      // Reached only when the insert returned without throwing, so endTransaction commits only in
      // that case.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWidgetId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try, and the outer finally hands it back even if
    // execution throws.
    final k_2 _stmt = __preparedStmtOfDeleteWidgetId.acquire();
    int _argIndex = 1;
    _stmt.V(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.l();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWidgetId.release(_stmt);
    }
  }

  @Override
  public List<Widget> getWidgets() {
    final String _sql = "SELECT * FROM widgets";
    // The 0 matches the query having no placeholders.
    final x_2 _statement = x_2.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      // Columns are found by name because SELECT * does not fix their order.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfWidgetId = a_2.e(_cursor, "widget_id");
      final int _cursorIndexOfFolderPath = a_2.e(_cursor, "folder_path");
      // Capacity is sized to the row count, so the list never grows while filling.
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Widget _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        _item = new Widget(_tmpId,_tmpWidgetId,_tmpFolderPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
