/*
 * Holds a 3-D vector of doubles, used for ECEF coordinates, with component-wise subtraction and
 * value equality.
 */
package geodesy

class Vec3(val x: Double, val y: Double, val z: Double) {

    fun subtract(v2: Vec3): Vec3 {
        return Vec3(x - v2.x, y - v2.y, z - v2.z)
    }

    override fun equals(other: Any?): Boolean {
        return other is Vec3 && x == other.x && y == other.y && z == other.z
    }

    override fun hashCode(): Int {
        return (x.hashCode() * 31 + y.hashCode()) * 31 + z.hashCode()
    }

    override fun toString(): String {
        return "(" + x + "," + y + "," + z + ")"
    }
}
