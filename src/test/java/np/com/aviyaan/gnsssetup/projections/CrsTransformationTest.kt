package np.com.aviyaan.gnsssetup.projections

import np.com.aviyaan.gnsssetup.CoordinateSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Expected grid values were computed separately with the Krueger n-series transverse Mercator
 * (Karney 2011; the formulas in Wikipedia's "Universal Transverse Mercator coordinate system"),
 * the closed-form geodetic-to-ECEF conversion, and the 7-parameter shift inverted exactly as a
 * linear map (numpy.linalg.solve), all in double precision.
 */
@RunWith(RobolectricTestRunner::class)
class CrsTransformationTest {
    private fun crs(cm: Double, k: Double, fn: Double, a: Double, b: Double, vararg datum: Double) =
        CoordinateSystem(0, "test", cm, k, 500000.0, fn, a, b,
            datum[0], datum[1], datum[2], datum[3], datum[4], datum[5], datum[6])

    @Test
    fun utmNorthAndMutmWithSurveyDepartmentDatum() {
        // Kathmandu, 27.7172 N 85.3240 E: UTM 45N E 334769.781 N 3067000.012.
        val utm45n = CrsTransformation(crs(87.0, 0.9996, 0.0, 6378137.0, 6356752.314, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0))
        val xy = utm45n.convertToXy(LatLng(27.7172, 85.3240))
        assertEquals(334769.781, xy.X, 0.002)
        assertEquals(3067000.012, xy.Y, 0.002)
        val back = utm45n.convertToLatLon(xy)
        assertEquals(27.7172, back.latitude, 1e-8)
        assertEquals(85.3240, back.longitude, 1e-8)

        // The same point in MUTM-84 on Everest 1830 with the Survey Department parameters (the
        // CrsSheet preset): E 630780.631 N 3067199.144.
        val mutm = CrsTransformation(crs(84.0, 0.9999, 0.0, 6377276.345, 6356075.413,
            -124.3813, 521.6700, 764.5137, 17.1488, -8.1154, 11.1842, -2.1105))
        val mxy = mutm.convertToXy(LatLng(27.7172, 85.3240))
        assertEquals(630780.631, mxy.X, 0.002)
        assertEquals(3067199.144, mxy.Y, 0.002)
    }
}
