/*
 * Parses comma-split NMEA sentences (GGA, GSA, GSV, RMC and a file-status sentence) into shared
 * mutable fields of a singleton and passes the results to registered listeners. RMC sets speed and
 * fix time, and GGA later copies them into the GpsLocation it sends, so a GGA that arrives before
 * any valid RMC carries time 0. GSV creates and refreshes entries in the satellite map. GSA only
 * flags entries that GSV has already added, looking them up by system letter plus svid. The
 * satellite map is guarded by synchronizing on the map itself; the scalar fields have no such
 * guard.
 */
package app.gnss

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt
import np.com.aviyaan.gnsssetup.GpsLocation
import np.com.aviyaan.gnsssetup.LocationListener
import np.com.aviyaan.gnsssetup.NmeaFixQuality
import np.com.aviyaan.gnsssetup.fragments.SkyplotFragment

object NmeaParser {
    var fileName = ""
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0
    var geoidSeparation = 0.0
    /**
     * Epoch milliseconds (UTC) from the last valid RMC; it stays 0 until one parses.
     */
    var fixTime = 0L
    /**
     * The three sigmas feed the accuracies in parseGga: horizontal is sqrt(lat² + lon²), so sigmas
     * of 3 and 4 give 5.
     */
    var latitudeSigma = 0.0
    var longitudeSigma = 0.0
    var altitudeSigma = 0.0

    /**
     * Set to true by the first GSA sentence and never cleared here.
     */
    var active = false
    /**
     * Once a GPGSA or GNGSA has supplied DOP values, GSA sentences from other constellations stop
     * overwriting them.
     */
    var dopReceived = false
    var pdop = 0.0
    var hdop = 0.0
    var vdop = 0.0
    var speed = 0.0
    var fixType: NmeaFixQuality = NmeaFixQuality.Invalid
    /**
     * Keyed by system letter plus svid (for example "S127"); every read and write below holds
     * synchronized(satellites).
     */
    val satellites = hashMapOf<String, Satellite>()

    var sentenceBuffer = ""

    val listeners = arrayListOf<LocationListener>()

    /**
     * Duplicate registrations are ignored, so each listener gets one callback per update.
     */
    fun addListener(l: LocationListener) {
        if (!listeners.contains(l)) listeners.add(l)
    }

    fun removeListener(l: LocationListener) {
        listeners.remove(l)
    }

    /**
     * Only the satellites and the fix type are cleared; position, DOP, speed and time keep their
     * last values.
     */
    fun reset(){
        satellites.clear()
        fixType = NmeaFixQuality.Invalid
    }

    /**
     * Expects at least 12 fields: 2/3 latitude and N/S, 4/5 longitude and E/W, 6 fix quality, 7
     * satellite count, 9 altitude, 11 geoid separation.
     */
    fun parseGga(segment: Array<String>){
        //Fix status (0=invalid, 1=GPS, 2=DGPS, 4=RTK, 5=float)
        val fixQuality = try {
            // An empty or non-numeric quality field falls back to 0.
            segment[6].toInt()
        } catch (e: java.lang.Exception){ 0 }

        fixType = NmeaFixQuality.getByNmeaID(fixQuality)

        // latitude
        latitude =
            if (segment[2] != "" && segment[3] != ""){
                // Converts ddmm.mmmm to decimal degrees, e.g. "4807.038" / 100 = 48.07038, floor
                // 48, and 0.07038 / 0.60 = 0.1173, giving 48.1173.
                val latTemp = (segment[2].toDouble()/100)
                var j = floor(latTemp)
                var f = (latTemp-j)/0.60
                j += f
                // Southern latitudes become negative, as do western longitudes below.
                if (segment[3] == "S") j *= -1
                j
            } else 0.0

        // longitude
        longitude =
            if (segment[4] != "" && segment[5] != ""){
                val lonTemp = (segment[4].toDouble()/100)
                var j = floor(lonTemp)
                var f = (lonTemp-j)/0.60
                j += f
                if (segment[5] == "W") j *= -1
                j
            } else 0.0

        val numSatellite = if (segment[7] != "") segment[7].toInt() else 0

        //Altitude above mean sea level
        altitude = if (segment[9] != "") segment[9].toDouble() else 0.0
        //Difference between WGS84 and mean sea level
        geoidSeparation = if (segment[11] != "") segment[11].toDouble() else 0.0

        // With an invalid fix, listeners get zero position and speed instead of whatever the
        // fields held. This zeroed speed remains until the next valid RMC.
        if (fixType == NmeaFixQuality.Invalid) {
            latitude = 0.0
            longitude = 0.0
            altitude = 0.0
            speed = 0.0
        }

        // MSL altitude plus geoid separation is the height above the WGS84 ellipsoid, e.g. 100 +
        // 30 = 130. Both time and startTime come from the last RMC.
        val gps = GpsLocation(
            latitude,
            longitude,
            altitude + geoidSeparation  - 0.0,
            fix = fixType,
            speed = speed,
            instrumentHt = 0.0,
            hzAccuracy = sqrt(latitudeSigma*latitudeSigma + longitudeSigma*longitudeSigma),
            vAccuracy = altitudeSigma,
            time = fixTime,
            startTime = fixTime
        )
        for (l in listeners) l.LocationUpdated(gps)
    }

