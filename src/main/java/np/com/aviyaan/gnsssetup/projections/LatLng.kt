package np.com.aviyaan.gnsssetup.projections

/** A geodetic position in degrees, on whichever ellipsoid the caller works with. */
data class LatLng(@JvmField var latitude: Double, @JvmField var longitude: Double)
