@file:JvmName("GnssConfigKt")

package np.com.aviyaan.gnsssetup

import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Uses the default preference file of the application context.
 */
fun getAppPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(App.context)
}

// SharedPreferences has no double type, so doubles are stored as their raw long bits
fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor {
    return putLong(key, java.lang.Double.doubleToRawLongBits(value))
}

fun SharedPreferences.getDouble(key: String, defaultValue: Double): Double {
    // The default is stored as bits too, so a missing key returns defaultValue unchanged.
    return java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToRawLongBits(defaultValue)))
}
