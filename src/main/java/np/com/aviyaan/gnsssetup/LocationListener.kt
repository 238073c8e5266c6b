/*
 * Callbacks for new positions, recording file progress, and changed satellite data.
 */
package np.com.aviyaan.gnsssetup

interface LocationListener {
    fun LocationUpdated(point: GpsLocation)
    fun RecordingStateUpdate(fileName: String, size: Long)
    fun SatelliteDataUpdate()
}
