/*
 * Holds the receiver's mode, base coordinates, output switches and the ids of stored Wi-Fi and
 * NTRIP records, and moves them between app preferences, database records and a '|'-separated
 * command. SaveToPreferences and LoadFromPreferences mirror each other key for key. LoadConfig
 * reloads preferences, snapshots them as a command, then overwrites fields from an incoming
 * command, and re-parses the snapshot if anything throws. GetConfigCommand builds the command
 * LoadConfig accepts: the rover form when IsRover is set, the NTRIP form when only IsNtripBase is
 * set, and the plain base form otherwise.
 */
package np.com.aviyaan.gnsssetup

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// Receiver configuration, kept in the app preferences and exchanged as a '|'-separated command string
class GnssConfig {

    /**
     * IsRover is checked before IsNtripBase in IsValid and GetConfigCommand, so it wins when both
     * are true; when both are false the receiver is a plain base.
     */
    var IsRover = true
    var IsNtripBase = false
    var baseLatitude = 0.0
    var baseLongitude = 0.0
    var baseElevation = 0.0
    var baseAntennaHt = 0.0
    /**
     * Database ids of the selected Wi-Fi and NTRIP records, resolved through getWifiSetting and
     * getNtripSetting; LoadConfig sets them from the ids the database returns.
     */
    var wifiId = 0
    var ntripId = 0
    var enableUbxOutput = true
    var enableNmeaOutput = true
    var enableRtcmOutput = false
    /**
     * IsValid accepts only 1 to 8 for a rover.
     */
    var roverRate = 1
    var firmwareVersion = 0
    var radioEnabled = false
    var uart2Baud = 38400
    var uart2Out = true

    fun getWifiSetting(): WiFiSetting? {
        return appDb.wifiSettingBinding().getWiFiByID(wifiId)
    }

    fun getNtripSetting(): NtripServer? {
        return appDb.ntripServerBinding().getServerByID(ntripId)
    }

    /**
     * Each value is applied in its own edit, and doubles go through putDouble as raw long bits;
     * the keys must match LoadFromPreferences exactly or a value silently falls back to its
     * default.
     */
    fun SaveToPreferences() {
        getAppPreferences().edit().putBoolean("IsRover", IsRover).apply()

        getAppPreferences().edit().putBoolean("IsNtripBase", IsNtripBase).apply()

        getAppPreferences().edit().putDouble("BaseLatitude", baseLatitude).apply()

        getAppPreferences().edit().putDouble("BaseLongitude", baseLongitude).apply()

        getAppPreferences().edit().putDouble("BaseElevation", baseElevation).apply()

        getAppPreferences().edit().putDouble("BaseAntennaHt", baseAntennaHt).apply()

        getAppPreferences().edit().putBoolean("EnableUbxOutput", enableUbxOutput).apply()

        getAppPreferences().edit().putBoolean("EnableNmeaOutput", enableNmeaOutput).apply()

        getAppPreferences().edit().putBoolean("EnableRtcmOutput", enableRtcmOutput).apply()

        getAppPreferences().edit().putBoolean("RadioEnabled", radioEnabled).apply()

        getAppPreferences().edit().putInt("RoverRate", roverRate).apply()

        getAppPreferences().edit().putInt("WifiId", wifiId).apply()

        getAppPreferences().edit().putInt("NtripId", ntripId).apply()
    }

    /**
     * Defaults equal the field initializers, so a fresh install loads as a rover at rate 1 with
     * NMEA and UBX on.
     */
    fun LoadFromPreferences() {
        IsRover = getAppPreferences().getBoolean("IsRover", true)

        IsNtripBase = getAppPreferences().getBoolean("IsNtripBase", false)

        baseLatitude = getAppPreferences().getDouble("BaseLatitude", 0.0)

        baseLongitude = getAppPreferences().getDouble("BaseLongitude", 0.0)

        baseElevation = getAppPreferences().getDouble("BaseElevation", 0.0)

        baseAntennaHt = getAppPreferences().getDouble("BaseAntennaHt", 0.0)

        enableUbxOutput = getAppPreferences().getBoolean("EnableUbxOutput", true)

        enableNmeaOutput = getAppPreferences().getBoolean("EnableNmeaOutput", true)

        enableRtcmOutput = getAppPreferences().getBoolean("EnableRtcmOutput", false)

        radioEnabled = getAppPreferences().getBoolean("RadioEnabled", false)

        roverRate = getAppPreferences().getInt("RoverRate", 1)

        wifiId = getAppPreferences().getInt("WifiId", 0)

        ntripId = getAppPreferences().getInt("NtripId", 0)
    }

