/*
 * Declares the Room database at schema version 2, with tables for NTRIP servers, Wi-Fi settings
 * and coordinate systems, and one data-access binding for each.
 */
package np.com.aviyaan.gnsssetup

import androidx.room.Database
import androidx.room.RoomDatabase

import app.gnss.CoordinateSystemBinding
import app.gnss.NtripServerBinding
import app.gnss.WiFiSettingBinding

@Database(entities = [NtripServer::class, WiFiSetting::class, CoordinateSystem::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun ntripServerBinding(): NtripServerBinding
    abstract fun wifiSettingBinding(): WiFiSettingBinding
    abstract fun coordinateSystemBinding(): CoordinateSystemBinding
}
