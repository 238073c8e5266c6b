/*
 * Converts between latitude/longitude and transverse Mercator easting/northing on the given
 * ellipsoid, using series in the longitude offset from centralMeridian. Geographic positions are
 * passed as Ellipsoid objects whose semiMajorAxis holds latitude and semiMinorAxis holds
 * longitude, in degrees. project reads its input that way, and unproject returns one of kind 1.
 * project applies scaleFactor and the false offsets, and unproject removes them before inverting
 * the series.
 */
package geodesy

class TransverseMercator(
    val ellipsoid: Ellipsoid, val centralMeridian: Double,
    val scaleFactor: Double, val falseNorthing: Double,
    val falseEasting: Double
) {

    /**
     * Sets falseNorthing to 10,000,000 and falseEasting to 500,000; the primary constructor takes
     * northing before easting.
     */
    constructor(
        ellipsoid: Ellipsoid, centralMeridian: Double, scaleFactor: Double
    ) : this(ellipsoid, centralMeridian, scaleFactor, 1.0E7, 5.0E5)

    /**
     * The input's kind is not checked. On the central meridian dLng is 0, so X is just
     * falseEasting and Y is the scaled meridian arc; e.g. the equator there gives (500000, 0) with
     * the defaults.
     */
    fun project(geodetic: Ellipsoid): ProjectedPoint {
        val lat = (geodetic.semiMajorAxis / 180) * Math.PI
        val lng = (geodetic.semiMinorAxis / 180) * Math.PI
        val centMLng = (centralMeridian / 180) * Math.PI

        val radiusMaj = ellipsoid.semiMajorAxis
        val radiusMinor = ellipsoid.semiMinorAxis

        // second eccentricity squared e'² = (a² − b²)/b²
        val eprime2 = (Math.pow(radiusMaj, 2.0) - Math.pow(radiusMinor, 2.0)) / Math.pow(radiusMinor, 2.0)
        // C = e'²·cos²ϕ, so N below equals a/sqrt(1 − e²·sin²ϕ).
        val C = Math.pow(Math.cos(lat), 2.0) * eprime2

        // radius of curvature in the prime vertical
        val N = Math.pow(radiusMaj, 2.0) / (Math.sqrt(1 + C) * radiusMinor)

        val tan = Math.tan(lat)
        val T = tan * tan
        val dLng = lng - centMLng

        // These are the polynomials in T and C for the 4th-, 6th- and 8th-power northing terms
        // below.
        val c4 = C * C * 4.0 + (9 * C + (5.0 - T))
        val T2 = T * T
        val t58 = 58.0 * T
        val c6 = 270.0 * C + (61.0 - t58 + T2) - 330.0 * T * C
        val T3 = T2 * T
        val c8 = T2 * 543.0 + (1385.0 - T * 3111.0) - T3

        // easting before scale and false easting are applied
        var X = Math.cos(lat) * N * dLng
        // Each step adds the next odd power of dLng, up to the 7th, with cos ϕ raised to the same
        // power.
        X = Math.pow(dLng, 3.0) * (Math.pow(Math.cos(lat), 3.0) * (N / 6.0) * (1.0 - T + C)) + X
        X = Math.pow(dLng, 5.0) * (Math.pow(Math.cos(lat), 5.0) * (N / 120.0) * (14.0 * C + (5.0 - 18.0 * T + T2) - t58 * C)) + X
        X = Math.pow(dLng, 7.0) * (Math.pow(Math.cos(lat), 7.0) * (N / 5040.0) * (179.0 * T2 + (61.0 - 479.0 * T) - T3)) + X

        // third flattening n = (a − b)/(a + b)
        val n = (radiusMaj - radiusMinor) / (radiusMaj + radiusMinor)

        // Bn times the rectifying latitude gives the meridian arc; unproject divides by this same
        // value.
        val Bn = (Math.pow(n, 4.0) / 64.0 + (Math.pow(n, 2.0) / 4.0 + 1.0)) * ((radiusMaj + radiusMinor) / 2.0)

        val β1 = Math.pow(n, 5.0) * -3.0 / 32.0 + (Math.pow(n, 3.0) * 9.0 / 16.0 + n * -3.0 / 2.0)
        val β2 = Math.pow(n, 4.0) * -15.0 / 32.0 + Math.pow(n, 2.0) * 15.0 / 16.0
        val β3 = Math.pow(n, 5.0) * 105.0 / 256.0 + Math.pow(n, 3.0) * -35.0 / 48.0
        val β4 = Math.pow(n, 4.0) * 315.0 / 512.0

        // meridian arc length from the equator
        val L0 =
            (Math.sin(lat * 8.0) * β4 + (Math.sin(lat * 6.0) * β3 + (Math.sin(lat * 4.0) * β2 + (Math.sin(lat * 2.0) * β1 + lat)))) * Bn

        // Northing starts at the meridian arc and adds even powers of dLng, up to the 8th.
        var Y = Math.pow(dLng, 2.0) * (Math.pow(Math.cos(lat), 2.0) * (tan / 2.0 * N)) + L0
        Y = Math.pow(dLng, 4.0) * (Math.pow(Math.cos(lat), 4.0) * (tan / 24.0 * N) * c4) + Y
        Y = Math.pow(dLng, 6.0) * (Math.pow(Math.cos(lat), 6.0) * (tan / 720.0 * N) * c6) + Y
        Y = Math.pow(dLng, 8.0) * (Math.pow(Math.cos(lat), 8.0) * (tan / 40320.0 * N) * c8) + Y

        X = X * scaleFactor + falseEasting
        Y *= scaleFactor

        // southern hemisphere
        if (Y < 0.0) {
            // Only a negative Y, south of the equator, gets falseNorthing added.
            Y += falseNorthing
        }

        return ProjectedPoint(X, Y)
    }

    /**
     * The result's two axes carry latitude and longitude in degrees, which LatLngHt's Ellipsoid
     * constructor can read.
     */
    fun unproject(pt: ProjectedPoint): Ellipsoid {
        var easting = pt.x
        easting -= falseEasting

        var northing = pt.y
        // Only northings above falseNorthing are reduced; e.g. 10,000,100 becomes 100, while
        // 9,999,900 is left unchanged.
        if (northing > falseNorthing) {
            northing -= falseNorthing
        }

        val kzero = scaleFactor

        // lambda_m
        val centMLng = (centralMeridian / 180) * Math.PI

        val radiusMajor = ellipsoid.semiMajorAxis
        val radiusMinor = ellipsoid.semiMinorAxis

        // third flattening n = (a − b)/(a + b)
        val n = (radiusMajor - radiusMinor) / (radiusMajor + radiusMinor)

        // Easting is divided by scaleFactor so the series work on unscaled distance, and northing
        // is divided the same way for mu.
        val X = easting / kzero

        val Bn = (Math.pow(n, 4.0) / 64 + (Math.pow(n, 2.0) / 4 + 1.0)) * ((radiusMajor + radiusMinor) / 2.0)

        // rectifying latitude
        val mu = northing / kzero / Bn

        // These coefficients of sin 2μ to sin 8μ turn the rectifying latitude into the footpoint
        // latitude.
        val β1 = Math.pow(n, 5.0) * 269.0 / 512.0 + (Math.pow(n, 3.0) * -27.0 / 32.0 + n * 3.0 / 2.0)
        val β2 = Math.pow(n, 4.0) * -55.0 / 32.0 + Math.pow(n, 2.0) * 21.0 / 16.0
        val β3 = Math.pow(n, 5.0) * -417.0 / 128.0 + Math.pow(n, 3.0) * 151.0 / 96.0
        val β4 = Math.pow(n, 4.0) * 1097.0 / 512.0

        // footpoint latitude
        val footLat =
            Math.sin(mu * 8.0) * β4 + (Math.sin(mu * 6.0) * β3 + (Math.sin(mu * 4.0) * β2 + (Math.sin(mu * 2.0) * β1 + mu)))

        // second eccentricity squared e'² = (a² − b²)/b²
        val eprime2 = (Math.pow(radiusMajor, 2.0) - Math.pow(radiusMinor, 2.0)) / Math.pow(radiusMinor, 2.0)

        // gamma1 and the tan and N values at the footpoint latitude feed every correction term
        // below; powers of N1 up to the 8th are precomputed for them.
        val cosPhiOne = Math.cos(footLat)
        val gamma1 = Math.pow(cosPhiOne, 2.0) * eprime2

        // radius of curvature in the prime vertical at the footpoint latitude
        val N1 = Math.pow(radiusMajor, 2.0) / (Math.sqrt(1 + gamma1) * radiusMinor)

        val tanPhiOne = Math.tan(footLat)
        val tanPhiOneSqrd = tanPhiOne * tanPhiOne
        val tanPhiOneFour = tanPhiOneSqrd * tanPhiOneSqrd
        val secTerm = 1.0 / (N1 * cosPhiOne)
        val N2 = N1 * N1
        val N3 = N2 * N1
        val N4 = N3 * N1
        val N5 = N4 * N1
        val N6 = N5 * N1
        val N7 = N6 * N1
        val gamma1Six = gamma1 * 6.0
        val gamma1Sqrd = gamma1 * gamma1
        val tanPhiOneSix = tanPhiOneFour * tanPhiOneSqrd

        // Even powers of X, up to the eighth, correct footLat.
        var phiLat = tanPhiOne / (N4 * 24.0) *
                (tanPhiOneSqrd * 3.0 + 5.0 + gamma1Six - tanPhiOneSqrd * 6.0 * gamma1 - gamma1Sqrd * 3.0 - 9.0 * tanPhiOneSqrd * gamma1Sqrd) *
                Math.pow(X, 4.0) + (X * X * (tanPhiOne / (2.0 * N2) * (-1.0 - gamma1)) + footLat)
        phiLat = Math.pow(X, 6.0) *
                (tanPhiOne / (N6 * 720.0) * (162.0 * tanPhiOneSqrd * gamma1 + (-61.0 - 90.0 * tanPhiOneSqrd - 45.0 * tanPhiOneFour - 107.0 * gamma1))) + phiLat
        phiLat = Math.pow(X, 8.0) *
                (tanPhiOne / (N7 * N1 * 40320.0) * (1575 * tanPhiOneSix + (tanPhiOneFour * 4095.0 + (tanPhiOneSqrd * 3633.0 + 1385.0)))) + phiLat

        // Odd powers of X, up to the seventh, each divided by cos(footLat), give the offset from
        // centMLng. With X = 0 the result is exactly the central meridian.
        var lambdaMNow = Math.pow(X, 3.0) *
                (1.0 / (N3 * 6.0 * cosPhiOne) * (-1.0 - 2 * tanPhiOneSqrd - gamma1)) + (secTerm * X + centMLng)
        lambdaMNow = Math.pow(X, 5.0) *
                (1.0 / (120.0 * N5 * cosPhiOne) * (tanPhiOneSqrd * 8.0 * gamma1 + (24.0 * tanPhiOneFour + (28.0 * tanPhiOneSqrd + 5.0) + gamma1Six))) + lambdaMNow
        lambdaMNow = Math.pow(X, 7.0) *
                (1.0 / (5040.0 * N7 * cosPhiOne) * (-61.0 - 662.0 * tanPhiOneSqrd - 1320.0 * tanPhiOneFour - 720.0 * tanPhiOneSix)) + lambdaMNow

        val phiNow = phiLat / Math.PI * 180.0

        val lngDeg = 180.0 * (lambdaMNow / Math.PI)

        return Ellipsoid(1, phiNow, lngDeg)
    }
}
