/*
 * Reacts to a broadcast according to kind. With kind 0 it mirrors Bluetooth adapter state changes
 * into the owning PeripheralConnector's timeout flag and scheduled tasks. With any other kind it
 * reloads the owning WifiDialog's network list. The owner is cast without a check, so a kind
 * paired with the wrong owner type throws ClassCastException.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.listeners.ClickTask
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog

class AdapterStateReceiver(private val kind: Int, private val owner: Any) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // A null intent and every action other than an adapter state change are ignored
                // here.
                if (intent?.action != "android.bluetooth.adapter.action.STATE_CHANGED") return
                // A broadcast without the state extra yields ERROR, which matches no branch below,
                // so only the ClickTask post runs for it.
                val state = intent!!.getIntExtra(
                    "android.bluetooth.adapter.extra.STATE",
                    BluetoothAdapter.ERROR
                )
                val c = owner as PeripheralConnector
                c.callbackHandler.post(ClickTask(this, state, 2))
                val handler = c.timeoutHandler

                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        // A ScanTask is armed only when a peripheral is connected or pending. Any
                        // earlier timeoutRunnable is removed first, so just one is queued, and it
                        // runs 1000 ms later.
                        if (c.connectedPeripherals.size > 0 || c.pendingPeripherals.size > 0) {
                            c.timeoutActive = true
                            c.timeoutRunnable?.let { handler.removeCallbacks(it) }
                            c.timeoutRunnable = ScanTask(c, 2).also {
                                handler.postDelayed(it, 1000L)
                            }
                        }
                        DebugLog.logger.debug(*emptyArray())
                    }
                    // Cancels both scheduled tasks and clears the pending peripheral, device and
                    // scan callback, so neither task runs while the adapter shuts down.
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        c.timeoutActive = true
                        c.stopTask?.let { handler.removeCallbacks(it) }
                        c.stopTask = null
                        c.delayedTask?.let { handler.removeCallbacks(it) }
                        c.delayedTask = null
                        c.pendingPeripheral = null
                        c.pendingDevice = null
                        c.scanCallback = null
                        DebugLog.logger.debug(*emptyArray())
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        c.timeoutActive = false
                        DebugLog.logger.debug(*emptyArray())
                    }
                    BluetoothAdapter.STATE_ON -> {
                        c.timeoutActive = false
                        DebugLog.logger.debug(*emptyArray())
                    }
                }
            }
            else -> {
                (owner as WifiDialog).ListWiFi()
            }
        }
    }
}
