/*
 * Pairs a kind code with two untyped values whose meaning the constructor sets: kind 2 an inflated
 * layout root and its toolbar, kind 4 a rotation matrix and its transpose, kind 1 default shared
 * preferences and an editor, kind 5 two deques. Matrices are flat nine-element row-major arrays
 * read and written through the companion get and set, and multiply applies one to a Vec3.
 */
package app.gnss.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import geodesy.Vec3
import np.com.aviyaan.gnsssetup.GnssActivity
import np.com.aviyaan.gnsssetup.R
import java.util.ArrayDeque

class StateHolder : ViewBinding {
@JvmField
val kind: Int
@JvmField
val primary: Any?
@JvmField
val secondary: Any?

constructor(kind: Int, primary: Any?, secondary: Any?) {
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
}

// Rotation matrix from three angles in arc-seconds; secondary holds its transpose.
constructor(rx: Double, ry: Double, rz: Double) {
    kind = 4
    // Arc-seconds become radians by dividing by 3600 for degrees, then multiplying by π/180; 3600
    // gives about 0.017453.
    val radians: Double = rx / 3600.0 * Math.PI / 180.0
    val radians2: Double = ry / 3600.0 * Math.PI / 180.0
    val radians3: Double = rz / 3600.0 * Math.PI / 180.0
    val cos: Double = Math.cos(radians)
    val sin: Double = Math.sin(radians)
    val cos2: Double = Math.cos(radians2)
    val sin2: Double = Math.sin(radians2)
    val cos3: Double = Math.cos(radians3)
    val sin3: Double = Math.sin(radians3)
    // The entries equal the product Rz·Ry·Rx of rotations about z, y and x, so all-zero angles
    // give the identity.
    val numArr: DoubleArray = DoubleArray(9)
    val numArr2: DoubleArray = DoubleArray(9)
    primary = numArr
    secondary = numArr2
    set(
        numArr,
        cos2 * cos3,
        0,
        0
    )
    val d: Double = sin * sin2
    set(numArr, (d * cos3) - (cos * sin3), 0, 1)
    val d2: Double = cos * sin2
    set(
        numArr,
        ((sin * sin3) + (cos3 * d2)),
        0,
        2
    )
    set(
        numArr,
        cos2 * sin3,
        1,
        0
    )
    set(numArr, (sin3 * d) + (cos * cos3), 1, 1)
    val d3: Double = cos * sin2
    set(numArr, (d3 * sin3) - (cos3 * sin), 1, 2)
    set(numArr, -sin2, 2, 0)
    set(numArr, sin * cos2, 2, 1)
    set(numArr, cos * cos2, 2, 2)
    // Copies element (i2,i) to (i,i2); a rotation's transpose is its inverse, so secondary undoes
    // primary.
    for (i in 0..2) {
        for (i2 in 0..2) {
            set(
                numArr2,
                get(numArr, i2, i),
                i,
                i2
            )
        }
    }
}

constructor(activity: GnssActivity?) {
    kind = 1
    primary = PreferenceManager.getDefaultSharedPreferences(activity)
    // Changes made through this editor reach primary only after apply or commit on it.
    secondary = (primary as SharedPreferences).edit()
}

constructor() {
    kind = 5
    // Allocated but not kept.
    ArrayDeque<Any>()
    primary = ArrayDeque<Any>()
    secondary = ArrayDeque<Any>()
}

/**
 * Kind 2 returns primary as a ConstraintLayout; any other kind requires primary to be a
 * FrameLayout.
 */
override fun getRoot(): View = when (kind) {
    2 -> primary as ConstraintLayout
    else -> primary as FrameLayout
}

// Reads both queue sizes under the lock; the results are not used.
@Synchronized
fun assertConsistent() {
    (primary as ArrayDeque<*>).size
    (secondary as ArrayDeque<*>).size
}

companion object {
    /** Kind 2: the activity's layout, its root and its toolbar. */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): StateHolder {
        // Inflated without a parent, so the caller attaches the returned root itself.
        val root = inflater.inflate(R.layout.activity_main, null, false)
        return StateHolder(2, root, root.findViewById(R.id.toolbar))
    }

    @JvmStatic
    operator fun get(da: DoubleArray, i: Int, i2: Int): Double {
        // Row i, column i2 sit at i*3+i2; e.g. (1,2) is index 5.
        return da[(i * 3) + i2]
    }

    @JvmStatic
    fun set(da: DoubleArray, d: Double, i: Int, i2: Int) {
        da[(i * 3) + i2] = d
    }

    @JvmStatic
    fun multiply(r: DoubleArray, v: Vec3): Vec3 {
        // Each component is one matrix row dotted with v, giving R·v.
        return Vec3(
            v.x * get(r, 0, 0) + v.y * get(r, 0, 1) + v.z * get(
                r,
                0,
                2
            ),
            v.x * get(r, 1, 0) + v.y * get(r, 1, 1) + v.z * get(
                r,
                1,
                2
            ),
            v.x * get(r, 2, 0) + v.y * get(r, 2, 1) + v.z * get(
                r,
                2,
                2
            )
        )
    }
}
}
