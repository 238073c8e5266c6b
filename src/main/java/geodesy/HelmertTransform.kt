/*
 * Moves an ECEF position between two datums with a 7-parameter Helmert transform. applyTransform
 * multiplies by the array in rotation.primary, then scales by 1 + scale·10⁻⁶, then adds the
 * translation. invertTransform undoes these steps in reverse order and uses rotation.secondary for
 * the rotation step.
 */
package geodesy

import app.gnss.util.StateHolder

/**
 * Helmert 7-parameter datum transformation.
 */
class HelmertTransform(tx: Double, ty: Double, tz: Double, rx: Double, ry: Double, rz: Double, val scale: Double) {

    val translation: Vec3
    val rotation: StateHolder = StateHolder(rx, ry, rz)

    init {
        this.translation = Vec3(tx, ty, tz)
    }

    fun applyTransform(ecef: Vec3): Vec3 {
        val rotated = StateHolder.multiply(rotation.primary as DoubleArray, ecef)
        // scale is given in parts per million
        val r = scale * 0.000001 + 1
        val scaled = Vec3(rotated.x * r, rotated.y * r, rotated.z * r)
        return Vec3(
            translation.x + scaled.x,
            translation.y + scaled.y,
            translation.z + scaled.z
        )
    }

    /**
     * Translation is removed before dividing by r because the forward step scaled before
     * translating; e.g. scale 2 gives r = 1.000002.
     */
    fun invertTransform(ecef: Vec3): Vec3 {
        val translated = ecef.subtract(translation)
        // scale is given in parts per million
        val r = scale * 0.000001 + 1
        val rescaled = Vec3(translated.x / r, translated.y / r, translated.z / r)
        return StateHolder.multiply(rotation.secondary as DoubleArray, rescaled)
    }
}
