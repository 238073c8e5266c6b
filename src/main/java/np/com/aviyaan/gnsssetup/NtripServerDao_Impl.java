/*
 * Stores and reads NtripServer records (id, address, port, mountpoint and password) in the
 * NtripServer table through Room. Three adapters built in the constructor serve insertAll, delete
 * and update, each inside one transaction that rolls back if the statement throws. The read
 * methods bind their arguments to a pooled query, copy cursor rows into new NtripServer objects,
 * and release the cursor and query in finally. getNtripId returns only the id and uses 0 for no
 * match, the same value the insert turns into NULL.
 */
package np.com.aviyaan.gnsssetup;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NtripServerDao_Impl implements NtripServerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NtripServer> __insertionAdapterOfNtripServer;

  private final EntityDeletionOrUpdateAdapter<NtripServer> __deletionAdapterOfNtripServer;

  private final EntityDeletionOrUpdateAdapter<NtripServer> __updateAdapterOfNtripServer;

  public NtripServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNtripServer = new EntityInsertionAdapter<NtripServer>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved server does not store 0 as its key; OR
        // ABORT throws on a conflict instead of overwriting.
        return "INSERT OR ABORT INTO `NtripServer` (`id`,`address`,`port`,`mountpoint`,`password`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NtripServer value) {
        // Slots follow the column list: 1 is id, 2 address, 3 port, 4 mountpoint and 5 password.
        // Each text field binds NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        stmt.bindLong(3, value.getPort());
        if (value.getMountpoint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMountpoint());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
      }
    };
    // Deletes by id only; the other field values in the passed object are ignored.
    this.__deletionAdapterOfNtripServer = new EntityDeletionOrUpdateAdapter<NtripServer>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NtripServer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NtripServer value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNtripServer = new EntityDeletionOrUpdateAdapter<NtripServer>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NtripServer` SET `id` = ?,`address` = ?,`port` = ?,`mountpoint` = ?,`password` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NtripServer value) {
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        stmt.bindLong(3, value.getPort());
        if (value.getMountpoint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMountpoint());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        // Slot 6 repeats the id for the WHERE clause, so the row keeps its key while address,
        // port, mountpoint and password are overwritten.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  // Inserts every server in one transaction. If any insert throws, endTransaction runs without the
  // success mark and none of the servers is kept.
  @Override
  public void insertAll(final NtripServer... servers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNtripServer.insert(servers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle's affected-row count is ignored, so deleting an id that is not stored passes silently.
  @Override
  public void delete(final NtripServer user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNtripServer.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern as delete, but it rewrites all five columns of the row that matches w's id.
  @Override
  public void update(final NtripServer w) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNtripServer.handle(w);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every stored server in no fixed order; an empty table gives an empty list.
  @Override
  public List<NtripServer> getAllServers() {
    final String _sql = "SELECT * FROM NtripServer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, so a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMountpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "mountpoint");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final List<NtripServer> _result = new ArrayList<NtripServer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NtripServer _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddress;
        // Address, mountpoint and password are each checked for NULL, so a NULL column becomes a
        // null field rather than a string.
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final int _tmpPort;
        // Port is read with getInt, matching the bindLong used when it is written.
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
        // The argument order must match the NtripServer constructor: id, address, port,
        // mountpoint, password.
        _item = new NtripServer(_tmpId,_tmpAddress,_tmpPort,_tmpMountpoint,_tmpPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to Room's pool, whether or not reading
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Only the first row is read, even though the query has no LIMIT; returns null when no row has
  // this id.
  @Override
  public NtripServer getServerByID(final int id) {
    final String _sql = "SELECT * FROM NtripServer WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMountpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "mountpoint");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final NtripServer _result;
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

  @Override
  public int getNtripId(final String address, final int port, final String mountpoint) {
    // All three values must match. A null address or mountpoint binds NULL, which never satisfies
    // =, so such a lookup always returns 0.
    final String _sql = "SELECT id FROM NtripServer WHERE address=? AND port = ? AND mountpoint = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, port);
    _argIndex = 3;
    if (mountpoint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mountpoint);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Column 0 is id, the only column selected; when no row matches, the result is 0.
      if(_cursor.moveToFirst()) {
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

  // No type converters are used by this DAO, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
