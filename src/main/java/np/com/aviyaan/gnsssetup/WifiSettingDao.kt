/*
 * Room data access interface for the WiFiSetting table: it reads all rows, one row by id, or an id
 * by SSID, and it inserts, updates and deletes rows.
 */
package np.com.aviyaan.gnsssetup

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WifiSettingDao {

    @Query("SELECT * FROM WiFiSetting")
    fun getAllWiFiSettings():List<WiFiSetting>

    @Query("SELECT * FROM WiFiSetting WHERE id = :id")
    fun getWiFiByID(id:Int):WiFiSetting?

    @Query("SELECT id FROM WiFiSetting WHERE ssid = :ssid")
    fun getWifiId(ssid:String):Int

    @Insert
    fun insertAll(vararg wifi:WiFiSetting)

    @Update
    fun update(w:WiFiSetting)

    @Delete
    fun delete(user:WiFiSetting)

}
