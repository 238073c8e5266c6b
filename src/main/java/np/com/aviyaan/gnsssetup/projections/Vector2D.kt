/*
 * A two-component double vector for the planar XY coordinates that the transverse Mercator code
 * returns and accepts. Operators and helpers return new instances and leave the receiver
 * unchanged.
 */
package np.com.aviyaan.gnsssetup.projections

import java.text.DecimalFormat
import kotlin.math.atan2
import kotlin.math.sqrt

data class Vector2D
    (var X:Double  = 0.0,
    var Y:Double  = 0.0)
{

    constructor(o: Vector2D)
            : this(o.X, o.Y)

    constructor(x:Float, y:Float)
            : this(x.toDouble(), y.toDouble())

    constructor(x: Int, y: Int)
            : this(x.toDouble(), y.toDouble())

    val magnitude : Double
        get() = sqrt(X*X + Y*Y)

    // Divides by magnitude, so a zero vector yields NaN components.
    val unit : Vector2D
        get() = this.div(this.magnitude)

    // Angle from the positive X axis in radians, within -π..π; (0, 1) gives π/2.
    val inclination : Double
        get() = atan2(Y,X)

    val FX: Float
        get() = X.toFloat()

    val FY: Float
        get() = Y.toFloat()

    fun Clone(): Vector2D
    {
        return Vector2D(this.X, this.Y)
    }
    companion object {
        /**
         * Inverse of magnitude and inclination: (2.0, π/2) gives about (0, 2).
         */
        fun CreateFromPolar(magnitude:Double, angle_rad:Double) : Vector2D
        {
            return Vector2D(magnitude * Math.cos(angle_rad), magnitude * Math.sin(angle_rad))
        }
    }

    operator fun plus(v2: Vector2D): Vector2D {
        return Vector2D(X + v2.X, Y + v2.Y)
    }

    operator fun minus(v2: Vector2D): Vector2D {
        return Vector2D(X - v2.X, Y - v2.Y)
    }

    operator fun times(s: Double): Vector2D {
        return Vector2D(X * s, Y * s)
    }
    operator fun div(s: Double): Vector2D {
        return Vector2D(X / s, Y / s)
    }

    infix fun Dot(other: Vector2D): Double
    {
        return X*other.X + Y*other.Y
    }

    // Z component of the 3D cross product; (1,0) Cross (0,1) is 1, positive when other lies
    // counterclockwise.
    infix fun Cross(other: Vector2D): Double
    {
        return this.X * other.Y - this.Y * other.X
    }

    fun Transform(m11:Double, m12:Double, m21:Double, m22:Double): Vector2D
    {
        return Vector2D(m11 * this.X + m12 * this.Y, m21 * this.X + m22 * this.Y
        )
    }

    override fun toString(): String {
        // Four decimals with no leading zero, so 0.5 prints as .5000.
        val df = DecimalFormat("#.0000")
        return "(" + df.format(this.X) + " , " + df.format(this.Y) + ")"
    }
}
