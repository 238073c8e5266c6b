/*
 * Holds one mutable position sample with timing, speed, fix quality, instrument height and
 * accuracies.
 */
package np.com.aviyaan.gnsssetup

data class GpsLocation(var latitude: Double, var longitude: Double, var elevation: Double,
    var time: Long, var startTime: Long, var speed: Double, var fix: NmeaFixQuality,
    var instrumentHt: Double, var hzAccuracy: Double, var vAccuracy: Double
)
