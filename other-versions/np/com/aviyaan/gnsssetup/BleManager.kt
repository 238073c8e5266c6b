/*
 * Links the app to a GNSS receiver over Bluetooth LE through the BluetoothCentral and
 * BluetoothPeripheral wrappers. It turns characteristic reads and notifications into updates of a
 * shared GnssStatus and GnssConfig, and passes each event on to registered listeners. StartScan
 * fills scannedDevices, and Connect stores btPeripheral before connecting. On connect, the
 * callbacks request a larger MTU, clear NmeaLocationProvider, notify listeners and call
 * ReadSettings, which subscribes to and reads the receiver's characteristics. Commands are text
 * strings written to the receiver-state characteristic, so Connect must come before ReadSettings
 * or any Send call, because those dereference btPeripheral with !!.
 */
package np.com.aviyaan.gnsssetup

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.UUID

import np.com.aviyaan.gnsssetup.blessed.BluetoothCentral
import np.com.aviyaan.gnsssetup.blessed.BluetoothCentralCallback
import np.com.aviyaan.gnsssetup.blessed.BluetoothPeripheral
import np.com.aviyaan.gnsssetup.blessed.BluetoothPeripheralCallback

/* Characteristic Guide */
const val BLE_STATUS_SERVICE_UUID = "030e3495-2521-4da8-1111-d9ae95916f37"
//[RX] Serial receive characteristic
const val BLE_RX_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
//[TX] Nmea sentence provider Notify
const val BLE_TX_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
//[VERSION] Firmware Version Read <Int32>
const val BLE_VERSION_UUID = "030e3495-2521-4da8-0005-d9ae95916f37"

//[BATTERY VOLTAGE] Battery voltage Read Notify <String>
const val BLE_BATTERY_VOLTAGE_UUID = "030e3495-2521-4da8-0004-d9ae95916f37"
//[BATTERY LEVEL] Read Notify <Byte>
const val BLE_BATTERY_LEVEL_UUID = "00002a19-0000-1000-8000-00805f9b34fb"
/**
 * This is the standard Bluetooth Battery Service, the parent of the standard Battery Level
 * characteristic above. The service and characteristic constants are parsed only with
 * UUID.fromString, which ignores case, so the uppercase letters here do not matter.
 */
const val BLE_BATTERY_SERVICE_UUID = "0000180F-0000-1000-8000-00805f9b34fb"

//[File] Current recording file read Notify <String>
const val BLE_REC_FILE_UUID = "030e3495-2521-4da8-0003-d9ae95916f37"
//[Rec State] SD Card recording state Read Notify <Byte>
const val BLE_REC_STATE_UUID = "030e3495-2521-4da8-0002-d9ae95916f37"
//[TILT] Current tilt information Notify <String>
const val BLE_TILT_SERVICE_UUID = "030e3495-2522-4da8-1111-d9ae95916f37"
/**
 * The tilt characteristic sits under its own service, whose UUID has 2522 in the second group,
 * while the status service has 2521.
 */
const val BLE_TILT_UUID = "030e3495-2522-4da8-0001-d9ae95916f37"
//[UART2 Rate] Baudrate for uart2 Read Notify <Int32>
const val BLE_UART2_RATE_UUID = "030e3495-2521-4da8-0006-d9ae95916f37"
//[UART2 Out NMEA] UART2 NMEA output enabled Read Notify <Int32>
const val BLE_UART2_OUT_UUID = "030e3495-2521-4da8-0007-d9ae95916f37"

/**
 * Parent service of BLE_RX_UUID and BLE_TX_UUID, which share its base and differ only in the first
 * group.
 */
const val BLE_SERIAL_SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
//[Receiver State] Configuration read, commands written <String>
const val BLE_RCV_STATE_UUID = "030e3495-2521-4da8-0001-d9ae95916f37"

/**
 * Holds at most one connected peripheral at a time in btPeripheral and mirrors the receiver's
 * state into currentStatus and currentConfig.
 */
class BleManager {

    /**
     * Both objects are changed in place and the same instances are handed to listeners every time,
     * so a listener that keeps a reference sees later changes.
     */
    val currentStatus = GnssStatus()
    val currentConfig = GnssConfig()

    /**
     * Set by Connect and cleared only by Disconnect; the disconnect callbacks leave it as it is.
     */
    var btPeripheral: BluetoothPeripheral? = null

    var listeners = ArrayList<BleGnssInstrumentListener>()

    /** Set once 512 has been asked for again on this connection. */
    var mtuRetried = false

