/*
 * Holds the state of one BLE GNSS receiver, which is the current GnssSettings, the GnssStatus and
 * the peripheral, and drives the receiver by writing text commands to a single command
 * characteristic. Scanning goes through PeripheralConnector, and connecting goes through the
 * foreground GnssConnectionService. Once connected, enableNotifications subscribes to the
 * receiver's characteristics and reads them, and GnssCharacteristicHandler decodes each value that
 * comes back, updates settings and status, and calls back the registered SessionController
 * listeners. Most methods dereference peripheral with !!, so they must run only after a peripheral
 * is assigned and its services are discovered.
 */
package app.gnss

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ble.BlePeripheral
import app.ble.PeripheralConnector
import app.ble.PeripheralList
import app.ble.PeripheralListener
import app.gnss.util.MultiListener
import androidx.core.content.ContextCompat
import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.GnssStatus
import np.com.aviyaan.gnsssetup.getAppPreferences
import np.com.aviyaan.gnsssetup.putDouble
import np.com.aviyaan.gnsssetup.writeString
import java.util.UUID

/**
 * A manager for working with BLE GNSS devices.
 */
class BleDeviceManager() {

    /**
     * Mirrors the receiver's configuration. GnssCharacteristicHandler fills it from the command,
     * baud-rate, firmware and output characteristics, and pushSettings serializes it back to the
     * device.
     */
    var settings = GnssSettings()
    /**
     * The connected receiver, or null when none is connected. disconnect clears it, and every GATT
     * helper below assumes it is non-null.
     */
    var peripheral: BlePeripheral? = null
    /**
     * Live device state. The handler writes into it and notifyStatus hands it to the listeners.
     */
    var status = GnssStatus()
    /**
     * Built with this manager so it can write into settings and status and reach the listeners.
     */
    val handler = GnssCharacteristicHandler(this)
    /**
     * Connector callbacks go through a MultiListener and use a Handler on the main looper.
     */
    val connector = PeripheralConnector(App.context, MultiListener(0, this), Handler(Looper.getMainLooper()))
    /**
     * Emptied at the start of each scan by requestDevice.
     */
    val pending = ArrayList<BlePeripheral>()
    /**
     * These listeners receive status, settings and scan-list callbacks. Each callback is wrapped
     * in try/catch, so one failing listener does not stop the rest.
     */
    val listeners = ArrayList<SessionController>()

    /**
     * Registers an object to receive notifications about device changes.
     *
     * @param l The object that will receive notifications.
     */
    fun addListener(l: SessionController) {
        // A duplicate registration is ignored, so each listener is called once per event.
        if(!listeners.contains(l))
            listeners.add(l)
    }

    /**
     * Unregisters an object from receiving notifications about device changes.
     *
     * @param l The object that will no longer receive notifications.
     */
    fun removeListener(l: SessionController) {
        listeners.remove(l)
    }

    /**
     * Does nothing when no peripheral is set. Afterwards, the GATT helpers throw until a new
     * peripheral is assigned.
     */
    fun disconnect() {
        if(peripheral != null) {
            connector.disconnect(peripheral!!)
            peripheral = null
        }
    }

    /**
     * Returns null when gatt is null or the service or characteristic is not offered.
     * UUID.fromString throws IllegalArgumentException for a malformed string.
     */
    fun findCharacteristic(serviceId:String, chId:String) : BluetoothGattCharacteristic? {
        val sid = UUID.fromString(serviceId)
        val cid = UUID.fromString(chId)
        val svc = peripheral!!.gatt?.getService(sid)
        return svc?.getCharacteristic(cid)
    }

    /**
     * The result is forced non-null, so this throws when the receiver lacks the characteristic.
     * All text commands and the settings read go through it.
     */
    fun getCommandCharacteristic() : BluetoothGattCharacteristic {
        return findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0001-d9ae95916f37")!!
    }

