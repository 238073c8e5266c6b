package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import app.gnss.util.MultiListener
import np.com.aviyaan.gnsssetup.App

/**
 * The central side: scans for receivers, keeps the peripherals by address, and reports connects,
 * failures and disconnects to deviceCallback on callbackHandler.
 */
class PeripheralConnector(
    private val context: Context,
    val deviceCallback: MultiListener,
    val callbackHandler: Handler
) {
    /** Timers of the central (scan restart, adapter-off cleanup). */
    val timeoutHandler = Handler(Looper.getMainLooper())
    val connectedPeripherals = HashMap<String, BlePeripheral>()
    val pendingPeripherals = HashMap<String, BlePeripheral>()
    val queuedPeripherals = HashMap<String, BlePeripheral>()
    val retryCounts = HashMap<String, Int>()
    var timeoutActive = false
    var timeoutRunnable: Runnable? = null
    var stopTask: Runnable? = null
    var delayedTask: Runnable? = null
    var pendingPeripheral: BlePeripheral? = null
    var pendingDevice: ScanCallback? = null
    var scanCallback: ScanCallback? = null
    private var scanStopped: Runnable? = null

    private val internalCallback = MultiListener(0, this)
    /** Looked up on each use, so it is the adapter of the running application. */
    private val adapter: BluetoothAdapter?
        get() = (App.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    init {
        context.registerReceiver(AdapterStateReceiver(0, this), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    val isScanning: Boolean get() = scanCallback != null

    /** Scans for receivers offering either of the two services; each address is reported once per scan. */
    fun startScan(serviceUuids: List<String>, durationMs: Long, onStopped: Runnable) {
        val scanner = adapter?.bluetoothLeScanner ?: return
        stopScan()
        val filters = serviceUuids.map { ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(it)).build() }
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                callbackHandler.post {
                    if (scanCallback !== this) return@post
                    deviceCallback.onDeviceFound(getPeripheral(result.device.address), result)
                }
            }
        }
        scanCallback = callback
        scanStopped = onStopped
        scanner.startScan(filters, settings, callback)
        stopTask = Runnable { stopScan() }.also { timeoutHandler.postDelayed(it, durationMs) }
    }

    /** Ends the scan, on its timeout or earlier, and tells the one who started it. */
    fun stopScan() {
        stopTask?.let { timeoutHandler.removeCallbacks(it) }
        stopTask = null
        val callback = scanCallback ?: return
        scanCallback = null
        try {
            adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        scanStopped?.run()
        scanStopped = null
    }

    /** One peripheral object per address, so a found device stays the same object. */
    fun getPeripheral(address: String): BlePeripheral {
        connectedPeripherals[address]?.let { return it }
        pendingPeripherals[address]?.let { return it }
        return queuedPeripherals.getOrPut(address) {
            BlePeripheral(App.context, adapter!!.getRemoteDevice(address), internalCallback, Handler(Looper.getMainLooper()))
        }
    }

    fun connect(peripheral: BlePeripheral, handler: app.gnss.GnssCharacteristicHandler) {
        val address = peripheral.device.address
        if (connectedPeripherals.containsKey(address) || pendingPeripherals.containsKey(address)) return
        peripheral.gnssHandler = handler
        queuedPeripherals.remove(address)
        pendingPeripherals[address] = peripheral
        peripheral.connect()
    }

    fun disconnect(peripheral: BlePeripheral) {
        val address = peripheral.device.address
        if (connectedPeripherals.containsKey(address) || pendingPeripherals.containsKey(address)) {
            peripheral.cancelConnection()
        }
    }

    /** Services are discovered: the link is usable. */
    fun connected(peripheral: BlePeripheral) {
        val address = peripheral.device.address
        retryCounts.remove(address)
        pendingPeripherals.remove(address)
        queuedPeripherals.remove(address)
        connectedPeripherals[address] = peripheral
        callbackHandler.post(PeripheralRunnable(internalCallback, peripheral, 0, 0))
    }
}
