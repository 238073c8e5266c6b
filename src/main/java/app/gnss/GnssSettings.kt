/*
 * Keeps the receiver setup for one of three modes (rover, NTRIP base or plain base) and turns it
 * into and back from the pipe-separated command the receiver exchanges. loadFromCommand reloads
 * every field from app preferences, then overlays what the command carries, saving or updating the
 * Wi-Fi and NTRIP rows it names. toCommandString and isValid look those rows up by wifiId and
 * ntripId through AppDatabaseHolder.
 */
package app.gnss

import np.com.aviyaan.gnsssetup.NtripServer
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.getAppPreferences
import np.com.aviyaan.gnsssetup.getDouble
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class GnssSettings {
    /**
     * With both flags false the settings describe a plain base.
     */
    var isRover = true
    var isNtripBase = false

    var baseLatitude = 0.0
    var baseLongitude = 0.0
    var baseElevation = 0.0
    var baseAntennaHeight = 0.0

    var enableRtcmOutput = false
    var radioEnabled: Boolean = false

    /**
     * Row ids in the Wi-Fi and NTRIP tables; the lookups treat 0 as no matching row.
     */
    var wifiId = 0
    var ntripId = 0
    var ntripListIndex = 0

    var enableUbxOutput: Boolean = true
    var enableNmeaOutput: Boolean = true
    
    var roverRate: Int = 1

    var baudRate = 38400
    var firmwareVersion = 0
    var outputEnabled = true

    /**
     * Fields are joined with "|" and flags are written as 1 or 0. ROVER has 5 fields, NTRIP 12 and
     * BASE 6. isRover is checked first, so it wins over isNtripBase. Numbers are written with a
     * decimal point whatever the device locale, as the receiver and toDouble read them.
     */
    fun toCommandString(): String {
        val wgsFormat = DecimalFormat("0.000", DecimalFormatSymbols(Locale.US))
        val geoFormat = DecimalFormat("0.000000000", DecimalFormatSymbols(Locale.US))
        val radio = if (radioEnabled) 1 else 0

        if (isRover) {
            // Order is radio, NMEA, UBX, rate: radio off, both outputs on and rate 1 give
            // "ROVER|0|1|1|1".
            return "ROVER|${radio}|${if (enableNmeaOutput) 1 else 0}|${if (enableUbxOutput) 1 else 0}|${roverRate}"
        }

        if (isNtripBase) {
            val ubxEnabled = if (enableUbxOutput) 1 else 0

            // Each getWiFiSettings and getNtripMount call runs its own lookup, and !! throws
            // NullPointerException when an id has no row, which isValid checks first.
            return listOf<String>(
                "NTRIP",
                getWiFiSettings()!!.ssid,
                getWiFiSettings()!!.password,
                geoFormat.format(baseLatitude),
                geoFormat.format(baseLongitude),
                wgsFormat.format(baseElevation),
                wgsFormat.format(baseAntennaHeight),
                getNtripMount()!!.address,
                getNtripMount()!!.port.toString(),
                getNtripMount()!!.mountpoint,
                getNtripMount()!!.password,
                ubxEnabled.toString()
            ).joinToString("|")
        }
        // Example: latitude 27.7, longitude 85.3, elevation 1300, antenna height 1.5, radio on
        // give "BASE|27.700000000|85.300000000|1300.000|1.500|1".
        return listOf(
            "BASE",
            geoFormat.format(baseLatitude),
            geoFormat.format(baseLongitude),
            wgsFormat.format(baseElevation),
            wgsFormat.format(baseAntennaHeight),
            radio.toString()
        ).joinToString("|")
    }

    fun isValid(): Boolean {
        val wgsFormat = DecimalFormat("0.000")
        val geoFormat = DecimalFormat("0.000000000")

        if (isRover) {
            // Rates 0 and 9 fail; base fields are not checked for a rover.
            return 1 <= roverRate && roverRate < 9
        }

        if (isNtripBase) {
            if (getWiFiSettings() == null) return false
            if (getNtripMount() == null) return false
            if (geoFormat.format(baseLatitude).isBlank()) return false
            if (geoFormat.format(baseLongitude).isBlank()) return false
            if (wgsFormat.format(baseElevation).isBlank()) return false
            if (wgsFormat.format(baseAntennaHeight).isBlank()) return false
            return true
        }
        if (geoFormat.format(baseLatitude).isBlank()) return false
        if (geoFormat.format(baseLongitude).isBlank()) return false
        if (wgsFormat.format(baseElevation).isBlank()) return false
        if (wgsFormat.format(baseAntennaHeight).isBlank()) return false
        return true
    }

    /**
     * Preferences load first so a failed parse can fall back to saved state: raw is serialized
     * from them before parsing, and on any exception the method calls itself with raw, which
     * reloads the preferences and discards fields the failed parse had already changed. A wrong
     * field count or unknown first field returns with preference values kept. toCommandString runs
     * outside the try, so saved NTRIP settings whose ids have no row make this throw.
     */
    fun loadFromCommand(cmd: String) {
        isRover = getAppPreferences().getBoolean("IsRover", true)
        isNtripBase = getAppPreferences().getBoolean("IsNtripBase", false)
        baseLatitude = getAppPreferences().getDouble("BaseLatitude", 0.0)
        baseLongitude = getAppPreferences().getDouble("BaseLongitude", 0.0)
        baseElevation = getAppPreferences().getDouble("BaseElevation", 0.0)
        baseAntennaHeight = getAppPreferences().getDouble("BaseAntennaHt", 0.0)
        enableUbxOutput = getAppPreferences().getBoolean("EnableUbxOutput", true)
        enableNmeaOutput = getAppPreferences().getBoolean("EnableNmeaOutput", true)
        enableRtcmOutput = getAppPreferences().getBoolean("EnableRtcmOutput", false)
        radioEnabled = getAppPreferences().getBoolean("RadioEnabled", false)
        roverRate = getAppPreferences().getInt("RoverRate",1)
        
        wifiId = getAppPreferences().getInt("WifiId", 0)
        ntripId = getAppPreferences().getInt("NtripId", 0)

        // Fallback when the command cannot be parsed
        val raw = toCommandString()
        // "ROVER|0|1|1|1" splits into 5 parts; an empty command gives one empty part and matches
        // no branch.
        val parts = cmd.split("|")
        try {
            if (parts[0] == "BASE") {
                if (parts.size != 6) return
                isRover = false
                baseLatitude = parts[1].toDouble()
                baseLongitude = parts[2].toDouble()
                baseElevation = parts[3].toDouble()
                baseAntennaHeight = parts[4].toDouble()
                radioEnabled = parts[5].toInt() == 1
                enableRtcmOutput = true
                enableUbxOutput = false
                enableNmeaOutput = false
                isNtripBase = false
            }
            else if (parts[0] == "ROVER") {
                if (parts.size != 5) return
                isRover = true
                isNtripBase = false
                radioEnabled = parts[1].toInt() == 1
                enableUbxOutput = parts[3].toInt() == 1
                enableNmeaOutput = parts[2].toInt() == 1
                enableRtcmOutput = false
                roverRate = parts[4].toInt()
            }
            else if (parts[0] == "NTRIP") {
                // toCommandString writes 12 fields; 11 is also accepted and then means RTCM output
                // only.
                if (parts.size != 11 && parts.size != 12) return
                // All numbers are parsed before getWifiId and getServerId touch the database, so a
                // malformed number leaves the tables unchanged.
                baseLatitude = parts[3].toDouble()
                baseLongitude = parts[4].toDouble()
                baseElevation = parts[5].toDouble()
                baseAntennaHeight = parts[6].toDouble()
                val casterIp = parts[7]
                val casterPort = parts[8].toInt()
                val mountpoint = parts[9]
                val password = parts[10]
                wifiId = getWifiId(ssid = parts[1], pass = parts[2])
                ntripId = getServerId(casterPort, ip = casterIp, mount = mountpoint, pass = password)
                isRover = false
                isNtripBase = true

                // Field 11 drives all three outputs: 1 turns UBX and NMEA on and RTCM off, 0 turns
                // only RTCM on, and any other number turns all three off.
                if (parts.size > 11) {
                    enableUbxOutput = parts[11].toInt() == 1
                    enableNmeaOutput = parts[11].toInt() == 1
                    enableRtcmOutput = parts[11].toInt() == 0
                } else {
                    enableUbxOutput = false
                    enableNmeaOutput = false
                    enableRtcmOutput =true
                }
            }
        } catch (ex: Exception) {
            loadFromCommand(raw)
        }
    }

    /**
     * Also overwrites the wifiId field. An id of 0 means no row has this ssid, and a new row is
     * inserted; a stored row takes the password the receiver reports.
     */
    private fun getWifiId(ssid: String, pass: String) : Int{
        val db = AppDatabaseHolder.database
        // A new row goes in with id 0, and its id is read back by ssid afterwards.
        wifiId = db.wifiSettingBinding().findIdBySsid(ssid)
        if(wifiId==0)
        {
            db.wifiSettingBinding().insertWifiSettings(WiFiSetting(0, ssid, pass))
            wifiId = db.wifiSettingBinding().findIdBySsid(ssid)
        } else {
            db.wifiSettingBinding().updateWifiSettings(WiFiSetting(wifiId, ssid, pass))
        }
        return wifiId
    }

    /**
     * Also overwrites the ntripId field. The lookup matches on port, ip and mount, not on the
     * password; a stored row takes the password the receiver reports.
     */
    private fun getServerId(port: Int, ip: String, mount: String, pass: String) : Int{
        val db = AppDatabaseHolder.database
        ntripId = db.ntripServerBinding().findIdByAddress(port, ip, mount)
        if(ntripId==0)
        {
            db.ntripServerBinding().insertNtripServers(NtripServer(0, ip, port, mount, pass))
            ntripId = db.ntripServerBinding().findIdByAddress(port, ip, mount)
        } else {
            db.ntripServerBinding().updateNtripServers(NtripServer(ntripId, ip, port, mount, pass))
        }
        return ntripId;
    }

    private fun getWiFiSettings(): WiFiSetting?
    {
        // Null when wifiId has no row, which isValid treats as invalid.
        return AppDatabaseHolder.database.wifiSettingBinding().findWifiSettingById(wifiId)
    }

    fun getNtripMount(): NtripServer?
    {
        return AppDatabaseHolder.database.ntripServerBinding().findById(ntripId)
    }
}
