/*
 * Room insertion adapter for three entity kinds, chosen by entityType: 0 for CoordinateSystem, 1
 * for NtripServer, and any other value for WiFiSetting. Room prepares the statement from
 * createQuery and then calls bind for each entity, so every bind case must set parameters in the
 * same order as its column list.
 */
package app.gnss;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import np.com.aviyaan.gnsssetup.CoordinateSystem;
import np.com.aviyaan.gnsssetup.NtripServer;
import np.com.aviyaan.gnsssetup.WiFiSetting;

public final class EntityInserter extends EntityInsertionAdapter {
    /**
     * Selects both the SQL text and the bind layout, so bind and createQuery read the same value
     * for a given instance.
     */
    public final int entityType;

    public EntityInserter(RoomDatabase database, int entityType) {
        super(database);
        this.entityType = entityType;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        // Parameter indexes start at 1 and follow the column order in createQuery; for NtripServer
        // that is 1 id, 2 address, 3 port, 4 mountpoint and 5 password.
        switch (this.entityType) {
            case 0:
                CoordinateSystem entity = (CoordinateSystem) value;
                // The id is bound even when it is 0, because the query's nullif turns 0 into NULL.
                statement.bindLong(1, entity.getId());
                String name = entity.getName();
                // A null string is bound as SQL NULL instead of being passed to bindString.
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindDouble(3, entity.getCentralMeridian());
                statement.bindDouble(4, entity.getScaleFactor());
                statement.bindDouble(5, entity.getFalseEasting());
                statement.bindDouble(6, entity.getFalseNorthing());
                statement.bindDouble(7, entity.getEllipsoid_a());
                statement.bindDouble(8, entity.getEllipsoid_b());
                statement.bindDouble(9, entity.getTx());
                statement.bindDouble(10, entity.getTy());
                statement.bindDouble(11, entity.getTz());
                statement.bindDouble(12, entity.getRx());
                statement.bindDouble(13, entity.getRy());
                statement.bindDouble(14, entity.getRz());
                statement.bindDouble(15, entity.getScale_ppm());
                break;
            case 1:
                NtripServer ntripEntity = (NtripServer) value;
                statement.bindLong(1, ntripEntity.getId());
                String address = ntripEntity.getAddress();
                if (address == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, address);
                }
                statement.bindLong(3, ntripEntity.getPort());
                String mountpoint = ntripEntity.getMountpoint();
                if (mountpoint == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, mountpoint);
                }
                String ntripPassword = ntripEntity.getPassword();
                if (ntripPassword == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, ntripPassword);
                }
                break;
            // Any entityType other than 0 or 1 lands here, so a value of another class fails at
            // this cast with a ClassCastException.
            default:
                WiFiSetting wifiEntity = (WiFiSetting) value;
                statement.bindLong(1, wifiEntity.getId());
                String ssid = wifiEntity.getSsid();
                if (ssid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, ssid);
                }
                String wifiPassword = wifiEntity.getPassword();
                if (wifiPassword == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, wifiPassword);
                }
                break;
        }
    }

    @Override
    public String createQuery() {
        switch (this.entityType) {
            case 0:
                // nullif(?, 0) stores NULL for id 0, which lets AUTOINCREMENT assign a fresh id,
                // while id 7 is inserted as 7. With OR ABORT, a conflicting row such as a
                // duplicate id aborts the statement.
                return "INSERT OR ABORT INTO `CoordinateSystem` (`id`,`name`,`centralMeridian`,`scaleFactor`,`falseEasting`,`falseNorthing`,`ellipsoid_a`,`ellipsoid_b`,`tx`,`ty`,`tz`,`rx`,`ry`,`rz`,`scale_ppm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `NtripServer` (`id`,`address`,`port`,`mountpoint`,`password`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `WiFiSetting` (`id`,`ssid`,`password`) VALUES (nullif(?, 0),?,?)";
        }
    }
}
