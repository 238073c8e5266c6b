package np.com.aviyaan.gnsssetup

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The entity's table is "ntrip_logs", so queries must use that name, not the class name.
 */
@Entity(tableName = "ntrip_logs")
data class NtripServer(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name="address") var address: String,
    @ColumnInfo(name="port") var port: Int,
    @ColumnInfo(name="mountpoint") var mountpoint: String,
    @ColumnInfo(name="password") var  password: String )
