/*
 * Holds a position as latitude and longitude in degrees plus an elevation, and compares by value
 * over all fields.
 */
package geodesy

class LatLngHt (val latitude: Double,
                val longitude: Double,
                var elevation: Double) {

    private val m : Double = 0.0

    /**
     * Reads an Ellipsoid such as the kind 1 result of TransverseMercator.unproject, taking
     * semiMajorAxis as latitude and semiMinorAxis as longitude; elevation starts at 0 and kind is
     * not checked.
     */
    constructor(ll : Ellipsoid)
            : this(ll.semiMajorAxis, ll.semiMinorAxis, 0.0)

    /**
     * compareTo makes NaN equal to NaN and 0.0 unequal to -0.0, which matches Double.hashCode;
     * because elevation is a var, changing it also changes the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LatLngHt) {
            return false
        }
        if (latitude.compareTo(other.latitude) != 0) {
            return false
        }
        if (longitude.compareTo(other.longitude) != 0) {
            return false
        }
        if (elevation.compareTo(other.elevation) != 0) {
            return false
        }
        return m.compareTo(other.m) == 0
    }

    override fun hashCode(): Int {
        return ((latitude.hashCode() * 31 + longitude.hashCode()) * 31 + elevation.hashCode()) * 31 + m.hashCode()
    }

    override fun toString(): String {
        return "LatLngHt(latitude=$latitude, longitude=$longitude, elevation=$elevation, m=$m)"
    }

}
