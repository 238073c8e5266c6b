/*
 * Formats distances in meters to three decimals with an "m" suffix, and shares fixed-digit formats
 * for other output.
 */
package app.gnss

import java.text.DecimalFormat

object DistanceFormatter {

    // Display unit is fixed to meters
    private const val UNIT_TYPE = "Meters"

    val twoDigits = DecimalFormat("00")
    val twoDecimals = DecimalFormat("0.00")
    val threeDecimals = DecimalFormat("0.000")
    val eightDecimals = DecimalFormat("0.00000000")
    
    /**
     * Example: 12.3456 becomes "12.346m"; the separator follows the device locale.
     */
    fun formatDistance(meters: Double): String {
        return if (UNIT_TYPE == "Meters") {
            "${threeDecimals.format(meters)}m"
        } else if (UNIT_TYPE == "Feet") {
            val feet = meters / 0.3048
            "${threeDecimals.format(feet)}ft"
        } else {
            "${threeDecimals.format(meters)}m"
        }
    }
}
