/*
 * Acts as a Room-style data access object for NtripServer rows on an AppDatabase_Impl, and also as
 * a ViewBinding whose root is read from the same lock field. Reads acquire a pooled
 * RoomSQLiteQuery, bind arguments in placeholder order and run it with DBUtil.query. They then map
 * the cursor to NtripServer objects, and close the cursor and release the statement in finally.
 * Each write wraps one adapter call in a transaction that commits only when the call returns
 * normally. The interface methods delegate to these helpers, some reordering arguments.
 */
package app.gnss;

import android.database.Cursor;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import np.com.aviyaan.gnsssetup.AppDatabase_Impl;
import np.com.aviyaan.gnsssetup.NtripServer;
import np.com.aviyaan.gnsssetup.NtripServerDao;

public final class NtripServerBinding implements ViewBinding, NtripServerDao {

  // These fields are shared by the database and the view uses of this class.
  public Object lock;
  public Object handler;
  public Object currentRequest;
  public Object pendingTask;

  /**
   * The database role: lock holds the database, handler the insert adapter, currentRequest the
   * update adapter and pendingTask the delete adapter.
   */
  public NtripServerBinding(AppDatabase_Impl database) {
    this.lock = database;
    this.handler = new EntityInserter(database, 1);
    this.currentRequest = new EntityWriter(database, 3);
    this.pendingTask = new EntityWriter(database, 2);
  }

  @Override
  public View getRoot() {
    // Works only when lock holds a ConstraintLayout; with the database constructor lock holds the
    // database, and this cast throws ClassCastException.
    return ((ConstraintLayout) lock);
  }

  /**
   * The Java parameters put port first, but binding follows the SQL placeholders: 1 is address, 2
   * is port, 3 is mountpoint. Returns 0 when no row matches.
   */
  public int findIdByAddress(int port, String address, String mountpoint) {
    final String sql = "SELECT id FROM NtripServer WHERE address=? AND port = ? AND mountpoint = ? LIMIT 1";
    int _argIndex = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argIndex);
    // A null is bound as SQL NULL, and since address=NULL is never true in SQL, a null address or
    // mountpoint matches no row and yields 0.
    if (address == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, address);
    }
    _statement.bindLong(2, port);
    if (mountpoint == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, mountpoint);
    }
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    // Room's guard, which throws IllegalStateException if this blocking call runs in a context
    // tied to a suspending transaction that it is not part of.
    appDatabase.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(appDatabase, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public NtripServer findById(int id) {
    final String _sql = "SELECT * FROM NtripServer WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    appDatabase.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(appDatabase, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a missing column throws IllegalArgumentException
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMountpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "mountpoint");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final NtripServer _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        final String _tmpMountpoint;
        if (_cursor.isNull(_cursorIndexOfMountpoint)) {
          _tmpMountpoint = null;
        } else {
          _tmpMountpoint = _cursor.getString(_cursorIndexOfMountpoint);
        }
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result = new NtripServer(_tmpId,_tmpAddress,_tmpPort,_tmpMountpoint,_tmpPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void insertNtripServers(NtripServer... ntripServers) {
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    appDatabase.assertNotSuspendingTransaction();
    // All servers in the varargs go into one transaction: if the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    appDatabase.beginTransaction();
    try {
      ((EntityInserter) handler).insert(ntripServers);
      appDatabase.setTransactionSuccessful();
    } finally {
      appDatabase.endTransaction();
    }
  }

  public void updateNtripServers(NtripServer ntripServer) {
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    appDatabase.assertNotSuspendingTransaction();
    appDatabase.beginTransaction();
    try {
      ((EntityWriter) currentRequest).handle(ntripServer);
      appDatabase.setTransactionSuccessful();
    } finally {
      appDatabase.endTransaction();
    }
  }

  @Override
  public void delete(NtripServer ntripServer) {
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    appDatabase.assertNotSuspendingTransaction();
    appDatabase.beginTransaction();
    try {
      ((EntityWriter) pendingTask).handle(ntripServer);
      appDatabase.setTransactionSuccessful();
    } finally {
      appDatabase.endTransaction();
    }
  }

  @Override
  public List<NtripServer> getAllServers() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NtripServer", 0);
    AppDatabase_Impl appDatabase = (AppDatabase_Impl) lock;
    appDatabase.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(appDatabase, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMountpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "mountpoint");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      // The list is sized to the row count, and an empty table returns an empty list rather than
      // null.
      final List<NtripServer> _result = new ArrayList<NtripServer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Unlike findById, text columns are read here without isNull checks.
        _result.add(new NtripServer(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfAddress),
            _cursor.getInt(_cursorIndexOfPort), _cursor.getString(_cursorIndexOfMountpoint),
            _cursor.getString(_cursorIndexOfPassword)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NtripServer getServerByID(int id) {
    return findById(id);
  }

  @Override
  public int getNtripId(String address, int port, String mountpoint) {
    // Reorders the arguments to match findIdByAddress, which takes port first.
    return findIdByAddress(port, address, mountpoint);
  }

  @Override
  public void insertAll(NtripServer... servers) {
    insertNtripServers(servers);
  }

  @Override
  public void update(NtripServer w) {
    updateNtripServers(w);
  }

  /**
   * Leaves all four fields null, so getRoot returns null and the database methods throw
   * NullPointerException until the fields are assigned.
   */
  public NtripServerBinding() {}

}
