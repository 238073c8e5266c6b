/*
 * Room delete-or-update adapter covering three entities in six modes picked by entityType. Values
 * 0, 2 and 4 delete a CoordinateSystem, NtripServer or WiFiSetting row by id, while 1, 3 and any
 * other value update the same tables in that order. createQuery supplies the SQL and bind fills
 * its parameters, so both switches must agree case by case.
 */
package app.gnss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import np.com.aviyaan.gnsssetup.CoordinateSystem;
import np.com.aviyaan.gnsssetup.NtripServer;
import np.com.aviyaan.gnsssetup.WiFiSetting;

public final class EntityWriter extends EntityDeletionOrUpdateAdapter {
    /**
     * Any value outside 0 to 4 falls through to the WiFiSetting update in both switches.
     */
    public final int entityType;

    public EntityWriter(RoomDatabase database, int entityType) {
        super(database);
        this.entityType = entityType;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        switch (this.entityType) {
            // The delete cases bind only the id, at parameter 1, to the single WHERE placeholder.
            case 0:
                statement.bindLong(1, ((CoordinateSystem) value).getId());
                break;
            case 1:
                // The update binds every column in SET order and then the id again for WHERE, so
                // the row is found and rewritten by the same id; id 3 is bound at both 1 and 16.
                CoordinateSystem entity = (CoordinateSystem) value;
                statement.bindLong(1, entity.getId());
                String name = entity.getName();
                // A null string is bound as SQL NULL.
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
                // Parameter 16 is the WHERE id; an unbound placeholder is NULL in SQLite, so
                // without it no row would match.
                statement.bindLong(16, entity.getId());
                break;
            case 2:
                statement.bindLong(1, ((NtripServer) value).getId());
                break;
            case 3:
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
                // The last placeholder, 6, repeats the id for the WHERE clause.
                statement.bindLong(6, ntripEntity.getId());
                break;
            case 4:
                statement.bindLong(1, ((WiFiSetting) value).getId());
                break;
            // The default WiFiSetting update binds four parameters: id, ssid, password, then id
            // again for WHERE.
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
                statement.bindLong(4, wifiEntity.getId());
                break;
        }
    }

    @Override
    public String createQuery() {
        switch (this.entityType) {
            case 0:
                // Deleting an id that matches no row removes nothing.
                return "DELETE FROM `CoordinateSystem` WHERE `id` = ?";
            case 1:
                // OR ABORT stops the statement on a constraint conflict, such as setting id to a
                // value that another row already holds.
                return "UPDATE OR ABORT `CoordinateSystem` SET `id` = ?,`name` = ?,`centralMeridian` = ?,`scaleFactor` = ?,`falseEasting` = ?,`falseNorthing` = ?,`ellipsoid_a` = ?,`ellipsoid_b` = ?,`tx` = ?,`ty` = ?,`tz` = ?,`rx` = ?,`ry` = ?,`rz` = ?,`scale_ppm` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `NtripServer` WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `NtripServer` SET `id` = ?,`address` = ?,`port` = ?,`mountpoint` = ?,`password` = ? WHERE `id` = ?";
            case 4:
                return "DELETE FROM `WiFiSetting` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `WiFiSetting` SET `id` = ?,`ssid` = ?,`password` = ? WHERE `id` = ?";
        }
    }
}
