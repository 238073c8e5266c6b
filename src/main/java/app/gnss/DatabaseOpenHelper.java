/*
 * Room open-helper delegate for schema version 2, covering the NtripServer, WiFiSetting and
 * CoordinateSystem tables. Room calls createAllTables on a fresh file, dropAllTables on a
 * destructive migration, onValidateSchema to compare the file with the expected tables, and onOpen
 * each time the database opens. Each lifecycle step also forwards to the RoomDatabase.Callback
 * lists read from the held AppDatabase_Impl. The CREATE statements, the column maps in
 * onValidateSchema and the stored identity hash must all describe the same schema, or validation
 * fails.
 */
package app.gnss;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import np.com.aviyaan.gnsssetup.AppDatabase_Impl;

public final class DatabaseOpenHelper extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;

    public DatabaseOpenHelper(AppDatabase_Impl database) {
        // Version 2 is the schema version that Room compares with the version stored in the file
        // to decide whether migrations run.
        super(2);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS turns each CREATE into a no-op when the table is already present; the
        // column names, types and NOT NULL flags here must match onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NtripServer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT NOT NULL, `port` INTEGER NOT NULL, `mountpoint` TEXT NOT NULL, `password` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WiFiSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssid` TEXT NOT NULL, `password` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CoordinateSystem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `centralMeridian` REAL NOT NULL, `scaleFactor` REAL NOT NULL, `falseEasting` REAL NOT NULL, `falseNorthing` REAL NOT NULL, `ellipsoid_a` REAL NOT NULL, `ellipsoid_b` REAL NOT NULL, `tx` REAL NOT NULL, `ty` REAL NOT NULL, `tz` REAL NOT NULL, `rx` REAL NOT NULL, `ry` REAL NOT NULL, `rz` REAL NOT NULL, `scale_ppm` REAL NOT NULL)");
        // The master table holds the schema identity hash, and INSERT OR REPLACE on id 42 keeps a
        // single hash row, which Room checks against its own hash when the database opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8ae57808414cd3e55ca95608479fede')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped, and room_master_table stays in place.
        db.execSQL("DROP TABLE IF EXISTS `NtripServer`");
        db.execSQL("DROP TABLE IF EXISTS `WiFiSetting`");
        db.execSQL("DROP TABLE IF EXISTS `CoordinateSystem`");
        // The callback list may be null; when it exists, its destructive-migration callbacks run
        // in list order after the tables are gone.
        List callbacks = AppDatabase_Impl.callbacksOnDrop(this.database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Creation callbacks run in list order, and a null list skips them.
        List callbacks = AppDatabase_Impl.callbacksOnCreate(this.database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database is attached and invalidation tracking is started before the open callbacks,
        // so those callbacks run against an attached, tracked database.
        AppDatabase_Impl.attachDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        List callbacks = AppDatabase_Impl.callbacksOnOpen(this.database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers before any migration step touches the
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Nothing runs after migration; the schema check happens separately, in onValidateSchema.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each table is checked the same way: build the expected TableInfo from its columns, with
        // no foreign keys or indices, read the live table, and on the first mismatch return a
        // failed result that shows both. Each map's capacity equals its column count.
        HashMap ntripColumns = new HashMap(5);
        // The column arguments are name, SQL type, not-null true, primary key position (1 for id,
        // 0 for every other column) and no default value.
        ntripColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        ntripColumns.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        ntripColumns.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
        ntripColumns.put("mountpoint", new TableInfo.Column("mountpoint", "TEXT", true, 0, null, 1));
        ntripColumns.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        HashSet ntripForeignKeys = new HashSet(0);
        HashSet ntripIndices = new HashSet(0);
        TableInfo ntripInfo = new TableInfo("NtripServer", ntripColumns, ntripForeignKeys, ntripIndices);
        TableInfo ntripExisting = TableInfo.read(db, "NtripServer");
        // Returning here skips the later tables, so only the first table that does not match is
        // reported.
        if (!ntripInfo.equals(ntripExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "NtripServer(np.com.aviyaan.gnsssetup.NtripServer).\n Expected:\n" + ntripInfo + "\n Found:\n" + ntripExisting);
        }
        HashMap wifiColumns = new HashMap(3);
        wifiColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        wifiColumns.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0, null, 1));
        wifiColumns.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        HashSet wifiForeignKeys = new HashSet(0);
        HashSet wifiIndices = new HashSet(0);
        TableInfo wifiInfo = new TableInfo("WiFiSetting", wifiColumns, wifiForeignKeys, wifiIndices);
        TableInfo wifiExisting = TableInfo.read(db, "WiFiSetting");
        if (!wifiInfo.equals(wifiExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "WiFiSetting(np.com.aviyaan.gnsssetup.WiFiSetting).\n Expected:\n" + wifiInfo + "\n Found:\n" + wifiExisting);
        }
        HashMap coordColumns = new HashMap(15);
        coordColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        coordColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        coordColumns.put("centralMeridian", new TableInfo.Column("centralMeridian", "REAL", true, 0, null, 1));
        coordColumns.put("scaleFactor", new TableInfo.Column("scaleFactor", "REAL", true, 0, null, 1));
        coordColumns.put("falseEasting", new TableInfo.Column("falseEasting", "REAL", true, 0, null, 1));
        coordColumns.put("falseNorthing", new TableInfo.Column("falseNorthing", "REAL", true, 0, null, 1));
        coordColumns.put("ellipsoid_a", new TableInfo.Column("ellipsoid_a", "REAL", true, 0, null, 1));
        coordColumns.put("ellipsoid_b", new TableInfo.Column("ellipsoid_b", "REAL", true, 0, null, 1));
        coordColumns.put("tx", new TableInfo.Column("tx", "REAL", true, 0, null, 1));
        coordColumns.put("ty", new TableInfo.Column("ty", "REAL", true, 0, null, 1));
        coordColumns.put("tz", new TableInfo.Column("tz", "REAL", true, 0, null, 1));
        coordColumns.put("rx", new TableInfo.Column("rx", "REAL", true, 0, null, 1));
        coordColumns.put("ry", new TableInfo.Column("ry", "REAL", true, 0, null, 1));
        coordColumns.put("rz", new TableInfo.Column("rz", "REAL", true, 0, null, 1));
        coordColumns.put("scale_ppm", new TableInfo.Column("scale_ppm", "REAL", true, 0, null, 1));
        HashSet coordForeignKeys = new HashSet(0);
        HashSet coordIndices = new HashSet(0);
        TableInfo coordInfo = new TableInfo("CoordinateSystem", coordColumns, coordForeignKeys, coordIndices);
        TableInfo coordExisting = TableInfo.read(db, "CoordinateSystem");
        if (!coordInfo.equals(coordExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "CoordinateSystem(np.com.aviyaan.gnsssetup.CoordinateSystem).\n Expected:\n" + coordInfo + "\n Found:\n" + coordExisting);
        }
        // Reached only when all three tables match, and success carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
