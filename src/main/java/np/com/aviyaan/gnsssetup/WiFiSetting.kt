package np.com.aviyaan.gnsssetup

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id 0 lets Room assign a new key when the row is inserted.
 */
@Entity(tableName = "WiFiSetting")
data class WiFiSetting(
        @PrimaryKey(autoGenerate = true)var id:Int = 0,
        @ColumnInfo(name = "ssid")var ssid:String,
        @ColumnInfo(name = "password")var password:String
)
