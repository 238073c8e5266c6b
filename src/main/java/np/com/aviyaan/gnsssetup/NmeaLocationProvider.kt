/*
 * Keeps the latest GNSS receiver state in one shared object and builds it from NMEA 0183 text. Raw
 * bytes enter through parse, which cuts them into sentences running from '$' to a line end.
 * processNmeaMessage, which can also be called directly with a whole sentence, checks the checksum
 * and syntax, splits the fields and routes each sentence by its type suffix to the GGA, GSA, RMC,
 * GSV, GST or REC parser. Those parsers write into the shared fields and the Satellites map, and
 * GGA, GSV and REC push results to the registered listeners. GGA reports the Time and Speed left
 * by the last RMC and the errors from the last GST, and GSA can only flag satellites that a GSV
 * has already added.
 */
package np.com.aviyaan.gnsssetup

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * There is one instance, so every caller and listener reads and writes the same fields, and
 * nothing here synchronizes access.
 */
object NmeaLocationProvider {
    var Latitude: Double = 0.0
    var Longitude: Double = 0.0
    var AltitudeMSL: Double = 0.0
    /**
     * Course over ground from the last valid RMC, 0.0 when that field is empty.
     */
    private var NmeaBearing: Double = 0.0


    /**
     * UTC epoch milliseconds from the last valid RMC date and time; GGA copies it into each
     * location, so it stays 0 until an RMC parses.
     */
    var Time = 0L
    var SatelliteCount = 0


    /**
     * Dilution-of-precision values from GSA fields 15–17; GP or GN sentences take priority over
     * other constellations.
     */
    var PDOP = 0.0
    var HDOP = 0.0
    var VDOP = 0.0

    /**
     * Metres per second, converted from the RMC knots field and zeroed by a GGA with an invalid
     * fix.
     */
    var Speed = 0.0


    /**
     * Geoid separation from GGA field 11, added to AltitudeMSL to reach the ellipsoid.
     */
    var GeoidHeight = 0.0

    /**
     * Subtracted from every reported ellipsoid height; any sentence processed with the Internal
     * source resets it to 0.
     */
    var InstrumentHeight: Double = 0.0


    /**
     * Standard deviations in metres from GST fields 6–8; if any one of them fails to parse, the
     * later ones keep their previous values.
     */
    var LatitudeError = 0.0
    var LongitudeError = 0.0
    var ElevationError = 0.0
    internal var listeners: ArrayList<LocationListener> = arrayListOf()

    /**
     * Filled by the REC sentence: the file name, or the literal OFF or ERROR with a size of 0.
     */
    var RecordingSize: Long = 0L
    var RecordingFileName: String = ""

    //Internal Values
    private var messageBuffer = ""

    /**
     * Once a GP or GN GSA has set the DOP values, GSA sentences from other constellations stop
     * overwriting them.
     */
    private var GPGSA_Used = false
    var GSAReceived = false

    /**
     * Example: AltitudeMSL 1300, GeoidHeight -40 and InstrumentHeight 1.5 give 1258.5.
     */
    val EllipsoidHeight: Double
        get() {
            return AltitudeMSL + GeoidHeight - InstrumentHeight
        }

    /**
     * Only the satellite list and fix quality are reset; position, DOP, Time and errors keep their
     * last values.
     */
    fun Clear() {
        Satellites.clear()
        Fix = NmeaFixQuality.Invalid
    }

    /**
     * Horizontal error as the root sum of squares of the two GST deviations, e.g. 3 and 4 give 5.
     */
    val Accuracy: Double
        get() {
            return sqrt((LatitudeError * LatitudeError) + (LongitudeError * LongitudeError))
        }

    val VerticalAccuracy: Double
        get() {
            return ElevationError
        }

    /**
     * A listener already registered is not added again, so it is never notified twice per update.
     */
    fun addListener(lis: LocationListener) {
        if (listeners.contains(lis)) return;
        listeners.add(lis)
    }

    fun removeListener(lis: LocationListener) {
        listeners.remove(lis)
    }

    var Fix: NmeaFixQuality = NmeaFixQuality.Invalid
    /**
     * Filled only by GSV; GSA looks up keys it builds itself and leaves unmatched keys alone.
     */
    var Satellites: HashMap<String, Satellite> = HashMap()

