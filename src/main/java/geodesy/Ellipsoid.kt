package geodesy

import kotlin.math.PI

/**
 * A reference ellipsoid given by its semi-axes; with kind 1 the two values hold a latitude and longitude instead.
 */
class Ellipsoid(val kind: Int,
                val semiMajorAxis: Double,
                val semiMinorAxis: Double) {

    /**
     * Takes degrees, and height uses the axes' unit. At latitude 0 and longitude 0 it returns (a +
     * height, 0, 0).
     */
    fun geodeticToEcef(latitude: Double, longitude: Double, height: Double): Vec3 {
        val ϕ = latitude * PI / 180.0
        val λ = PI * longitude / 180.0
        val cosϕ = Math.cos(ϕ)
        val cosλ = Math.cos(λ)
        val sinϕ = Math.sin(ϕ)
        val sinλ = Math.sin(λ)

        val a = semiMajorAxis
        val b = semiMinorAxis

        // e² = eccentricity squared = 1 − b²/a²
        val e2 = 1.0 - b * b / (a * a)

        // N = radius of curvature in prime vertical = a / sqrt(1 − e² · sin² ϕ)
        val N = a / Math.sqrt(1 - e2 * sinϕ * sinϕ)

        // On a sphere (a equal to b), e2 is 0 and N is a, so these reduce to spherical
        // coordinates.
        val x = (N + height) * cosϕ * cosλ
        val y = (N + height) * cosϕ * sinλ
        val z = (N * (1 - e2) + height) * sinϕ
        return Vec3(x, y, z)
    }


    /**
     * Transforms earth-centered, earth-fixed geocentric (x, y, z) to geodetic (lat, lng, height).
     */
    fun ecefToGeodetic(ecef: Vec3): LatLngHt {
        val x = ecef.x
        val y = ecef.y
        val z = ecef.z

        // longitude
        val λ = Math.atan2(y, x)
        // p = sqrt(x² + y²)
        var p = Math.sqrt(x * x + y * y)

        val a = semiMajorAxis
        val b = semiMinorAxis

        // e² = eccentricity squared = 1 − b²/a²
        val e2 = 1.0 - b * b / (a * a)

        // iterative solution for phi
        var ϕ = Math.atan2(p, z)
        var H = 0.0
        // Runs eleven fixed passes with no convergence test. Each pass uses the H from the
        // previous pass.
        for (i in 0..10) {
            val sinϕ = Math.sin(ϕ)
            // N = radius of curvature in prime vertical = a / sqrt(1 − e² · sin² ϕ)
            val N = a / Math.sqrt(1 - e2 * sinϕ * sinϕ)
            // At the geocenter both p and z are 0, so z / p is NaN.
            ϕ = Math.atan2(z / p, (N * (1 - e2) + H) / (N + H))
            // height above the reference ellipsoid, in a form that also holds on the polar axis,
            // where p and cos ϕ are both 0
            H = p * Math.cos(ϕ) + z * Math.sin(ϕ) - a * a / N
        }

        // Latitude and longitude come out in degrees, and H is in the axes' unit.
        val latitude = ϕ * 180.0 / PI
        val longitude = λ * 180.0 / PI

        return LatLngHt(latitude, longitude, H)
    }


    override fun toString(): String {
        when (kind) {
            1
                -> return ("(" + semiMajorAxis + ","
                    + semiMinorAxis + ")")

            else
            -> return super.toString()
        }
    }


}
