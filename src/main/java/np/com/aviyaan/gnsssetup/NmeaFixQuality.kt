/*
 * Maps an NMEA fix-quality number to a constant with a rank, a localized label and a display
 * color.
 */
package np.com.aviyaan.gnsssetup

/**
 * QualityLevel runs from 1 for RtkFix to 6 for Invalid, and levels repeat, e.g. Single and
 * Simulation both have 5; hex colors need toInt() because 0xFF000000 exceeds Int and is typed
 * Long.
 */
enum class NmeaFixQuality(val NmeaID: Int, val QualityLevel: Int, val Name: String, val Color: Int) {
    Invalid(0, 6, nameID = R.string.fix_invalid, color = 0xFF000000.toInt()),
    Single(1, 5, nameID = R.string.fix_single, color = 0xFFFF0000.toInt()),
    DGPS(2, 4, nameID = R.string.fix_dgps, color = 0xFF0000FF.toInt()),
    PPP(3, 2, nameID = R.string.fix_ppp, color = 0xFF00FFFF.toInt()),
    RtkFix(4, 1, nameID = R.string.fix_rtk_fix, color = 0xFF00FF00.toInt()),
    RtkFloat(5, 3, nameID = R.string.fix_rtk_float, color = android.graphics.Color.rgb(255,127,39)),
    Estimated(6, 5, nameID = R.string.fix_estimated, color = 0xFF888888.toInt()),
    ManualInput(7, 5, nameID = R.string.fix_manual_input, color = 0xFF888888.toInt()),
    Simulation(8, 5, nameID = R.string.fix_simulation, color = 0xFF888888.toInt()),
    SBAS(9, 4, nameID = R.string.fix_sbas, color = 0xFFFF00FF.toInt());

    /**
     * Name is resolved from resources once, when the enum is first loaded, so App.context must
     * already be set by then. Later language changes don't update it.
     */
    constructor(nmeaID: Int, qLevel: Int, nameID: Int, color: Int) : this(
        nmeaID,
        qLevel,
        App.context.getString(nameID),
        color
    )
    /**
     * String templates thus show the localized label.
     */
    override fun toString(): String {
        return Name
    }

    companion object {
        /**
         * Scans constants in order; an unmatched ID such as 10 falls back to Invalid instead of
         * throwing.
         */
        fun getByNmeaID(nmea_id: Int): NmeaFixQuality {
            for (e in NmeaFixQuality.values()) {
                if (e.NmeaID == nmea_id) {
                    return e
                }
            }
            return Invalid
        }
    }
}
