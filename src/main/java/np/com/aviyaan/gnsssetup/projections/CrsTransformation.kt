package np.com.aviyaan.gnsssetup.projections

import android.util.Log
import np.com.aviyaan.gnsssetup.CoordinateSystem

/**
 * Converts between WGS84 latitude/longitude and grid XY of the given coordinate system, going
 * through ECEF, a datum shift and a transverse Mercator projection on the local ellipsoid.
 */
class CrsTransformation(val crs: CoordinateSystem) {

    fun convertToXy(ll: LatLng) : Vector2D{

        //Set the working ellipsoid to WGS84
        val ellipsoid = Ellipsoid.WGS84()

        Log.e("CRS", "Convert to XY")

        //Assume 0 as the ellipsoidal height
        val src_ecef = ellipsoid.ToEcefCoordinate(ll, 0.0)

        Log.e("CRS", "Source LL: " + ll)
        Log.e("CRS", "Source ECEF: " + src_ecef)

        //Transform from ecef(wgs84) to ecef(source)
        val datumtf = DatumTransformation(crs.tx,crs.ty,crs.tz,crs.rx,crs.ry, crs.rz, crs.scale_ppm)

        // The crs parameters map local ECEF to WGS84, so reverse is used here and forward in
        // convertToLatLon; the two must stay paired.
        val dest_ecef = datumtf.reverse(src_ecef)

        Log.e("CRS", "Dest ECEF: " + dest_ecef)

        //set ellipsoid to source ellipsoid
        val dest_ellipsoid = Ellipsoid(crs.ellipsoid_a, crs.ellipsoid_b)

        val dest_ll = dest_ellipsoid.ToLatLng(dest_ecef)

        Log.e("CRS", "Dest LL: " + dest_ll)

        //Transform to XY
        val tm_projection = TransverseMercatorProjection(dest_ellipsoid, crs.centralMeridian, crs.scaleFactor, crs.falseNorthing, crs.falseEasting)

        // The projection runs on the local ellipsoid, which is why latitude/longitude is first
        // rebuilt from the shifted ECEF.
        val dest_xy = tm_projection.LatLngToXY(dest_ll)

        Log.e("CRS", "Dest XY: " + dest_xy)

        return dest_xy
    }

    fun convertToLatLon(xy: Vector2D) : LatLng{

        Log.e("CRS", "Convert to LL")
        Log.e("CRS", "Source XY: " + xy)
        //set ellipsoid to source ellipsoid
        val src_ellipsoid = Ellipsoid(crs.ellipsoid_a, crs.ellipsoid_b)

        //Reverse transform from XY
        val tm_projection = TransverseMercatorProjection(src_ellipsoid, crs.centralMeridian, crs.scaleFactor, crs.falseNorthing, crs.falseEasting)

        val src_ll = tm_projection.XYToLatLon(xy)

        Log.e("CRS", "Source LL: " + src_ll)
        //Assume 0 as the ellipsoidal height
        val src_ecef = src_ellipsoid.ToEcefCoordinate(src_ll)

        Log.e("CRS", "Source ECEF: " + src_ecef)

        //CONVERT TO WGS84/ECEF
        //Transform from ecef(source) to ecef(wgs84)
        val datumtf = DatumTransformation(crs.tx,crs.ty,crs.tz,crs.rx,crs.ry, crs.rz, crs.scale_ppm)

        val dest_ecef = datumtf.forward(src_ecef)

        Log.e("CRS", "Dest ECEF: " + dest_ecef)

        //set ellipsoid to WGS84

        val dest_ll = Ellipsoid.WGS84().ToLatLngHt(dest_ecef)
        Log.e("CRS", "Dest LL: " + dest_ll)

        // The height from the datum shift is dropped, so heights do not round-trip.
        return dest_ll.toLatLng()
    }


}
