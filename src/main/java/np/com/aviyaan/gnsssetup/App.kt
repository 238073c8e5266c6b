/*
 * Stores the application context in the companion object for code that has no Context of its own,
 * such as the notification channel setup in GnssConnectionService. It then unprojects a fixed
 * easting and northing with a transverse Mercator projection and converts the result to ECEF. That
 * point goes through the inverse and then the forward seven-parameter Helmert transform, and the
 * drift from the start is logged.
 */
package np.com.aviyaan.gnsssetup

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log

import geodesy.Ellipsoid
import geodesy.HelmertTransform
import geodesy.LatLngHt
import geodesy.ProjectedPoint
import geodesy.TransverseMercator

class App: Application() {
    companion object {
        /**
         * Set in onCreate, so it is ready before any activity or service of the app runs.
         */
        lateinit var context: Context
    }
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        val baseContext = getBaseContext()
        val bluetoothManager =
            context.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager

        val projection = TransverseMercator(ellipsoid = Ellipsoid(0, 6377276.345, 6356075.413140239), centralMeridian = 84.0,
            scaleFactor = 0.9999)
        val station = ProjectedPoint(easting = 415112.834, northing = 2973952.073)
        val geodetic = projection.unproject(station)
        val ll = LatLngHt(geodetic)
        val ecef0 = Ellipsoid(0, 6377276.345, 6356075.413140239).geodeticToEcef(ll.latitude, ll.longitude, ll.elevation)

// Seven-parameter Helmert transformation
        val helmert = HelmertTransform(-124.3813, 521.67, 764.5137, 17.1488, -8.1154, 11.1842, -2.1105)

// Round trip through the inverse and the forward transformation
        val ecef1 = helmert.applyTransform(helmert.invertTransform(ecef0))
        // Component-wise difference; values near zero mean the forward transform undoes the
        // inverse.
        val error = ecef0.subtract(ecef1)
        Log.e("TRANSFORM","Error $error")

    }

}
