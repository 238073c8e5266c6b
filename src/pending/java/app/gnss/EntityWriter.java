package app.gnss;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * entityType: 0 and 1 delete and update CoordinateSystem, 2 and 3 do the same for NtripServer, 4
 * deletes WiFiSetting, and any other value updates it.
 */
public final class EntityWriter extends EntityDeletionOrUpdateAdapter {
    public final int entityType;

    public EntityWriter(RoomDatabase database, int i) {
        super(database);
        this.entityType = i;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        switch (this.entityType) {
            case 0:
                // Deletes bind only the id, so a missing id changes no rows.
                statement.bindLong(1, ((CoordinateSystem) value).id);
                break;
            case 1:
                CoordinateSystem entity = (CoordinateSystem) value;
                statement.bindLong(1, entity.id);
                String name = entity.name;
                if (name == null) {
                    // Null binds SQL NULL, and OR ABORT then fails the update on the NOT NULL
                    // column.
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindDouble(3, entity.centralMeridian);
                statement.bindDouble(4, entity.scaleFactor);
                statement.bindDouble(5, entity.falseEasting);
                statement.bindDouble(6, entity.falseNorthing);
                statement.bindDouble(7, entity.ellipsoid_a);
                statement.bindDouble(8, entity.ellipsoid_b);
                statement.bindDouble(9, entity.tx);
                statement.bindDouble(10, entity.ty);
                statement.bindDouble(11, entity.tz);
                statement.bindDouble(12, entity.rx);
                statement.bindDouble(13, entity.ry);
                statement.bindDouble(14, entity.rz);
                statement.bindDouble(15, entity.scale_ppm);
                // Position 16 is the WHERE id. Binding the same id as position 1 keeps the row's
                // key unchanged.
                statement.bindLong(16, entity.id);
                break;
            case 2:
                statement.bindLong(1, ((NtripServer) value).id);
                break;
            case 3:
                NtripServer entity2 = (NtripServer) value;
                statement.bindLong(1, entity2.id);
                String address = entity2.address;
                if (address == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, address);
                }
                statement.bindLong(3, entity2.port);
                String mountpoint = entity2.mountpoint;
                if (mountpoint == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, mountpoint);
                }
                String ntripPassword = entity2.password;
                if (ntripPassword == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, ntripPassword);
                }
                // Same pattern: SET id and WHERE id both take the entity's id.
                statement.bindLong(6, entity2.id);
                break;
            case 4:
                statement.bindLong(1, ((WiFiSetting) value).id);
                break;
            default:
                WiFiSetting entity3 = (WiFiSetting) value;
                statement.bindLong(1, entity3.id);
                String ssid = entity3.ssid;
                if (ssid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, ssid);
                }
                String wifiPassword = entity3.password;
                if (wifiPassword == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, wifiPassword);
                }
                // Position 4 is the WHERE id for the three-column WiFiSetting update.
                statement.bindLong(4, entity3.id);
                break;
        }
    }

    @Override
    public String createQuery() {
        switch (this.entityType) {
            case 0:
                return "DELETE FROM `CoordinateSystem` WHERE `id` = ?";
            case 1:
                // UPDATE OR ABORT stops this statement on a constraint failure, and an unknown id
                // updates nothing.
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
