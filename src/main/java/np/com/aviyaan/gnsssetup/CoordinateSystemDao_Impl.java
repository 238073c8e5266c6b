/*
 * Maps CoordinateSystem objects to and from the CoordinateSystem table through Room. The
 * constructor prepares three statement adapters tied to one RoomDatabase. insertAll, delete and
 * update each run their adapter inside a single transaction. getAllCrs and getByName build a
 * pooled query, read the cursor rows into new CoordinateSystem objects, and release both cursor
 * and query in finally. The column names and the order of the fifteen bound parameters must stay
 * in step with the SQL strings and with the CoordinateSystem constructor.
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
public final class CoordinateSystemDao_Impl implements CoordinateSystemDao {
  // Database that every adapter and query in this class runs against; the constructor hands this
  // same instance to each adapter.
  private final RoomDatabase __db;

  // Reuses one prepared INSERT statement and binds each entity passed to insertAll in turn.
  private final EntityInsertionAdapter<CoordinateSystem> __insertionAdapterOfCoordinateSystem;

  // The delete and update adapters both match rows by id alone, so an entity whose id is not in
  // the table changes nothing.
  private final EntityDeletionOrUpdateAdapter<CoordinateSystem> __deletionAdapterOfCoordinateSystem;

  private final EntityDeletionOrUpdateAdapter<CoordinateSystem> __updateAdapterOfCoordinateSystem;

  public CoordinateSystemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoordinateSystem = new EntityInsertionAdapter<CoordinateSystem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object still holding the default id does not
        // store a literal 0 key; any other id is inserted as given. OR ABORT makes a conflicting
        // row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `CoordinateSystem` (`id`,`name`,`centralMeridian`,`scaleFactor`,`falseEasting`,`falseNorthing`,`ellipsoid_a`,`ellipsoid_b`,`tx`,`ty`,`tz`,`rx`,`ry`,`rz`,`scale_ppm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoordinateSystem value) {
        // Bind slots are 1-based and must follow the column list above: slot 1 is id, slot 2 is
        // name, and slots 3 to 15 hold the thirteen numeric values.
        stmt.bindLong(1, value.getId());
        // Name is the only value given a bindNull branch; the numeric values are bound directly
        // without a null check.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getCentralMeridian());
        stmt.bindDouble(4, value.getScaleFactor());
        stmt.bindDouble(5, value.getFalseEasting());
        stmt.bindDouble(6, value.getFalseNorthing());
        stmt.bindDouble(7, value.getEllipsoid_a());
        stmt.bindDouble(8, value.getEllipsoid_b());
        stmt.bindDouble(9, value.getTx());
        stmt.bindDouble(10, value.getTy());
        stmt.bindDouble(11, value.getTz());
        stmt.bindDouble(12, value.getRx());
        stmt.bindDouble(13, value.getRy());
        stmt.bindDouble(14, value.getRz());
        stmt.bindDouble(15, value.getScale_ppm());
      }
    };
    // Only the id is bound, so the other fields of the passed object play no part in finding the
    // row to delete.
    this.__deletionAdapterOfCoordinateSystem = new EntityDeletionOrUpdateAdapter<CoordinateSystem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CoordinateSystem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoordinateSystem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCoordinateSystem = new EntityDeletionOrUpdateAdapter<CoordinateSystem>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten; the row is found by the WHERE id, which is
        // bound last.
        return "UPDATE OR ABORT `CoordinateSystem` SET `id` = ?,`name` = ?,`centralMeridian` = ?,`scaleFactor` = ?,`falseEasting` = ?,`falseNorthing` = ?,`ellipsoid_a` = ?,`ellipsoid_b` = ?,`tx` = ?,`ty` = ?,`tz` = ?,`rx` = ?,`ry` = ?,`rz` = ?,`scale_ppm` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoordinateSystem value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getCentralMeridian());
        stmt.bindDouble(4, value.getScaleFactor());
        stmt.bindDouble(5, value.getFalseEasting());
        stmt.bindDouble(6, value.getFalseNorthing());
        stmt.bindDouble(7, value.getEllipsoid_a());
        stmt.bindDouble(8, value.getEllipsoid_b());
        stmt.bindDouble(9, value.getTx());
        stmt.bindDouble(10, value.getTy());
        stmt.bindDouble(11, value.getTz());
        stmt.bindDouble(12, value.getRx());
        stmt.bindDouble(13, value.getRy());
        stmt.bindDouble(14, value.getRz());
        stmt.bindDouble(15, value.getScale_ppm());
        // Slot 16 feeds the WHERE clause. Because it repeats the id from slot 1, the SET leaves
        // the key unchanged: for id 7 the statement becomes SET id = 7 ... WHERE id = 7.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  // All rows go in one transaction. If the third of three inserts throws, setTransactionSuccessful
  // is never reached and endTransaction rolls back the first two as well.
  @Override
  public void insertAll(final CoordinateSystem... crs) {
    // Room's check against running this blocking call inside a suspending transaction; it comes
    // before beginTransaction, so no transaction is opened when the check fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoordinateSystem.insert(crs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id matches crs. handle returns the affected-row count, but it is
  // dropped, so a missing row is not reported.
  @Override
  public void delete(final CoordinateSystem crs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoordinateSystem.handle(crs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertAll, wrapping a single UPDATE OR ABORT; a constraint
  // conflict throws and the change is rolled back.
  @Override
  public void update(final CoordinateSystem crs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCoordinateSystem.handle(crs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the whole table. The query has no ORDER BY, so row order is not fixed; an empty table
  // yields an empty list, not null.
  @Override
  public List<CoordinateSystem> getAllCrs() {
    final String _sql = "SELECT * FROM CoordinateSystem";
    // Takes a statement with zero arguments from Room's pool; it must be released in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and throw if a column is
      // absent, so a renamed column fails here rather than partway through a row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCentralMeridian = CursorUtil.getColumnIndexOrThrow(_cursor, "centralMeridian");
      final int _cursorIndexOfScaleFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleFactor");
      final int _cursorIndexOfFalseEasting = CursorUtil.getColumnIndexOrThrow(_cursor, "falseEasting");
      final int _cursorIndexOfFalseNorthing = CursorUtil.getColumnIndexOrThrow(_cursor, "falseNorthing");
      final int _cursorIndexOfEllipsoidA = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsoid_a");
      final int _cursorIndexOfEllipsoidB = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsoid_b");
      final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
      final int _cursorIndexOfTy = CursorUtil.getColumnIndexOrThrow(_cursor, "ty");
      final int _cursorIndexOfTz = CursorUtil.getColumnIndexOrThrow(_cursor, "tz");
      final int _cursorIndexOfRx = CursorUtil.getColumnIndexOrThrow(_cursor, "rx");
      final int _cursorIndexOfRy = CursorUtil.getColumnIndexOrThrow(_cursor, "ry");
      final int _cursorIndexOfRz = CursorUtil.getColumnIndexOrThrow(_cursor, "rz");
      final int _cursorIndexOfScalePpm = CursorUtil.getColumnIndexOrThrow(_cursor, "scale_ppm");
      // Sized from the row count so the list does not grow while it is filled.
      final List<CoordinateSystem> _result = new ArrayList<CoordinateSystem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoordinateSystem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // A NULL name stays null in the object instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpCentralMeridian;
        _tmpCentralMeridian = _cursor.getDouble(_cursorIndexOfCentralMeridian);
        final double _tmpScaleFactor;
        _tmpScaleFactor = _cursor.getDouble(_cursorIndexOfScaleFactor);
        final double _tmpFalseEasting;
        _tmpFalseEasting = _cursor.getDouble(_cursorIndexOfFalseEasting);
        final double _tmpFalseNorthing;
        _tmpFalseNorthing = _cursor.getDouble(_cursorIndexOfFalseNorthing);
        final double _tmpEllipsoid_a;
        _tmpEllipsoid_a = _cursor.getDouble(_cursorIndexOfEllipsoidA);
        final double _tmpEllipsoid_b;
        _tmpEllipsoid_b = _cursor.getDouble(_cursorIndexOfEllipsoidB);
        final double _tmpTx;
        _tmpTx = _cursor.getDouble(_cursorIndexOfTx);
        final double _tmpTy;
        _tmpTy = _cursor.getDouble(_cursorIndexOfTy);
        final double _tmpTz;
        _tmpTz = _cursor.getDouble(_cursorIndexOfTz);
        final double _tmpRx;
        _tmpRx = _cursor.getDouble(_cursorIndexOfRx);
        final double _tmpRy;
        _tmpRy = _cursor.getDouble(_cursorIndexOfRy);
        final double _tmpRz;
        _tmpRz = _cursor.getDouble(_cursorIndexOfRz);
        final double _tmpScale_ppm;
        _tmpScale_ppm = _cursor.getDouble(_cursorIndexOfScalePpm);
        // The argument order must match the CoordinateSystem constructor: id, name, then the
        // thirteen numeric values in the same order as the SELECT indices.
        _item = new CoordinateSystem(_tmpId,_tmpName,_tmpCentralMeridian,_tmpScaleFactor,_tmpFalseEasting,_tmpFalseNorthing,_tmpEllipsoid_a,_tmpEllipsoid_b,_tmpTx,_tmpTy,_tmpTz,_tmpRx,_tmpRy,_tmpRz,_tmpScale_ppm);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool; both steps run even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose name equals the argument, or null when no row matches.
  @Override
  public CoordinateSystem getByName(final String name) {
    // LIMIT 1 keeps a single row when several share a name; with no ORDER BY, which one comes back
    // is up to SQLite.
    final String _sql = "SELECT * FROM CoordinateSystem WHERE name=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and name=NULL is never true, so getByName(null) always returns
    // null, even when rows with a NULL name exist.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCentralMeridian = CursorUtil.getColumnIndexOrThrow(_cursor, "centralMeridian");
      final int _cursorIndexOfScaleFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleFactor");
      final int _cursorIndexOfFalseEasting = CursorUtil.getColumnIndexOrThrow(_cursor, "falseEasting");
      final int _cursorIndexOfFalseNorthing = CursorUtil.getColumnIndexOrThrow(_cursor, "falseNorthing");
      final int _cursorIndexOfEllipsoidA = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsoid_a");
      final int _cursorIndexOfEllipsoidB = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsoid_b");
      final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
      final int _cursorIndexOfTy = CursorUtil.getColumnIndexOrThrow(_cursor, "ty");
      final int _cursorIndexOfTz = CursorUtil.getColumnIndexOrThrow(_cursor, "tz");
      final int _cursorIndexOfRx = CursorUtil.getColumnIndexOrThrow(_cursor, "rx");
      final int _cursorIndexOfRy = CursorUtil.getColumnIndexOrThrow(_cursor, "ry");
      final int _cursorIndexOfRz = CursorUtil.getColumnIndexOrThrow(_cursor, "rz");
      final int _cursorIndexOfScalePpm = CursorUtil.getColumnIndexOrThrow(_cursor, "scale_ppm");
      final CoordinateSystem _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpCentralMeridian;
        _tmpCentralMeridian = _cursor.getDouble(_cursorIndexOfCentralMeridian);
        final double _tmpScaleFactor;
        _tmpScaleFactor = _cursor.getDouble(_cursorIndexOfScaleFactor);
        final double _tmpFalseEasting;
        _tmpFalseEasting = _cursor.getDouble(_cursorIndexOfFalseEasting);
        final double _tmpFalseNorthing;
        _tmpFalseNorthing = _cursor.getDouble(_cursorIndexOfFalseNorthing);
        final double _tmpEllipsoid_a;
        _tmpEllipsoid_a = _cursor.getDouble(_cursorIndexOfEllipsoidA);
        final double _tmpEllipsoid_b;
        _tmpEllipsoid_b = _cursor.getDouble(_cursorIndexOfEllipsoidB);
        final double _tmpTx;
        _tmpTx = _cursor.getDouble(_cursorIndexOfTx);
        final double _tmpTy;
        _tmpTy = _cursor.getDouble(_cursorIndexOfTy);
        final double _tmpTz;
        _tmpTz = _cursor.getDouble(_cursorIndexOfTz);
        final double _tmpRx;
        _tmpRx = _cursor.getDouble(_cursorIndexOfRx);
        final double _tmpRy;
        _tmpRy = _cursor.getDouble(_cursorIndexOfRy);
        final double _tmpRz;
        _tmpRz = _cursor.getDouble(_cursorIndexOfRz);
        final double _tmpScale_ppm;
        _tmpScale_ppm = _cursor.getDouble(_cursorIndexOfScalePpm);
        _result = new CoordinateSystem(_tmpId,_tmpName,_tmpCentralMeridian,_tmpScaleFactor,_tmpFalseEasting,_tmpFalseNorthing,_tmpEllipsoid_a,_tmpEllipsoid_b,_tmpTx,_tmpTy,_tmpTz,_tmpRx,_tmpRy,_tmpRz,_tmpScale_ppm);
      } else {
        _result = null;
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
