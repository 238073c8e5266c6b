package np.com.aviyaan.gnsssetup.projections

import java.math.BigDecimal
import kotlin.math.PI

//A helper class for datum transformations,
// 7-parameter transformation (translation, rotation and scale)

class DatumTransformation (

  var tx: Double = 0.0, //Translation x (meters)
  var ty: Double = 0.0, //Translation y (meters)
  var tz: Double = 0.0, //Translation z (meters)
  var rx: Double = 0.0, //Rotation x (arc seconds)
  var ry: Double = 0.0, //Rotation y (arc seconds)
  var rz: Double = 0.0, //Rotation z (arc seconds)
  var scale_ppm: Double = 0.0 //Scale (parts per million)
)
{
    /**
     * Converts arc seconds to radians: 1" is 1/3600 degree, about 4.848e-6 rad.
     */
    val rx_rad: Double
        get() = rx.div(3600) * PI / 180

    val ry_rad: Double
        get() = ry.div(3600) * PI / 180

    val rz_rad: Double
        get() = rz.div(3600) * PI / 180

    /**
     * Small-angle Helmert transform with the coordinate-frame rotation signs. For example,
     * scale_ppm = 1 multiplies by 1.000001.
     */
    fun forward(ecef: Vector3D): Vector3D {
        BigDecimal(ecef.X)
        return Vector3D (
            X = tx + (1.0 + scale_ppm * 1e-6) * (ecef.X + rz_rad * ecef.Y - ry_rad * ecef.Z),
            Y = ty + (1.0 + scale_ppm * 1e-6) * (-ecef.X * rz_rad + ecef.Y + rx_rad * ecef.Z),
            Z = tz + (1.0 + scale_ppm * 1e-6) * (ecef.X * ry_rad - ecef.Y * rx_rad + ecef.Z)
        )
    }

    /**
     * The exact inverse of forward: removes the translations, divides by the scale factor and
     * inverts the rotation matrix I + K as (I - K + w wT) / (1 + |w|^2), w = (rx, ry, rz).
     */
    fun reverse(ecef: Vector3D): Vector3D {
        val d = Vector3D(ecef.X - tx, ecef.Y - ty, ecef.Z - tz)
        val wd = rx_rad * d.X + ry_rad * d.Y + rz_rad * d.Z
        val n = (1.0 + scale_ppm * 1e-6) * (1.0 + rx_rad * rx_rad + ry_rad * ry_rad + rz_rad * rz_rad)
        return Vector3D (
            X = (d.X - rz_rad * d.Y + ry_rad * d.Z + rx_rad * wd) / n,
            Y = (d.X * rz_rad + d.Y - rx_rad * d.Z + ry_rad * wd) / n,
            Z = (-d.X * ry_rad + d.Y * rx_rad + d.Z + rz_rad * wd) / n
        )
    }
}
