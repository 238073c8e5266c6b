/*
 * A three-component double vector, which CrsTransformation passes through ellipsoid and datum
 * steps as ECEF coordinates. Operators return new instances, and equals and hashCode compare by
 * value.
 */
package np.com.aviyaan.gnsssetup.projections

import kotlin.math.sqrt

data class Vector3D(var X:Double, var Y:Double, var Z:Double){


    companion object {

        val UnitX: Vector3D = Vector3D(1.0, 0.0, 0.0)

        val UnitY: Vector3D = Vector3D(0.0, 1.0, 0.0)

        val UnitZ: Vector3D = Vector3D(0.0, 0.0, 1.0)
    }
    fun clone() : Vector3D {
        return Vector3D(X, Y, Z)

    }
    /**
     * Euclidean length, e.g. (3, 4, 0) gives 5.
     */
    val magnitude: Double
        get() = sqrt(Math.pow(X,2.0) + Math.pow(Y,2.0) + Math.pow(Z,2.0))

    /**
     * A zero vector yields NaN components.
     */
    val unit: Vector3D
        get() = this.div(this.magnitude)

    //Return the reverse of the selected vector
    val reverse: Vector3D
        get() = this.times(-1.0)

    operator fun plus(v2: Vector3D): Vector3D {
        return Vector3D(X + v2.X, Y + v2.Y, Z+v2.Z)
    }

    operator fun minus(v2: Vector3D): Vector3D {
        return Vector3D(X - v2.X, Y - v2.Y, Z - v2.Z)
    }

    operator fun times(s: Double): Vector3D {
        return Vector3D(X * s, Y * s, Z * s)
    }
    operator fun div(s: Double): Vector3D {
        return Vector3D(X / s, Y / s, Z / s)
    }

    override fun toString(): String {
        // Prints full Double precision, unlike the four-decimal Vector2D output.
        return "("+X.toString()+","+Y.toString()+","+Z.toString()+")"
    }


    /**
     * Right-handed: UnitX Cross UnitY gives UnitZ.
     */
    infix fun Cross(other: Vector3D) : Vector3D{
        return Vector3D(Y * other.Z - Z * other.Y, Z * other.X - X * other.Z, X * other.Y - Y * other.X)
    }
    infix fun Dot(other: Vector3D): Double{
        return (X * other.X + Y * other.Y + Z * other.Z);
    }

    //Component-wise numeric comparison
    override fun equals(other: Any?): Boolean {
        // Double == follows IEEE rules: 0.0 equals -0.0, and a NaN component makes a vector
        // unequal even to itself.
        return other is Vector3D && X == other.X && Y == other.Y && Z == other.Z
    }

    // Adding 0.0 turns -0.0 into 0.0, so vectors that equals finds equal also hash alike.
    override fun hashCode(): Int = listOf(X + 0.0, Y + 0.0, Z + 0.0).hashCode()

    /**
     * Gives the same result as the reverse property.
     */
    fun Reverse() : Vector3D
    {
        return Vector3D(-X, -Y, -Z);
    }

}