    val SatellitesInView: Int
        get() {
            return Satellites.size
        }
    /**
     * Counts the Active flags that GSA sets and clears; GSV carries them over when it replaces an
     * entry.
     */
    val SatellitesInUse: Int
        get() {
            if (Satellites.isEmpty()) return 0
            var c = 0
            for (sat in Satellites)
                if (sat.value.Active) c++
            return c
        }

    /**
     * The buffer lives between calls, so a sentence split across two chunks is reassembled; each
     * byte is read as a single character.
     */
    fun parse(data: ByteArray) {
        for (b in data) {
            val c: Char = b.toInt().toChar()
            when (c) {
                '$' -> {
                    // A '$' discards any partial text, so a sentence cut short by a new one is
                    // dropped.
                    messageBuffer = ""
                    messageBuffer += c
                }
                '\n', '\r' -> {// End of sentence combine our message buffer and send it to our parser
                    // Characters received before any '$' are skipped by starting at the first '$'.
                    val _messageStart = messageBuffer.indexOf("$")
                    if (_messageStart >= 0) {
                        val _sentence = messageBuffer.substring(_messageStart)
                        // Only sentences with exactly two characters after the last '*' reach the
                        // parser; an empty line from a CR LF pair fails this test and is ignored.
                        if (_sentence.lastIndexOf('*') == _sentence.length - 3) {
                            processNmeaMessage(NmeaSource.External, _sentence)
                        }
                    }
                    // Cleared on every line end, so the LF that follows a CR starts from an empty
                    // buffer.
                    messageBuffer = ""
                }
                else -> {
                    messageBuffer += c
                }
            }
        }
    }

    /**
     * Validation happens in order: null check, XOR checksum, then the regex; only a sentence that
     * passes all three is dispatched.
     */
    fun processNmeaMessage(source: NmeaSource, gps_sentence: String?) {
        if (source == NmeaSource.Internal) {
            InstrumentHeight = 0.0
        }

        Log.v("NMEA", gps_sentence ?: "")

        if (gps_sentence == null) return

        if (!checksum(gps_sentence)) {
            return
        }

        // The line end is normalized to exactly one CR LF, which the pattern requires as its
        // suffix.
        var msg = gps_sentence.replace("\r", "").replace("\n", "")
        msg = "$msg\r\n"
        // The body may contain neither '*' nor '$', and the checksum must use uppercase hex, so
        // lowercase digits fail here even after checksum passed.
        val p = Pattern.compile("\\\$([^*\$]*)\\*([0-9A-F][0-9A-F])?\r\n")
        val m = p.matcher(msg)
        if (!m.matches()) return
        // Splitting on commas and '*' leaves the '$' on values[0] and the checksum plus CR LF as
        // the last element; empty fields in the middle are kept, so indices match NMEA field
        // numbers.
        val values = msg.split(Pattern.compile("[,*]").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            when {
                // Matching by suffix accepts any talker, e.g. GPGGA and GNGGA both go to parseGGA.
                values[0].endsWith("GGA") -> {
                    parseGGA(values)
                }
                values[0].endsWith("GSA") -> {
                    GSAReceived = true
                    parseGSA(values)
                }
                values[0].endsWith("RMC") -> {
                    parseRMC(values)
                }
                values[0].endsWith("GSV") -> {
                    parseGSV(values)
                }
                values[0].endsWith("GST") -> {
                    parseGST(values)
                }
                values[0].endsWith("REC") -> {
                    parseRec(values)
                }
            }
        } catch (e: Exception) {
            // Any parse error such as a missing field or bad number stops that sentence only;
            // state already written by the parser stays.
            e.printStackTrace()
        }

    }

    /**
     * Example: "$XXREC,log1,2048" gives the name log1 and size 2048, while "OFF" or "ERROR" give
     * size 0 without reading field 2.
     */
    private fun parseRec(args: Array<String>) {
        RecordingFileName = args[1]
        if (args[1] == "OFF") {
            RecordingSize = 0
        } else {
            if (args[1] == "ERROR") {
                RecordingSize = 0
            } else {
                RecordingSize = args[2].toLong()
            }
        }
        for (l in listeners)
            l.RecordingStateUpdate(RecordingFileName, RecordingSize)
    }

