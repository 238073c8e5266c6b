/*
 * Turns one satellite entry from an NMEA GSV sentence into a one-letter constellation code in
 * GnssID and a per-constellation SatelliteNumber; the constructor picks the code from the sentence
 * name and, for GPGSV or GNGSV, from the number range, and the getters and is-checks read GnssID
 * alone. Fields stay mutable so callers can refresh position, SNR, activity and times on the same
 * object.
 */
package np.com.aviyaan.gnsssetup

class Satellite(nmeaSrc: String, satNo: Int, azimuth: Double, elevation: Double, snr: Int) {
        /*
            index number returned by getGnssIndex:
            0	G	GPS
            1	S	SBAS
            2	E	Galileo
            3	B	BeiDou
            4	I	IRNSS
            5	Q	QZSS
            6	R	GLONASS
         */


        var NmeaSource : String
        var SatelliteNumber: Int
        var Elevation : Double
        var Azimuth : Double
        var Active: Boolean = false
        var SNR: Int
        var GnssID:String

        var LastActiveTime: Long = 0
        var LastKnownTime: Long = 0
        init {
            NmeaSource= nmeaSrc
            SatelliteNumber = satNo
            Azimuth = azimuth
            Elevation = elevation
            SNR = snr
            // G is the default, kept for any sentence name the when below doesn't list, with the
            // number unchanged.
            GnssID = "G"
            when (nmeaSrc) {
                "GPGSV", "GNGSV" -> setGeneral(satNo)
                "GAGSV" -> {GnssID="E"; SatelliteNumber %= 100}
                "GBGSV", "PQGSV", "BDGSV" -> {
                    GnssID="B"
                    SatelliteNumber %= 100
                    }
                "GQGSV", "QZGSV" -> setQzss(satNo)
                "GLGSV" -> GnssID = "R"
            }
        }

        private fun setQzss(satNo: Int) {
            GnssID="Q"
            //  193 ~ 200    e.g.  193 -> QZSS 01
            if (satNo in 193..200)
                // Four numbers map out of order, e.g. 195 gives QZSS 4 and 199 gives 3; the rest
                // subtract 192, so 196 gives 4 too.
                SatelliteNumber = when (satNo) {
                    193 -> 1
                    194 -> 2
                    195 -> 4
                    199 -> 3
                    else -> satNo - 192
                }
        }

        /**
         * Numbers matching no range, such as 100, keep GnssID G and their value.
         */
        private fun setGeneral(satNo: Int) {
            // General GPS
            if (satNo in 0..32) GnssID = "G"
            // SBAS
            else if (satNo in 33..64) {
                GnssID = "S"
                // Adding 87 moves 33..64 into 120..151, e.g. 40 becomes S127.
                SatelliteNumber += 87
            }
            else if (satNo in 120..150) GnssID = "S"
            else if (satNo in 193..200) setQzss(satNo)   // GnssID=="Q"
            // Beidou
            else if (satNo in 200..235) {
                GnssID = "B"
                SatelliteNumber %= 100
            }
                else if (satNo in 401..437) {
                GnssID = "B"
                SatelliteNumber %= 100
            }
            // galileo
            else if (satNo in 301..336) {
                GnssID = "E"
                SatelliteNumber %= 100
            }
            // glonass
            else if (satNo in 65..96) GnssID = "R"
        }

        fun getSatelliteID(): String {
            return GnssID+SatelliteNumber
        }

        fun getGnssIndex() : Int {
            // Any GnssID outside the seven listed returns 7.
            return when (GnssID) {
                "G" -> 0
                "S" -> 1
                "E" -> 2
                "B" -> 3
                "I" -> 4
                "Q" -> 5
                "R" -> 6
                else -> 7
            }
        }

        fun isGLONASS(): Boolean {
            return GnssID == "R"
        }

        fun isBeiDou(): Boolean {
            return GnssID == "B"
        }
        fun isGalileo(): Boolean {
            return GnssID == "E"
        }
        fun isSBAS(): Boolean {
            return GnssID == "S"
        }
        fun isQZSS(): Boolean {
            return GnssID == "Q"
        }
        fun isGPS(): Boolean {
            return GnssID == "G"
        }
    }
