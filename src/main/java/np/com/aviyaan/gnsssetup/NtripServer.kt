package np.com.aviyaan.gnsssetup

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The entity's table is "NtripServer", the name the schema in DatabaseOpenHelper gives it.
 */
@Entity(tableName = "NtripServer")
data class NtripServer(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name="address") var address: String,
    @ColumnInfo(name="port") var port: Int,
    @ColumnInfo(name="mountpoint") var mountpoint: String,
    @ColumnInfo(name="password") var  password: String )
