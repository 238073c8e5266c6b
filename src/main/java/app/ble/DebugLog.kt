package app.ble

import android.util.Log

/**
 * Log output of the BLE layer under one tag; the arguments are joined with spaces.
 */
object DebugLog {
    private const val TAG = "BLE"

    val logger: DebugLog get() = this

    fun debug(vararg args: Any?) { Log.d(TAG, args.joinToString(" ")) }

    @JvmStatic
    fun warn(vararg args: Any?) { Log.w(TAG, args.joinToString(" ")) }

    fun error(vararg args: Any?) { Log.e(TAG, args.joinToString(" ")) }
}