    fun IsValid(): Boolean {
        val threeDigitsDecimalFormat = DecimalFormat("0.000")
        val nineDigitsDecimalFormat = DecimalFormat("0.000000000")
        // A rover needs only a valid rate; both base forms check the coordinate fields, and the
        // NTRIP form also requires both database records to be found.
        if (IsRover) {
            return roverRate in 1..8
        } else if (IsNtripBase) {
            if (getWifiSetting() == null)
                return false
            if (getNtripSetting() == null)
                return false
            if (nineDigitsDecimalFormat.format(baseLatitude).isBlank())
                return false
            if (nineDigitsDecimalFormat.format(baseLongitude).isBlank())
                return false
            if (threeDigitsDecimalFormat.format(baseElevation).isBlank())
                return false
            return !threeDigitsDecimalFormat.format(baseAntennaHt).isBlank()
        } else {
            if (nineDigitsDecimalFormat.format(baseLatitude).isBlank())
                return false
            if (nineDigitsDecimalFormat.format(baseLongitude).isBlank())
                return false
            if (threeDigitsDecimalFormat.format(baseElevation).isBlank())
                return false
            return !threeDigitsDecimalFormat.format(baseAntennaHt).isBlank()
        }
    }

    fun LoadConfig(cmd: String): Boolean {
        LoadFromPreferences()
        // Snapshot of the stored settings, taken before any field changes, used by the catch block
        // to restore them.
        val oldConfig = GetConfigCommand()
        val configValues = cmd.split("|")
        try {
            // split always returns at least one element, so index 0 exists even for an empty
            // command, which falls through to the final else and returns false.
            if (configValues[0] == "BASE") {
                // Example "BASE|27.7|85.3|1300.0|1.5|1" has six fields: it sets a plain base at
                // those coordinates with radio on.
                if (configValues.count() != 6)
                    return false
                IsRover = false
                baseLatitude = configValues[1].toDouble()
                baseLongitude = configValues[2].toDouble()
                baseElevation = configValues[3].toDouble()
                baseAntennaHt = configValues[4].toDouble()
                radioEnabled = configValues[5].toInt() == 1
                // A plain base always outputs RTCM only, whatever the stored flags were.
                enableRtcmOutput = true
                enableNmeaOutput = false
                enableUbxOutput = false
                IsNtripBase = false
            } else if (configValues[0] == "ROVER") {
                // Example "ROVER|1|1|0|5": radio on, NMEA on, UBX off, rate 5. Base coordinates
                // keep their stored values.
                if (configValues.count() != 5)
                    return false
                IsRover = true
                IsNtripBase = false
                // A flag is on only for the integer 1; any other integer means off, and a
                // non-integer throws and triggers the restore.
                radioEnabled = configValues[1].toInt() == 1
                enableNmeaOutput = configValues[2].toInt() == 1
                enableUbxOutput = configValues[3].toInt() == 1
                enableRtcmOutput = false
                roverRate = configValues[4].toInt()
            } else if (configValues[0] == "NTRIP") {
                // GetConfigCommand always writes 12 fields; an 11-field command omits the trailing
                // output flag.
                if (configValues.count() != 11 && configValues.count() != 12)
                    return false
                // Coordinates and port are parsed before the database is touched, so a malformed
                // number among them fails before any record is inserted or updated.
                baseLatitude = configValues[3].toDouble()
                baseLongitude = configValues[4].toDouble()
                baseElevation = configValues[5].toDouble()
                baseAntennaHt = configValues[6].toDouble()

                val wifiSsid = configValues[1]
                val wifiPassword = configValues[2]

                val ntripAddress = configValues[7]
                val ntripPort = configValues[8].toInt()
                val ntripMountPoint = configValues[9]
                val ntripPassword = configValues[10]

                // An id of 0 means no record matches this SSID, so a new one is inserted and its
                // id read back. A stored record takes the reported password.
                wifiId = appDb.wifiSettingBinding().getWifiId(wifiSsid)
                if (wifiId == 0) {
                    val wifi = WiFiSetting(0, wifiSsid, wifiPassword)
                    appDb.wifiSettingBinding().insertAll(wifi)
                    wifiId = appDb.wifiSettingBinding().getWifiId(wifiSsid)
                } else {
                    appDb.wifiSettingBinding().update(WiFiSetting(wifiId, wifiSsid, wifiPassword))
                }

                // An NTRIP record is matched on address, port and mountpoint together. The
                // password is ignored when matching, and a stored record takes the reported one.
                ntripId = appDb.ntripServerBinding().getNtripId(ntripAddress, ntripPort, ntripMountPoint)
                if (ntripId == 0) {
                    val ntrip = NtripServer(
                        0,
                        ntripAddress,
                        ntripPort,
                        ntripMountPoint,
                        ntripPassword
                    )
                    appDb.ntripServerBinding().insertAll(ntrip)
                    ntripId = appDb.ntripServerBinding().getNtripId(ntripAddress, ntripPort, ntripMountPoint)
                } else {
                    appDb.ntripServerBinding().update(NtripServer(ntripId, ntripAddress, ntripPort, ntripMountPoint, ntripPassword))
                }
                IsRover = false
                IsNtripBase = true
                // The single trailing flag drives all three outputs: "1" turns NMEA and UBX on and
                // RTCM off, any other integer does the reverse.
                if (configValues.count() > 11) {
                    enableNmeaOutput = configValues[11].toInt() == 1
                    enableUbxOutput = configValues[11].toInt() == 1
                    enableRtcmOutput = configValues[11].toInt() == 0
                } else {
                    // Without the trailing flag the NTRIP base outputs RTCM only, like a plain
                    // base.
                    enableNmeaOutput = false
                    enableUbxOutput = false
                    enableRtcmOutput = true
                }
            } else {
                return false
            }

            return true
        }
        catch (ex: Exception) {
            // Re-parsing the snapshot puts every field back to its stored value before false is
            // returned.
            LoadConfig(oldConfig)
            return false
        }
    }

