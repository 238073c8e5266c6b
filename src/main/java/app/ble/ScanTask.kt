package app.ble

import android.bluetooth.BluetoothGatt

/**
 * Kind 2 runs after the adapter was switched off with links still open: no disconnect event will
 * come from the stack any more, so every connected or pending peripheral is closed here.
 */
class ScanTask(private val connector: PeripheralConnector, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 2) return
        DebugLog.warn("adapter off, closing", connector.connectedPeripherals.size + connector.pendingPeripherals.size)
        val all = connector.connectedPeripherals.values + connector.pendingPeripherals.values
        for (p in all) p.completeDisconnect(true, BluetoothGatt.GATT_FAILURE)
        connector.timeoutActive = false
    }
}
