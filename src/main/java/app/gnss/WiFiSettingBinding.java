/*
 * Plays one of two roles set by its constructor. Built from an AppDatabase_Impl, it is a
 * Room-style data access object for WiFiSetting rows, with root holding the database and the other
 * three fields holding adapters. Built from views, it is a ViewBinding that holds a root ViewGroup
 * and three child views in the same fields. Reads bind arguments, run through DBUtil.query, and
 * close the cursor and release the statement in finally. Writes run one adapter call inside a
 * transaction that commits only on normal return, and interface methods delegate to these helpers.
 */
package app.gnss;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import np.com.aviyaan.gnsssetup.AppDatabase_Impl;
import np.com.aviyaan.gnsssetup.WiFiSetting;
import np.com.aviyaan.gnsssetup.WifiSettingDao;

public final class WiFiSettingBinding implements ViewBinding, WifiSettingDao {

  // 1 for a ConstraintLayout root, otherwise a LinearLayout root
  public final int variant;
  /**
   * In the database role these four hold the database and its adapters; in the view role they hold
   * the root view and three child views, despite the adapter names.
   */
  public final Object root;
  public final Object insertAdapter;
  public final Object deleteAdapter;
  public final Object updateAdapter;

  public WiFiSettingBinding(AppDatabase_Impl root) {
    // Variant 0 sends getRoot down the LinearLayout cast, so calling getRoot on a database
    // instance throws ClassCastException.
    this.variant = 0;
    this.root = root;
    this.insertAdapter = new EntityInserter(root, 2);
    this.deleteAdapter = new EntityWriter(root, 4);
    this.updateAdapter = new EntityWriter(root, 5);
  }

  /**
   * Instances built here hold views in root and the adapter fields, so the database methods throw
   * ClassCastException on their casts.
   */
  public WiFiSettingBinding(ViewGroup rootView, View first, View second, View third, int variant) {
    this.variant = variant;
    this.root = rootView;
    this.insertAdapter = first;
    this.deleteAdapter = second;
    this.updateAdapter = third;
  }

  /**
   * Returns the first matching id, or 0 if none; a null ssid is bound as SQL NULL, which ssid=?
   * never matches, so it also yields 0.
   */
  public int findIdBySsid(String ssid) {
    final String sql = "SELECT id FROM WiFiSetting WHERE ssid=? LIMIT 1";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }

    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _stmt, false, null);
    try {
      int _tmp;
      if(cursor.moveToFirst()) {
        _tmp = cursor.getInt(0);
      } else {
        _tmp = 0;
      }
      return _tmp;
    } finally {
      // Runs even if reading throws, returning the statement to Room's pool.
      cursor.close();
      _stmt.release();
    }
  }

  public void insertWifiSettings(WiFiSetting... wiFiSettings) {
    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    // Every setting in the varargs shares one transaction; if the adapter throws, endTransaction
    // rolls the whole batch back.
    database.beginTransaction();
    try {
      ((EntityInserter) insertAdapter).insert(wiFiSettings);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public WiFiSetting findWifiSettingById(int id) {
    final String sql = "SELECT * FROM WiFiSetting WHERE id = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sql,1);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(cursor, "ssid");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(cursor, "password");
      final WiFiSetting _result;
      // Only the first row is mapped, null text columns stay null, and no match returns null.
      if (cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = cursor.getInt(_cursorIndexOfId);
        final String _tmpSsid;
        if (cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null;
        } else {
          _tmpSsid = cursor.getString(_cursorIndexOfSsid);
        }
        final String _tmpPassword;
        if (cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = cursor.getString(_cursorIndexOfPassword);
        }
        _result = new WiFiSetting(_tmpId,_tmpSsid,_tmpPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
      _stmt.release();
    }
  }

  public void updateWifiSettings(WiFiSetting wiFiSetting) {
    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      ((EntityWriter) updateAdapter).handle(wiFiSetting);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(WiFiSetting wiFiSetting) {
    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      ((EntityWriter) deleteAdapter).handle(wiFiSetting);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WiFiSetting> getAllWiFiSettings() {
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("SELECT * FROM WiFiSetting", 0);
    AppDatabase_Impl database = (AppDatabase_Impl) root;
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(cursor, "ssid");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(cursor, "password");
      // Presized to the row count; an empty table gives an empty list, and text columns here are
      // read without isNull checks.
      final List<WiFiSetting> _result = new ArrayList<WiFiSetting>(cursor.getCount());
      while (cursor.moveToNext()) {
        _result.add(new WiFiSetting(cursor.getInt(_cursorIndexOfId), cursor.getString(_cursorIndexOfSsid),
            cursor.getString(_cursorIndexOfPassword)));
      }
      return _result;
    } finally {
      cursor.close();
      _stmt.release();
    }
  }

  @Override
  public WiFiSetting getWiFiByID(int id) {
    return findWifiSettingById(id);
  }

  @Override
  public int getWifiId(String ssid) {
    return findIdBySsid(ssid);
  }

  @Override
  public void insertAll(WiFiSetting... wifi) {
    insertWifiSettings(wifi);
  }

  @Override
  public void update(WiFiSetting w) {
    updateWifiSettings(w);
  }

  @Override
  public View getRoot() {
    // A root that is not the type chosen here makes the cast throw ClassCastException, while a
    // null root passes either cast and is returned as null.
    switch (variant) {
      case 1:
        return (ConstraintLayout) root;
      default:
        return (LinearLayout) root;
    }
  }

}