    val peripheralCallback = object : BluetoothPeripheralCallback() {
        override fun onMtuChanged(peripheral: BluetoothPeripheral, mtu: Int, status: Int) {
            super.onMtuChanged(peripheral, mtu, status)
            Log.e("MTU", "MTU Changed to " + mtu)
            // Requests 512 once more when the negotiated MTU is under 500, then keeps what the
            // receiver grants.
            if (mtu < 500 && !mtuRetried) {
                // Example: the first callback reports 247, so the flag is set and 512 is requested
                // again; a second 247 then leaves the flag true and keeps that MTU. The flag is
                // reset only in onConnectedPeripheral.
                mtuRetried = true
                peripheral.requestMtu(512)
            }
        }

        // Repeats the connect steps after bonding, so on a bonded connection listeners can get
        // onConnected twice and ReadSettings queues its requests again; mtuRetried is not reset
        // here.
        override fun onBondingSucceeded(peripheral: BluetoothPeripheral) {
            super.onBondingSucceeded(peripheral)
            peripheral.requestMtu(512)
            NmeaLocationProvider.Clear()
            onConnected()
            ReadSettings()
        }

        override fun onCharacteristicUpdate(
            peripheral: BluetoothPeripheral,
            value: ByteArray,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicUpdate(peripheral, value, characteristic, status)
            // UUID.toString yields lowercase hex, so any constant matched here must be written in
            // lowercase or its branch is never taken.
            when (characteristic.uuid.toString()) {
                // Raw notification bytes go straight to the NMEA parser and do not touch
                // currentStatus.
                BLE_TX_UUID -> NmeaLocationProvider.parse(value)

                BLE_VERSION_UUID -> {
                    // Stored only in the config, with no status event; SendUart2Rate reads it to
                    // choose its command format.
                    currentConfig.firmwareVersion = readInt32(characteristic)
                }

                BLE_TILT_UUID -> {
                    currentStatus.tilt = readString(characteristic)
                    statusUpdated()
                }

                BLE_RCV_STATE_UUID -> {
                    currentConfig.LoadConfig(readString(characteristic))
                }

                BLE_BATTERY_VOLTAGE_UUID -> {
                    currentStatus.battery = readString(characteristic)
                    statusUpdated()
                }

                BLE_BATTERY_LEVEL_UUID -> {
                    val level = readByte(characteristic).toInt()
                    currentStatus.batteryLevel = level
                    statusUpdated()
                }

                BLE_REC_STATE_UUID -> {
                    // Only the value 1 counts as recording; every other byte means not recording.
                    currentStatus.sdCardRecording = readByte(characteristic) == 1
                    statusUpdated()
                }

                BLE_REC_FILE_UUID -> {
                    currentStatus.recordingFileName = readString(characteristic)
                    statusUpdated()
                }

                BLE_UART2_RATE_UUID -> {
                    currentConfig.uart2Baud = readInt32(characteristic)
                    // Copied into the status so that status listeners, not only settings
                    // listeners, see the rate.
                    currentStatus.uart2BaudRate = currentConfig.uart2Baud
                    statusUpdated()
                }
                BLE_UART2_OUT_UUID -> {
                    // Any nonzero value means output is enabled.
                    currentConfig.uart2Out = readInt32(characteristic) != 0
                    currentStatus.uart2OutputEnabled = currentConfig.uart2Out
                    statusUpdated()
                }
            }

            // Runs after every update, including each NMEA notification and UUIDs not listed
            // above, so onSettingsLoaded fires at the notification rate.
            onSettingsLoaded(currentConfig)
        }

        override fun onCharacteristicWrite(
            peripheral: BluetoothPeripheral,
            value: ByteArray,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(peripheral, value, characteristic, status)
            Log.e("BLE", "Characteristic Written: " + characteristic.uuid)

            when (characteristic.uuid.toString()) {
                // Every command method writes to this characteristic, so each completed command
                // raises onSettingsWriteCompleted.
                BLE_RCV_STATE_UUID -> onSettingsWriteCompleted()
            }
        }
    }

    /**
     * Never cleared in this class, so devices found in earlier scans stay in the list.
     */
    val scannedDevices = ArrayList<BluetoothPeripheral>()

