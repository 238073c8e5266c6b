package app.gnss

import java.util.concurrent.ConcurrentHashMap

/**
 * One satellite of any constellation, as the GSV and GSA sentences report it. The SNR is kept per
 * signal id (snrValues), so several bands of one satellite live in one object.
 */
class Satellite {
    var updateInterval = 5000L
    var snrValues = ConcurrentHashMap<Int, SnrValue>()
    var svid = 0
    var azimuth = 0.0
    var elevation = 0.0
    var system = "G"
    var lastSeen = 0L
    var used = false
    var usedTime = 0L

    /** The number shown in labels. */
    val prn: Int get() = svid

    /** The system letter and number, e.g. "E11": the key in NmeaParser.satellites. */
    fun key(): String = system + svid

    /** The strongest signal heard in the last 5 s before the satellite was last seen; 0 with none. */
    fun snr(): Double {
        synchronized(snrValues) {
            return snrValues.values.filter { it.timestamp >= lastSeen - 5000 }.maxOfOrNull { it.snr } ?: 0.0
        }
    }

    /** The satellite number and, with more than one, the number of signals heard. */
    fun describe(): String {
        val bands = snrValues.size
        return if (bands > 1) "$svid/$bands" else "$svid"
    }
}