    /**
     * Characteristics looked up without a null check are treated as required: if one is missing,
     * !! throws and the remaining subscriptions and reads are skipped. Each read result comes back
     * through the connector's listener to GnssCharacteristicHandler; for example, the 0005 read
     * sets settings.firmwareVersion.
     */
    fun enableNotifications() {
        peripheral!!.enableNotify(findCharacteristic("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e")!!)

        peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0003-d9ae95916f37")!!)
        peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0002-d9ae95916f37")!!)
        peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0004-d9ae95916f37")!!)

        // The handler turns the first byte of this characteristic into status.batteryLevel.
        peripheral!!.enableNotify(findCharacteristic("0000180F-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb")!!)

        // The 0008, 0006 and 0007 characteristics are optional. Each is subscribed only if the
        // receiver offers it, and the lookup is repeated for every call.
        if(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0008-d9ae95916f37") != null) {
            peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0008-d9ae95916f37")!!)
        }

        // The handler treats 0006 as the UART2 baud rate and 0007 as the output flag. Both are
        // also read once, so status gets a value before any notification arrives.
        if(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0006-d9ae95916f37") != null) {
            peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0006-d9ae95916f37")!!)
            peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0006-d9ae95916f37")!!)
        }

        if(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0007-d9ae95916f37") != null) {
            peripheral!!.enableNotify(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0007-d9ae95916f37")!!)
            peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0007-d9ae95916f37")!!)
        }

        // Now read the other values
        peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0005-d9ae95916f37")!!)
        // Reading the command characteristic returns the settings string, which the handler passes
        // to settings.loadFromCommand.
        peripheral!!.readCharacteristic(getCommandCharacteristic())
        peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0004-d9ae95916f37")!!)
        peripheral!!.readCharacteristic(findCharacteristic("0000180F-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb")!!)
        peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0003-d9ae95916f37")!!)
        peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0002-d9ae95916f37")!!)

        if(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0008-d9ae95916f37") != null) {
            peripheral!!.readCharacteristic(findCharacteristic("030e3495-2521-4da8-1111-d9ae95916f37", "030e3495-2521-4da8-0008-d9ae95916f37")!!)
        }
    }

    /**
     * Sends all settings as one command string, then stores the same values in app preferences
     * under fixed keys. Each value is saved in its own edit and applied asynchronously.
     */
    fun pushSettings() {
        val cmd = settings.toCommandString()
        Log.e("CMD", cmd)
        writeString(getCommandCharacteristic(), peripheral, cmd)

        getAppPreferences().edit().putBoolean("IsRover", settings.isRover).apply()
        getAppPreferences().edit().putBoolean("IsNtripBase", settings.isNtripBase).apply()
        getAppPreferences().edit().putDouble("BaseLatitude", settings.baseLatitude).apply()
        getAppPreferences().edit().putDouble("BaseLongitude", settings.baseLongitude).apply()
        getAppPreferences().edit().putDouble("BaseElevation", settings.baseElevation).apply()
        getAppPreferences().edit().putDouble("BaseAntennaHt", settings.baseAntennaHeight).apply()
        getAppPreferences().edit().putBoolean("EnableUbxOutput", settings.enableUbxOutput).apply()
        getAppPreferences().edit().putBoolean("EnableNmeaOutput", settings.enableNmeaOutput).apply()
        getAppPreferences().edit().putBoolean("EnableRtcmOutput", settings.enableRtcmOutput).apply()
        getAppPreferences().edit().putBoolean("RadioEnabled", settings.radioEnabled).apply()
        getAppPreferences().edit().putInt("RoverRate", settings.roverRate).apply()
        getAppPreferences().edit().putInt("WifiId", settings.wifiId).apply()
        getAppPreferences().edit().putInt("NtripId", settings.ntripId).apply()
    }

    /**
     * Scans for receivers; listeners hear onBleDeviceListUpdated() for each one found and once the
     * scan ends.
     */
    fun requestDevice(context: Context) {
        // listUpdated calls onBleDeviceListUpdated on every listener, and each call is guarded by
        // its own try/catch.
        pending.clear()
        val listUpdated = Runnable {
            for (each in listeners) try { each.onBleDeviceListUpdated() } catch (ex: Exception) { ex.printStackTrace() }
        }
        // The filter lists the two services that enableNotifications later subscribes under, and
        // listUpdated is handed to the scan as its callback.
        connector.startScan(listOf("030e3495-2521-4da8-1111-d9ae95916f37", "6e400001-b5a3-f393-e0a9-e50e24dcca9e"), 10000L, listUpdated)
        // Runs once right away, so listeners refresh as soon as the scan starts, after pending has
        // been emptied.
        listUpdated.run()
    }

    /** Starts the connection service for GnssConnectionService.peripheral. */
    fun connect(context: Context) {
        // Scanning stops before the connection service is started.
        connector.stopScan()
        ContextCompat.startForegroundService(context, Intent(context, GnssConnectionService::class.java))
    }

    /** Stops the connection service, which disconnects. */
    fun destroyService() {
        App.context.stopService(Intent(App.context, GnssConnectionService::class.java))
    }

    /**
     * The command is chosen from the last known status.sdCardRecording; for example, true sends
     * "REC|OFF". The new state reaches status only when the 0002 characteristic reports back.
     */
    fun toggleRecording() {
        writeString(getCommandCharacteristic(), peripheral, if (status.sdCardRecording) "REC|OFF" else "REC|ON")
    }

    /** Firmware 9 and later take the output flag as well. */
    fun sendUart2Rate(baud: Int, output: Boolean) {
        // For example, with baud 115200 and output true, firmware 9 gives "COM2|115200|1" and
        // firmware 8 gives "COM2|115200". firmwareVersion comes from the 0005 read.
        val cmd = if (settings.firmwareVersion >= 9) "COM2|$baud|${if (output) 1 else 0}" else "COM2|$baud"
        writeString(getCommandCharacteristic(), peripheral, cmd)
    }

    /** Switches the receiver to Wi-Fi mode (firmware 9 and later). */
    fun switchToWifiMode() {
        writeString(getCommandCharacteristic(), peripheral, "WIFI")
    }

    /**
     * Sends reads, writes and notifications alike to handler.onCharacteristicChanged, so a write
     * callback is decoded the same way as a notification. Callbacks with a null characteristic are
     * dropped, while a null peripheral or value throws.
     */
    private class HandlerForwardingListener(deviceManager: BleDeviceManager) : PeripheralListener {
        private var manager:BleDeviceManager

        init {
            manager = deviceManager
        }

        override fun onCharacteristicChanged(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?) {
            if (characteristic != null) {
                manager.handler.onCharacteristicChanged(peripheral!!, value!!, characteristic)
            }
        }

        /**
         * Service discovery triggers nothing here.
         */
        override fun onServicesAvailable(services: PeripheralList?) {
        }

        override fun onCharacteristicRead(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?, status: Int) {
            if (characteristic != null) {
                manager.handler.onCharacteristicChanged(peripheral!!, value!!, characteristic)
            }
        }

        override fun onCharacteristicWrite(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?, status: Int) {
            if (characteristic != null) {
                manager.handler.onCharacteristicChanged(peripheral!!, value!!, characteristic)
            }
        }
    }

    companion object {
        /**
         * Gives the same status object to every listener, and any exception is printed and
         * skipped. The handler calls this after each change to a status field.
         */
        fun notifyStatus(manager: BleDeviceManager) {
            val status = manager.status

            for(each in manager.listeners) {
                try {
                    each.onStatusChanged(status)
                } catch(ex:Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