    val centralCallback = object : BluetoothCentralCallback() {
        override fun onDiscoveredPeripheral(
            peripheral: BluetoothPeripheral,
            scanResult: ScanResult
        ) {
            // The contains check relies on BluetoothPeripheral equality, and it keeps listeners
            // from being told again about a device already listed.
            if (scannedDevices.contains(peripheral)) return
            scannedDevices.add(peripheral)
            onBleDeviceListUpdated()
        }

        override fun onConnectedPeripheral(peripheral: BluetoothPeripheral) {
            // Resets the retry flag so that each new connection gets one extra 512 request.
            mtuRetried = false
            peripheral.requestMtu(512)
            NmeaLocationProvider.Clear()
            onConnected()

            ReadSettings()
        }

        override fun onConnectionFailed(peripheral: BluetoothPeripheral, status: Int) {
            NmeaLocationProvider.Clear()
            onConnectionFailed()
        }

        override fun onDisconnectedPeripheral(peripheral: BluetoothPeripheral, status: Int) {
            NmeaLocationProvider.Clear()
            onDisconnected()
        }
    }

    /**
     * Built when BleManager is constructed, so App.context must already be set by then; the
     * main-looper Handler is what the central is given for delivering its work.
     */
    private val central = BluetoothCentral(
        App.context,
        centralCallback,
        Handler(Looper.getMainLooper())
    )

    /**
     * Each listener call is wrapped so that one throwing listener does not stop the rest. The list
     * itself is iterated directly, so callbacks must not add or remove listeners while being
     * dispatched.
     */
    fun onBleDeviceListUpdated() {

        for (l in listeners) try {
            l.onBleDeviceListUpdated()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onConnected() {
        for (l in listeners) try {
            l.onConnected()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onConnectionFailed() {
        // The shared connected flag is cleared before listeners are called, so they already see it
        // as false.
        GnssConnectionService.connected = false
        for (l in listeners) try {
            l.onConnectionFailed()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onDisconnected() {
        GnssConnectionService.connected = false
        for (l in listeners) try {
            l.onDisconnected()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onSettingsLoaded(settings: GnssConfig) {
        for (l in listeners) try {
            l.onSettingsLoaded(settings)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onSettingsWriteCompleted() {
        for (l in listeners) try {
            l.onSettingsWriteCompleted()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onReceiverStatusUpdate(status: GnssStatus) {
        for (l in listeners) try {
            l.onReceiverStatusUpdate(status)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun addListener(lis: BleGnssInstrumentListener) {
        // Adding a listener already present is ignored, so each listener gets one call per event.
        if (!listeners.contains(lis)) listeners.add(lis)
    }

    fun removeListener(lis: BleGnssInstrumentListener) {
        listeners.remove(lis)
    }

    /**
     * Throws if btPeripheral is null; UUID.fromString throws IllegalArgumentException on a
     * malformed string.
     */
    fun getBleCh(serviceId: String, chId: String): BluetoothGattCharacteristic? {
        return btPeripheral!!.getCharacteristic(UUID.fromString(serviceId), UUID.fromString(chId))
    }

    /**
     * The tilt and UART2 getters return nullable values for optional characteristics, while the
     * other getters apply !!, so a missing required characteristic throws.
     */
    fun getTiltCh(): BluetoothGattCharacteristic? {
        return getBleCh(BLE_TILT_SERVICE_UUID, BLE_TILT_UUID)
    }

    fun getRxCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_SERIAL_SERVICE_UUID, BLE_RX_UUID)!!
    }

    fun getTxCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_SERIAL_SERVICE_UUID, BLE_TX_UUID)!!
    }

    fun getVersionCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_VERSION_UUID)!!
    }

    fun getUart2RateCh(): BluetoothGattCharacteristic? {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_UART2_RATE_UUID)
    }

    fun getUart2OutCh(): BluetoothGattCharacteristic? {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_UART2_OUT_UUID)
    }

    fun getReceiverStateCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_RCV_STATE_UUID)!!
    }

    fun getSdRecCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_REC_STATE_UUID)!!
    }

    fun getSdFileCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_REC_FILE_UUID)!!
    }