    /**
     * Latitude and longitude are written with nine decimals, elevation and antenna height with
     * three, with a decimal point whatever the device locale. This is the format LoadConfig parses
     * back.
     */
    fun GetConfigCommand(): String {
        val threeDigitsDecimalFormat = DecimalFormat("0.000", DecimalFormatSymbols(Locale.US))
        val nineDigitsDecimalFormat = DecimalFormat("0.000000000", DecimalFormatSymbols(Locale.US))
        val radioEnabledInt = if (radioEnabled) 1 else 0
        // Example: a rover with radio off, NMEA on, UBX on and rate 1 gives "ROVER|0|1|1|1".
        return if (IsRover) {
            val enableNmea = if (enableNmeaOutput) 1 else 0
            val enableUbx = if (enableUbxOutput) 1 else 0
            val dataToWrite = StringBuilder()
            dataToWrite.append("ROVER|")
            dataToWrite.append(radioEnabledInt)
            dataToWrite.append("|")
            dataToWrite.append(enableNmea)
            dataToWrite.append("|")
            dataToWrite.append(enableUbx)
            dataToWrite.append("|")
            dataToWrite.append(roverRate)
            dataToWrite.toString()
        } else if (IsNtripBase) {
            // The UBX flag is written as the twelfth field; LoadConfig reads it back to set NMEA
            // and UBX on, and RTCM the opposite.
            val enableUbx = if (enableUbxOutput) 1 else 0
            listOf(
                "NTRIP",
                getWifiSetting()!!.ssid,
                getWifiSetting()!!.password,
                nineDigitsDecimalFormat.format(baseLatitude),
                nineDigitsDecimalFormat.format(baseLongitude),
                threeDigitsDecimalFormat.format(baseElevation),
                threeDigitsDecimalFormat.format(baseAntennaHt),
                getNtripSetting()!!.address,
                getNtripSetting()!!.port.toString(),
                getNtripSetting()!!.mountpoint,
                getNtripSetting()!!.password,
                "$enableUbx"
            ).joinToString(
                separator = "|"
            )
        } else {
            listOf(
                "BASE",
                nineDigitsDecimalFormat.format(baseLatitude),
                nineDigitsDecimalFormat.format(baseLongitude),
                threeDigitsDecimalFormat.format(baseElevation),
                threeDigitsDecimalFormat.format(baseAntennaHt),
                "$radioEnabledInt"
            ).joinToString(
                separator = "|"
            )
        }
    }
}