    /**
     * Fields 3..14 hold the PRNs used in the solution and 15..17 hold PDOP, HDOP and VDOP. A
     * 20-field sentence also carries a system id at index 18.
     */
    fun parseGsa(segment: Array<String>){
        synchronized(satellites){
            active = true
            val now = System.currentTimeMillis()
            try {
                // A GNGSA is renamed by its system id so that the matching constellation's PRN
                // mapping applies, e.g. id 3 turns it into GAGSA.
                val system_id = if (segment.size == 20) segment[18].toIntOrNull() ?: 0 else 0
                var constellation = segment[0].replace("$","")
                if (constellation == "GNGSA"){
                    constellation = when (system_id){
                        0 -> "GPGSA"
                        1 -> "GPGSA"
                        2 -> "GLGSA"
                        3 -> "GAGSA"
                        4 -> "GBGSA"
                        5 -> "GQGSA"
                        else -> "GNGSA"
                    }
                }
                // Raw PRNs are mapped to the same keys that GSV uses. For example, SBAS PRNs
                // 33..64 are shifted by 87 to 120..151, so 40 becomes "S127".
                for (i in 3..14){
                    var svid:Int = segment[i].toIntOrNull() ?: continue
                    var system = "G"
                    when (constellation.substring(0,2)) {
                        "GN", "GP" -> {
                            when (svid){
                                in 0..32 -> system = "G"
                                in 33..64 -> { system = "S"; svid += 87 }
                                in 120..150 -> system = "S"
                                in 193..200 -> { system = "Q"; svid -= 192 }
                                in 200..235 -> { system = "B"; svid %= 100 }
                                in 401..437 -> { system = "B"; svid %= 100 }
                                in 301..336 -> { system = "E"; svid %= 100 }
                                in 65..96 -> system = "R"
                            }
                        }
                        "GB", "BD","PQ" -> if (svid in 65 .. 75) { system = "S"; svid += 87 } else { system = "B"; svid %= 100 }
                        "GL" -> if (svid in 33 .. 64) { system = "S"; svid += 87 } else system = "R"
                        "GA" -> {
                            if (svid in 37..64) {
                                system = "S"
                                svid += 87
                            }
                            else {
                                system = "E"
                                svid %= 100
                            }
                        }
                        "QZ","GQ" -> {
                            if (svid in 55..63) {
                                system = "S"
                                svid += 87
                            } else {
                                system = "Q"
                                if (svid in 193..202) svid -= 192
                            }
                        }
                        "NC","GI" -> if (svid in 33..64) {
                            system = "S"
                            svid += 87
                        }
                        else system = "I"
                    }
                    // Satellites not yet in the map are skipped because of ?.; only entries GSV
                    // has stored can be marked as used.
                    satellites[system + svid]?.used = true
                    satellites[system + svid]?.usedTime = now
                }
                if (constellation == "GPGSA" || constellation == "GNGSA"){
                    // A missing or non-numeric DOP becomes 999.0.
                    pdop = segment[15].toDoubleOrNull() ?: 999.0
                    hdop = segment[16].toDoubleOrNull() ?: 999.0
                    vdop = segment[17].toDoubleOrNull() ?: 999.0
                    dopReceived = true
                } else if (!dopReceived) {
                    pdop = segment[15].toDoubleOrNull() ?: 999.0
                    hdop = segment[16].toDoubleOrNull() ?: 999.0
                    vdop = segment[17].toDoubleOrNull() ?: 999.0
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
            // Clears the used flag of any satellite not confirmed by a GSA within 10 s, e.g. one
            // last used 12000 ms ago.
            for (sat in satellites)
                if (sat.value.used && sat.value.usedTime < now-10000)
                    sat.value.used = false
            for (sat in satellites)
                if (sat.value.used && sat.value.usedTime < now-10000)
                    sat.value.used = false
        }
    }

    /**
     * Fields 1 and 2 are the message total and message number. After the fixed fields come groups
     * of four values (svid, elevation, azimuth, SNR), and a signal id may follow them.
     */
    fun parseGsv(segment: Array<String>){
        val constellation = segment[0].replace("$","")

        val numSvs = segment[1].toInt()
        val currSvs = segment[2].toInt()
        var signal_id = -1
        // A signal id is taken from index size-2 only when the groups are whole and two trailing
        // fields exist. For 22 fields, (22-5)/4 = 4 and 4*4+6 = 22, so index 20 is read. Otherwise
        // it stays -1; a non-numeric value becomes 0.
        if (segment.size == ((segment.size - 5)/4)*4+6 && segment[segment.size-2] != ""){
            signal_id = try {
                segment[segment.size-2].toInt()
            } catch (e: Exception){ 0 }
        }
        val timeStamp = System.currentTimeMillis()

        for (i in 0 until ((segment.size - 5)/4)){
            // A group with any empty field is skipped whole, e.g. a satellite reported without
            // SNR.
            if (segment[4+i*4].isEmpty()) continue
            if (segment[5+i*4].isEmpty()) continue
            if (segment[6+i*4].isEmpty()) continue
            if (segment[7+i*4].isEmpty()) continue

            // gsv example:
            // value  [0]  [1] [2] [3]  [4] [5] [6] [7]  [8] [9] [10] [11]  [12] [13] [14] [15]  [16] [17] [18] [19] (length:20)
            // gsv    $GPGSV 3   1   12  193 50  116 19  194 48   25 18  195 51  24   196 51  8   268 22
            var svid = segment[4+i*4].toInt()
            val elv = segment[5+i*4].toDouble()
            val azm = segment[6+i*4].toDouble()
            val snr = segment[7+i*4].toDouble()

            // A fresh Satellite is built for every group, but it is stored only when its key is
            // new; otherwise its values are copied into the saved entry.
            val sat = Satellite()
            sat.updateInterval = 5000L
            sat.snrValues = ConcurrentHashMap<Int, SnrValue>()
            sat.svid = svid
            sat.azimuth = azm
            sat.elevation = elv
            sat.system = "G"
            when (constellation.substring(0,2)) {
                "GN", "GP" -> {
                    when (svid){
                        in 0..32 -> { sat.system = "G" }
                        in 33..64 -> { sat.system = "S"; svid += 87; sat.svid = svid }
                        in 120..150 -> { sat.system = "S" }
                        in 193..200 -> { sat.system = "Q"; svid -= 192; sat.svid = svid }
                        in 200..235 -> { sat.system = "B"; sat.svid = svid % 100 }
                        in 401..437 -> { sat.system = "B"; sat.svid = svid % 100 }
                        in 301..336 -> { sat.system = "E"; sat.svid = svid % 100 }
                        in 65..96 -> { sat.system = "R" }
                    }
                }
                "BD","GB","PQ" ->  if (svid in 65 .. 75) { sat.system = "S"; svid += 87; sat.svid = svid } else { sat.system = "B"; sat.svid = svid % 100 }
                "GL" -> if (svid in 33 .. 64) {sat.system = "S"; svid += 87; sat.svid = svid} else  { sat.system = "R" }
                "GA" -> {
                    if (svid in 37..64) { sat.system = "S"; svid += 87; sat.svid = svid }
                    else { sat.system = "E"; sat.svid = svid % 100 }
                }
                "QZ", "GQ" -> {
                    if (svid in 55..63) { sat.system = "S"; svid += 87; sat.svid = svid }
                    else { sat.system = "Q"; if (svid in 193..202) { svid -= 192; sat.svid = svid } }
                }
                "GI","NC" -> {
                    if (svid in 33 .. 64) { sat.system = "S"; svid += 87; sat.svid = svid }
                    else { sat.system = "I"; sat.svid = svid }
                }
            }
            sat.lastSeen = timeStamp
            synchronized(satellites) {
                val savedSat = satellites[sat.key()]
                if (savedSat != null){
                    synchronized(savedSat.snrValues){
                        // SNR is stored per signal id, so each band of one satellite keeps its own
                        // value.
                        savedSat.snrValues[signal_id] = SnrValue(snr, timeStamp)
                    }
                    // The interval only shrinks, starting at 5000 ms: a satellite last seen 1000
                    // ms ago gets 1000.
                    savedSat.updateInterval = min(timeStamp - savedSat.lastSeen, savedSat.updateInterval)
                    savedSat.lastSeen = timeStamp
                    // update elv and azm in case of 1 band only
                    savedSat.azimuth = azm
                    savedSat.elevation = elv
                } else {
                    sat.snrValues[signal_id] = SnrValue(snr, timeStamp)
                    sat.lastSeen = timeStamp
                    satellites[sat.key()] = sat
                }
            }
        }

        // Stale entries are pruned and the skyplot is refreshed only on the last message of a GSV
        // series, when the message number equals the total.
        if (currSvs == numSvs){
            synchronized(satellites) {
                // delete old viewSats. Old than 5 seconds
                val oldSats = hashMapOf<String, Satellite>()
                for (sat in satellites)
                    // Drops satellites unseen for more than 5 s, e.g. lastSeen 6000 ms ago.
                    if (sat.value.lastSeen < (timeStamp - 5000))
                        oldSats[sat.key] = sat.value
                // Keys are collected first and removed afterwards, so the map is not changed while
                // it is being iterated.
                for (sat in oldSats.keys)
                    satellites.remove(sat)
                // update satellite list
                for (l in listeners) try {
                    // For a listener that is not a SkyplotFragment the cast throws and the outer
                    // catch moves on; a fragment without an activity is skipped.
                    val listener = l as SkyplotFragment
                    val handler = listener.activity ?: continue
                    try {
                        handler.runOnUiThread {
                            listener.SatelliteDataUpdate()
                        }
                    } catch (e: Exception){ e.printStackTrace() }
                } catch (e: Exception){ e.printStackTrace() }
            }
        }
    }

    /**
     * Field 1 is time hhmmss.ss, 2 is status, 7 is speed in knots and 9 is date ddmmyy. A warning
     * status returns before speed or fixTime change.
     */
    fun parseRmc(segment: Array<String>){
        // Status V=Warning, A=Valid
        if (segment[2] == "V") return
        var strTime = segment[1]
        val strDate = segment[9]
        val knots = segment[7].toDoubleOrNull()
        // Knots to m/s: 10 knots gives 5.144 m/s; a missing value gives 0.
        speed = (knots ?: 0.0) * 0.51444444
        // Pads the time to hhmmss.SSS, ten characters: "123519.5" becomes "123519.500" and
        // "123519" becomes "123519.000".
        if (strTime.contains(".")){
            if (strTime.length<10) {
                do {
                    strTime += "0"
                } while (strTime.length<10)
            }
        } else {
            strTime += ".000"
        }
        // Date and time are joined as ddMMyy followed by HHmmss.SSS and read as UTC.
        val sdf = SimpleDateFormat("ddMMyyHHmmss.SSS", Locale.ROOT)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            // If parsing fails, the previous fixTime is kept.
            fixTime = sdf.parse("$strDate$strTime")?.time ?: 0L
        } catch (e: ParseException) { e.printStackTrace() }
    }

    /**
     * Field 1 is a file name or "OFF"/"ERROR"; a size in field 2 that is missing or non-numeric is
     * reported to listeners as 0.
     */
    fun parseFileStatus(segment: Array<String>){
        fileName = segment[1]
        if (segment[1] != "OFF" && segment[1] != "ERROR"){
            val fileSize = segment[2].toLong()
        }
        val size = segment.getOrNull(2)?.toLongOrNull() ?: 0L
        for (l in listeners) l.RecordingStateUpdate(fileName, size)
    }

}