    fun getBatteryVoltageCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_STATUS_SERVICE_UUID, BLE_BATTERY_VOLTAGE_UUID)!!
    }

    fun getBatteryLevelCh(): BluetoothGattCharacteristic {
        return getBleCh(BLE_BATTERY_SERVICE_UUID, BLE_BATTERY_LEVEL_UUID)!!
    }

    /**
     * Turns on notifications first and then queues the initial reads. Results arrive later, one at
     * a time, through onCharacteristicUpdate.
     */
    fun ReadSettings() {
        btPeripheral!!.setNotify(getTxCh(), true)

        btPeripheral!!.setNotify(getSdFileCh(), true)
        btPeripheral!!.setNotify(getSdRecCh(), true)
        btPeripheral!!.setNotify(getBatteryVoltageCh(), true)
        btPeripheral!!.setNotify(getBatteryLevelCh(), true)

        // Optional characteristics, not present on every receiver
        val tiltCh = getTiltCh();
        // If the tilt characteristic is absent, the tilt field is simply never filled.
        if (tiltCh != null) {
            btPeripheral!!.setNotify(tiltCh, true)
        }

        val uart2RateCh = getUart2RateCh();
        if (uart2RateCh != null) {
            btPeripheral!!.setNotify(uart2RateCh, true)
            btPeripheral!!.readCharacteristic(uart2RateCh)
        }

        // Despite its name, this variable holds the UART2 output-enable characteristic.
        val baudCharacteristic = getUart2OutCh();
        if (baudCharacteristic != null) {
            btPeripheral!!.setNotify(baudCharacteristic, true)
            btPeripheral!!.readCharacteristic(baudCharacteristic)
        }

        btPeripheral!!.readCharacteristic(getVersionCh())

        btPeripheral!!.readCharacteristic(getReceiverStateCh())

        btPeripheral!!.readCharacteristic(getBatteryVoltageCh())
        btPeripheral!!.readCharacteristic(getBatteryLevelCh())
        btPeripheral!!.readCharacteristic(getSdFileCh())
        btPeripheral!!.readCharacteristic(getSdRecCh())
    }

    private fun statusUpdated() {
        onReceiverStatusUpdate(currentStatus)
    }

    /**
     * Preferences are saved right after the write is issued, before onSettingsWriteCompleted
     * confirms it.
     */
    fun SendConfig(config: GnssConfig) {
        val cmd = config.GetConfigCommand()
        Log.e("CMD", cmd)
        writeString(getReceiverStateCh(), btPeripheral, cmd)
        config.SaveToPreferences()
    }

    fun SendUart2Rate(baud: Int, enableOut: Boolean) {
        var com = ""
        // Firmware 9 and later also accept the output enable flag
        if (currentConfig.firmwareVersion >= 9)
            // Example: firmware 9, baud 115200 and enableOut true give "COM2|115200|1"; on
            // firmware 8 the result is "COM2|115200" and the flag is dropped.
            if (enableOut)
                com = "COM2|" + baud + "|1"
            else
                com = "COM2|" + baud + "|0"
        else com = "COM2|" + baud
        // Only the local config is updated here; the status copy changes when the receiver
        // notifies the new rate.
        currentConfig.uart2Baud = baud;
        Log.e("CMD", com)
        writeString(getReceiverStateCh(), btPeripheral, com)
    }

    fun SetRecordState(record: Boolean) {
        var cmd = if (record) "REC|ON" else "REC|OFF"
        // The status is set ahead of the receiver's reply and no status event is raised, so
        // listeners see the change only with the next status update.
        currentStatus.sdCardRecording = record
        Log.e("CMD", cmd)
        writeString(getReceiverStateCh(), btPeripheral, cmd)
    }

    fun SendWiFiModeCommand() {
        val cmd: String = "WIFI"
        writeString(getReceiverStateCh(), btPeripheral, cmd)
    }

    fun SendCurrentConfig() {
        SendConfig(currentConfig)
    }

    val IsScanning: Boolean
        get() = central.isScanning()

    fun StartScan() {
        val uuids: Array<UUID> = arrayOf(
            UUID.fromString(BLE_STATUS_SERVICE_UUID),
            UUID.fromString(BLE_SERIAL_SERVICE_UUID)
        )

        // Only peripherals advertising the status or serial service are reported to
        // onDiscoveredPeripheral.
        central.scanForPeripheralsWithServices(uuids);
    }

    fun StopScan() {
        central.stopScan()
    }

    fun Connect(peripheral: BluetoothPeripheral) {
        // Stored before connecting so that ReadSettings, called from the connect callbacks, can
        // reach the peripheral.
        btPeripheral = peripheral
        central.connectPeripheral(peripheral, peripheralCallback)
    }

    fun Disconnect() {
        if (btPeripheral != null) {
            central.cancelConnection(btPeripheral!!)
            // Cleared at once, while onDisconnectedPeripheral arrives later; any ReadSettings or
            // Send call in between throws.
            btPeripheral = null
        }
    }


    /**
     * Events fan out from BleManager to these methods, each called on every registered listener in
     * the order they were added.
     */
    interface BleGnssInstrumentListener {
        fun onBleDeviceListUpdated()
        fun onConnected()
        fun onConnectionFailed()
        fun onDisconnected()
        fun onSettingsLoaded(settings: GnssConfig)
        fun onSettingsWriteCompleted()
        fun onReceiverStatusUpdate(status: GnssStatus)
    }
}