    /**
     * Marks the satellites used in the fix as active and takes DOP, then deactivates satellites
     * not listed by any GSA for 10 seconds.
     */
    private fun parseGSA(args: Array<String>) {
        val curTimeMillis = System.currentTimeMillis()
        try {
            // Twenty fields means the form carrying a system ID in field 18 after the three DOP
            // values, before the checksum; shorter forms use 0.
            val nmeaSystemId = if (args.size == 20) {
                args[18].toIntOrNull() ?: 0
            } else 0

            // A combined GN sentence is renamed by system ID so its satellite numbers are mapped
            // for the right constellation.
            var _id = args[0].replace("$", "")
            if (_id == "GNGSA") {
                _id = when (nmeaSystemId) {
                    2 -> "GLGSA"
                    3 -> "GAGSA"
                    1, 0 -> "GPGSA"
                    4 -> "GBGSA"
                    else -> _id
                }
            }

            // Fields 3–14 hold up to twelve satellite numbers; empty slots are skipped.
            for (i in 3 until 15) {
                val currentSatId = args[i].toIntOrNull() ?: continue

                // Ranges are tested in order, e.g. 33 becomes S120, 305 becomes E5, 195 becomes
                // Q4, and 200 lands in the QZSS range as Q8 before the BeiDou range is reached.
                var SatelliteID = when (_id) {
                    "GPGSA", "GNGSA" -> {
                        // United States (NAVSTAR/GPS) => 0–32
                        when (currentSatId) {
                            in 0..32 -> "G" + currentSatId
                            // SBAS => 33–64, stored as PRN 120–151
                            in 33..64 -> "S" + (87 + currentSatId)
                            // GLONASS M => 65–96
                            in 65..96 -> "R" + currentSatId
                            // Galileo => 301–336
                            in 301..336 -> "E" + (currentSatId % 100)
                            // Satelles (SBAS) – SV PRN codes => 120–150
                            in 120..150 -> "S" + currentSatId
                            //QZSS - SV PRN Codes => 193-200
                            in 193..200 -> "Q" + when (currentSatId) {
                                193 -> 1
                                194 -> 2
                                195 -> 4
                                199 -> 3
                                else -> currentSatId - 192
                            }
                            // BeiDou => 200-240
                            in 200..240 -> "B" + currentSatId % 100
                            // BeiDou => 401-437
                            in 401..437 -> "B" + currentSatId % 100
                            else -> "G" + currentSatId
                        }
                    }
                    "GLGSA" -> {
                        // GLONASS
                        "R" + currentSatId
                    }
                    "PQGSA", "BDGSA" -> {
                        "B" + currentSatId % 100
                    }
                    "GAGSA" -> {
                        // Galileo
                        "E" + currentSatId % 100
                    }
                    "GBGSA" -> {
                        // BeiDou
                        "B" + currentSatId % 100
                    }
                    "QZGSA" -> {
                        // QZSS - SV PRN Codes => 193-200
                        if (currentSatId in 193..200) {
                            "Q" + when (currentSatId) {
                                193 -> 1
                                194 -> 2
                                195 -> 4
                                199 -> 3
                                else -> currentSatId - 192
                            }
                        } else "Q" + currentSatId
                    }
                    else -> "G" + currentSatId
                }

                // A satellite not yet added by GSV is ignored here.
                Satellites[SatelliteID]?.Active = true
                Satellites[SatelliteID]?.LastActiveTime = curTimeMillis

            }
            // A GP or GN sentence always wins, and the flag keeps later sentences from other
            // constellations from replacing its DOP.
            if (_id == "GPGSA" || _id == "GNGSA") {
                PDOP = args[15].toDouble()
                HDOP = args[16].toDouble()
                VDOP = args[17].toDouble()
                GPGSA_Used = true
            } else if (!GPGSA_Used) {
                PDOP = args[15].toDouble()
                HDOP = args[16].toDouble()
                VDOP = args[17].toDouble()
            }
        } catch (e: Exception) {
        }

        // Runs even after an exception above; an active satellite whose LastActiveTime is older
        // than 10 seconds is switched off.
        for (id in Satellites.keys) {
            if (Satellites[id]!!.Active) {
                if (Satellites[id]!!.LastActiveTime < curTimeMillis - 10000) {
                    Satellites[id]!!.Active = false
                }
            }
        }
    }

