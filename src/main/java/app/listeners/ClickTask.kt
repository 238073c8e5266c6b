package app.listeners

import app.ble.AdapterStateReceiver
import app.ble.DebugLog

/**
 * Kind 2 reports a Bluetooth adapter state change of the receiver that posted it.
 */
class ClickTask(private val receiver: AdapterStateReceiver, private val state: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) DebugLog.debug("adapter state", state, receiver)
    }
}
