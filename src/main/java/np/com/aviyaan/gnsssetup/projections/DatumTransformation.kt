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
     * Negates the translations, transposes the rotation and divides by the scale factor instead of
     * multiplying by it.
     */
    fun reverse(ecef: Vector3D): Vector3D {
        return Vector3D (
            X = -tx + (ecef.X - rz_rad * ecef.Y + ry_rad * ecef.Z) / (1.0 + scale_ppm * 1e-6),
            Y = -ty + (ecef.X * rz_rad + ecef.Y - rx_rad * ecef.Z) / (1.0 + scale_ppm * 1e-6),
            Z = -tz + (-ecef.X * ry_rad + ecef.Y * rx_rad + ecef.Z) / (1.0 + scale_ppm * 1e-6)
        )
    }
}
