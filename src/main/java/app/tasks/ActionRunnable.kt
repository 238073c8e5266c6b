/*
 * Reacts to an MTU change on a GATT peripheral by logging the new value and calling the low-MTU
 * handler when it is below 500, such as 247.
 */
package app.tasks

import android.util.Log
import app.ble.GattCallbackOwner

class ActionRunnable(val target: Any, val value: Int, val kind: Int) : Runnable {

    /**
     * The third argument is ignored and kind is fixed at 2.
     */
    constructor(target: GattCallbackOwner, value: Int, placeholder: Int) : this(target as Any, value, 2)

    override fun run() {
        when (kind) {
            else -> {
                val peripheral = (target as GattCallbackOwner).peripheral
                val gatt = peripheral.gatt
                if (gatt != null) {
                    Log.e("MTU", "MTU Changed to $value")
                    if (value < 500) {
                        peripheral.handleLowMtu()
                    }
                }
            }
        }
    }
}
