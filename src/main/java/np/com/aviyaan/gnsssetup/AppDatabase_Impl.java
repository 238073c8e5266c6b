/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO accessors for three
 * tables: NtripServer, WiFiSetting and CoordinateSystem. createOpenHelper wraps DatabaseOpenHelper
 * in a RoomOpenHelper, which checks the stored identity hash when the database opens. The same
 * three table names feed both the tracker and clearAllTables. The static helpers let code in
 * another package reach RoomDatabase's protected fields for the opened database and the registered
 * callbacks.
 */
package np.com.aviyaan.gnsssetup;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.gnss.CoordinateSystemBinding;
import app.gnss.DatabaseOpenHelper;
import app.gnss.NtripServerBinding;
import app.gnss.WiFiSettingBinding;

/**
 * The implementation Room's builder instantiates for AppDatabase, written by hand in the form
 * Room 2.6.1 generates (the annotation processor does not run). The schema, its version 2 and its
 * identity hash live in DatabaseOpenHelper; each table has one DAO object, built on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This is passed as both the current and the legacy identity hash. RoomOpenHelper rejects an
  // opened database whose stored hash matches neither.
  private static final String IDENTITY_HASH = "c8ae57808414cd3e55ca95608479fede";

  // Volatile, so a read outside the lock sees a fully built instance.
  private volatile NtripServerBinding _ntripServerBinding;

  private volatile WiFiSettingBinding _wiFiSettingBinding;

  private volatile CoordinateSystemBinding _coordinateSystemBinding;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new DatabaseOpenHelper(this), IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty. A table added to the
    // schema must also be listed below, or its observers are not told of changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NtripServer", "WiFiSetting", "CoordinateSystem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. If any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NtripServer`");
      _db.execSQL("DELETE FROM `WiFiSetting`");
      _db.execSQL("DELETE FROM `CoordinateSystem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint first moves write-ahead log pages into the main file. VACUUM cannot run
      // inside a transaction, so it is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO needs no type converters, hence the empty lists.
    _typeConvertersMap.put(NtripServerBinding.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WiFiSettingBinding.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CoordinateSystemBinding.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // DatabaseOpenHelper (package app.gnss) runs the open steps through these.
  @Override
  public void internalInitInvalidationTracker(@NonNull SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  public static void attachDatabase(AppDatabase_Impl database, SupportSQLiteDatabase db) {
    database.mDatabase = db;
  }

  public static List<? extends RoomDatabase.Callback> callbacksOnCreate(AppDatabase_Impl database) {
    // All three helpers return the same callback list; the caller decides which callback method to
    // run on it.
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> callbacksOnOpen(AppDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> callbacksOnDrop(AppDatabase_Impl database) {
    return database.mCallbacks;
  }

  @Override
  public NtripServerBinding ntripServerBinding() {
    // This is the fast path without the lock once the DAO exists. The second null check inside the
    // lock keeps two racing threads from each building one.
    if (_ntripServerBinding != null) {
      return _ntripServerBinding;
    } else {
      synchronized(this) {
        if(_ntripServerBinding == null) {
          _ntripServerBinding = new NtripServerBinding(this);
        }
        return _ntripServerBinding;
      }
    }
  }

  @Override
  public WiFiSettingBinding wifiSettingBinding() {
    if (_wiFiSettingBinding != null) {
      return _wiFiSettingBinding;
    } else {
      synchronized(this) {
        if(_wiFiSettingBinding == null) {
          _wiFiSettingBinding = new WiFiSettingBinding(this);
        }
        return _wiFiSettingBinding;
      }
    }
  }

  @Override
  public CoordinateSystemBinding coordinateSystemBinding() {
    if (_coordinateSystemBinding != null) {
      return _coordinateSystemBinding;
    } else {
      synchronized(this) {
        if(_coordinateSystemBinding == null) {
          _coordinateSystemBinding = new CoordinateSystemBinding(this);
        }
        return _coordinateSystemBinding;
      }
    }
  }
}
