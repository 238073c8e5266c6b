package np.com.aviyaan.gnsssetup.projections

/** A geodetic position in degrees with its ellipsoidal height in metres. */
data class LatLngHt(@JvmField var latitude: Double, @JvmField var longitude: Double, @JvmField var height: Double) {

    constructor(ll: LatLng, height: Double) : this(ll.latitude, ll.longitude, height)

    fun toLatLng(): LatLng = LatLng(latitude, longitude)
}
