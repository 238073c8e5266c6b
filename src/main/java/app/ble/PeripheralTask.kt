package app.ble

/**
 * Kind 8 is the connection timeout (status 8, GATT_CONN_TIMEOUT): a connect that has not
 * completed is cancelled and reported as failed, without a retry.
 */
class PeripheralTask(private val kind: Int, private val owner: Any, private val peripheral: BlePeripheral) : Runnable {
    override fun run() {
        if (kind != 8) return
        DebugLog.warn("connection timeout", peripheral.displayName(), owner)
        peripheral.timeoutTask = null
        peripheral.gatt?.disconnect()
        peripheral.completeDisconnect(false, kind)
        peripheral.listener.handleDisconnect(peripheral, kind)
    }
}