    /**
     * Builds one location per GGA and sends it to each listener, combining GGA position with RMC
     * time and speed and GST errors.
     */
    private fun parseGGA(args: Array<String>) {
        var _fix = 0
        try {
            _fix = args[6].toInt()
        } catch (e: Exception) {
        }

        // An empty or unreadable fix field falls back to code 0.
        Fix = NmeaFixQuality.getByNmeaID(_fix)
        Latitude = parseNmeaLatitude(args[2], args[3])
        Longitude = parseNmeaLongitude(args[4], args[5])

        // Empty count, altitude or geoid fields become 0 rather than keeping old values.
        if (args[7] != "") SatelliteCount = args[7].toInt()
        else SatelliteCount = 0

        if (args[9] != "") AltitudeMSL = args[9].toDouble()
        else AltitudeMSL = 0.0

        if (args[11] != "") GeoidHeight = args[11].toDouble()
        else GeoidHeight = 0.0

        // An invalid fix zeroes position and speed, so listeners get 0,0 rather than a stale
        // position.
        if (Fix == NmeaFixQuality.Invalid) {
            Latitude = 0.0
            Longitude = 0.0
            AltitudeMSL = 0.0
            Speed = 0.0
        }

        // Time serves as both time and startTime; the elevation is ellipsoidal minus instrument
        // height.
        val loc = GpsLocation(
            latitude = Latitude,
            longitude = Longitude,
            elevation = EllipsoidHeight,
            time = Time,
            startTime = Time,
            speed = Speed,
            fix = Fix,
            instrumentHt = InstrumentHeight,
            hzAccuracy = Accuracy,
            vAccuracy = VerticalAccuracy
        )
        for (lis in listeners) {
            lis.LocationUpdated(loc)
        }
    }

    /**
     * Each satellite block has four fields: number, elevation, azimuth and SNR; they go to the
     * constructor as number, azimuth, elevation and SNR.
     */
    private fun parseGSV(args:Array<String>): String {

        // Note that GSV may not arrive as a set, a satellite may not be in view in one GSV but in another; and have an attached SNR in the next.
        var _id = args[0].replace("$", "")

        val _curMessage = args[1].toInt()
        val _maxMessage = args[2].toInt()

// If this message was received then the data should be valid, after all sometimes there may not be any info

// if satInView = 0 then total number of messages should be 1 and only 3 fields
//will exist   eg $GPGSV,1,1,0*61
//If satInView = 4
//         $GPGSV,1,1,4,11,18,43,44,00*7B,
        val count = (args.size-5) / 4


        // The block count is (size - 5) / 4; "$GPGSV,1,1,4,11,18,43,44,00*7B" splits into 10
        // fields, giving 1 block. A form with a signal ID has exactly count*4+6 fields, and its ID
        // is then the field before the checksum.
        var signalID = 1
        if (args.size == (count * 4 + 6))
        {
            if (args[args.size - 2] != "")
                signalID = args[args.size - 2].toInt()
        }

        // Sentences whose signal ID is not 0, 1 or 7 are dropped without touching state.
        if (signalID != 0 && signalID != 1 && signalID != 7) return "GSV"

        val curTimeMillis = System.currentTimeMillis()
        for( i in 0 until count) {
            var _satID = 4+(i*4)
            // A block with any empty field, such as a satellite with no SNR, is skipped and keeps
            // its old entry.
            if (args[_satID].length == 0 || args[_satID + 1].length == 0 || args[_satID + 2].length == 0 || args[_satID + 3].length == 0) continue
            val sat = Satellite(
                _id,
                    args[_satID].toInt(), //SatelliteID
                    args[_satID + 2].toDouble(),
                args[_satID + 1].toDouble(),
                args[_satID + 3].toInt()
            )
            sat.LastKnownTime = curTimeMillis;
            // The new object replaces the old one, so the active state set by GSA is copied over.
            if (Satellites[sat.getSatelliteID()] != null) {
                sat.Active = Satellites[sat.getSatelliteID()]!!.Active
                sat.LastActiveTime = Satellites[sat.getSatelliteID()]!!.LastActiveTime
            }
            Satellites[sat.getSatelliteID()] = sat
        }


        //Send Update
        if (_curMessage == _maxMessage) {
            // Satellites collected first and removed afterwards avoid modifying the map while
            // iterating it.
            var oldSatellites : MutableMap<String,Satellite> = mutableMapOf()
            for(sat in Satellites.iterator()) {
                if (sat.value.LastKnownTime < curTimeMillis - 10000) {
                    oldSatellites[sat.key] = sat.value
                }
            }
            for(key in oldSatellites.keys){
                Satellites.remove(key)
            }
            for (l in listeners)
                l.SatelliteDataUpdate()
        }
        // The return value is ignored by processNmeaMessage.
        return _id
    }

