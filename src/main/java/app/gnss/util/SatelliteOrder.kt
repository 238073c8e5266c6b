package app.gnss.util

import app.gnss.Satellite

/**
 * Kind 1 orders satellites by system (GPS, SBAS, Galileo, BeiDou, IRNSS, QZSS, GLONASS, others)
 * and then by number, so the SNR bars of one system stand together.
 */
class SatelliteOrder(private val kind: Int) : Comparator<Satellite> {
    override fun compare(a: Satellite, b: Satellite): Int {
        if (kind != 1) return a.key().compareTo(b.key())
        val bySystem = SYSTEMS.indexOf(a.system).let { if (it < 0) SYSTEMS.length else it } -
                SYSTEMS.indexOf(b.system).let { if (it < 0) SYSTEMS.length else it }
        return if (bySystem != 0) bySystem else a.svid - b.svid
    }

    companion object {
        private const val SYSTEMS = "GSEBIQR"
    }
}