    /**
     * Parses in order, so a bad field stops the ones after it.
     */
    private fun parseGST(args: Array<String>): String {
        try {
            LatitudeError = args[6].toDouble()
            LongitudeError = args[7].toDouble()
            ElevationError = args[8].toDouble()
        } catch (e: Exception) {

        }
        return "GST"
    }

    /**
     * Converts ddmm.mmmm to decimal degrees, e.g. "2743.5000","N" gives 27 + 0.435/0.6 = 27.725;
     * missing parts give 0.0.
     */
    fun parseNmeaLatitude(lat: String?, orientation: String?): Double {
        var _lat = 0.0

        if (lat != null && orientation != null && lat != "" && orientation != "") {
            val value = lat.toDouble() / 100
            // Parse as integer, then remainder as float
            _lat = floor(value) // ddmm.mmmmm -> dd
            // The fraction of value/100 holds minutes divided by 100, and dividing by 0.6 turns it
            // into a fraction of a degree.
            _lat += (value - floor(value)) / .6
            if (orientation == "S")
                _lat *= -1

        }
        return _lat
    }

    /**
     * Same as latitude with three degree digits, e.g. "08519.2000","E" gives 85 + 0.192/0.6 =
     * 85.32, and W negates it.
     */
    fun parseNmeaLongitude(lon: String?, orientation: String?): Double {
        var _lon = 0.0

        if (lon != null && orientation != null && lon != "" && orientation != "") {
            var value = lon.toDouble() / 100

            //Parse as integer, then remainder as float
            _lon = floor(value)        // dddmm.mmmmm -> ddd
            _lon += (value - floor(value)) / .6 // -> ddd.dddddd

            if (orientation == "W")
                _lon *= -1

        }
        return _lon
    }

    /**
     * Status V ends the parse early, leaving Time, Speed and bearing unchanged.
     */
    private fun parseRMC(args: Array<String>) {
        //Parse RMC to get time, and bearing
        if (args[2] == "V") //Invalid data, dont process
            return

        var _time = args[1]

        var _date = args[9]

        // Empty course or speed fields become 0.0.
        var bearing = (args[8].toDoubleOrNull() ?: 0.0)
        var speed = (args[7].toDoubleOrNull() ?: 0.0)

        NmeaBearing = bearing
        // Knots to metres per second, e.g. 10 knots gives 5.144.
        Speed = speed * 0.51444444


        // Pads the time to three fractional digits, e.g. "123519" becomes "123519.000" and
        // "123519.5" becomes "123519.500", so it fits the SSS pattern.
        if (_time.contains(".")) {
            if (_time.length < 10) {
                while (_time.length < 10)
                    _time += "0"
            }
        } else {
            _time += ".000"
        }

        // The ddmmyy date is placed before the time, and the zone is set to UTC, so the result is
        // the UTC epoch.
        val sdf = SimpleDateFormat("ddMMyyHHmmss.SSS", Locale.ROOT)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            // A parse failure leaves the previous Time.
            val date = sdf.parse(_date + _time)
            Time = date?.time ?: 0;
        } catch (e: ParseException) {
        }

    }

    /**
     * Example: body "$AB*03" XORs 'A' (0x41) with 'B' (0x42) to 0x03, which matches; a missing '*'
     * or a non-hex checksum gives false.
     */
    fun checksum(msg: String): Boolean {
        try {
            val splits = msg.split("*")
            if (splits.size < 2) return false
            val items = splits[0].trim()
            val chksum_str = splits[1].trim()

            var sum: Int = 0
            // The leading '$' is not part of the checksum; trim removes the line end from the
            // checksum text.
            for (i in (if (items.startsWith("$")) 1 else 0) until items.length.toInt())
                sum = sum.xor(items[i].code)
            return sum == chksum_str.toInt(16)
        } catch (e: Exception) {
            Log.w("NMEA", "Checksum Error: " + msg)
            return false
        }
    }

    /**
     * The text must not contain '*', since every character after an optional '$' is XORed.
     */
    fun GenerateCheckSum(msg: String): String {
        try {

            var sum: Int = 0
            for (i in (if (msg.startsWith("$")) 1 else 0) until msg.length.toInt())
                sum = sum.xor(msg[i].code)

            // Two hex digits always, so a sum below 16 keeps its leading zero.
            return sum.toString(16).padStart(2, '0').uppercase(Locale.US)
        } catch (e: Exception) {

        }
        // Reached only if the loop above throws.
        return "00"
    }

}
