package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import app.gnss.GnssCharacteristicHandler
import app.gnss.util.MultiListener
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * One receiver on the GATT client side. GATT allows one operation in flight, so reads, writes,
 * descriptor writes and MTU requests wait in commandQueue and each is completed by its callback
 * (completeCommand() completes the head command).
 */
class BlePeripheral(
    val context: Context,
    val device: BluetoothDevice,
    val listener: MultiListener,
    val handler: Handler
) {
    var state = BluetoothProfile.STATE_DISCONNECTED
    var isBonding = false
    var gatt: BluetoothGatt? = null
    var lastActivity = 0L
    var timeoutTask: Runnable? = null
    var gnssHandler: GnssCharacteristicHandler? = null
    var busy = false
    val commandQueue = ConcurrentLinkedQueue<Runnable>()
    var retryCount = 0
    var needsRetry = false
    private var mtuRetried = false

    val gattCallback = GattCallbackOwner(this)

    val bondReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val d = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            if (d.address != device.address) return
            when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
                BluetoothDevice.BOND_BONDING -> handler.post(ConnectRunnable(this@BlePeripheral, 5))
                BluetoothDevice.BOND_BONDED -> handler.post(ConnectRunnable(this@BlePeripheral, 6))
                BluetoothDevice.BOND_NONE -> handler.post(ConnectRunnable(this@BlePeripheral, 8))
            }
        }
    }

    val pairingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            DebugLog.debug("pairing request", displayName())
        }
    }

    fun name(): String = device.name ?: ""

    fun displayName(): String = name().ifBlank { device.address }

    /** Starts a connection unless one is open or on its way. */
    fun connect() {
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            mtuRetried = false
            handler.postDelayed(ConnectRunnable(this, 0), 100)
        }
    }

    /** A connect still in progress gets a synthesized disconnected event, as no callback follows. */
    fun cancelConnection() {
        if (state == BluetoothProfile.STATE_CONNECTING) {
            handler.post(ConnectRunnable(this, 2))
            handler.postDelayed(ConnectRunnable(this, 1), 50)
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            handler.post(ConnectRunnable(this, 2))
        }
    }

    /** Closes the link and clears the queue; with notify the connector forgets the peripheral. */
    fun completeDisconnect(notify: Boolean, status: Int) {
        timeoutTask?.let { handler.removeCallbacks(it) }
        timeoutTask = null
        gatt?.close()
        gatt = null
        state = BluetoothProfile.STATE_DISCONNECTED
        commandQueue.clear()
        busy = false
        try {
            context.unregisterReceiver(bondReceiver)
            context.unregisterReceiver(pairingReceiver)
        } catch (e: IllegalArgumentException) {
            // Not registered: no connect was started.
        }
        if (notify) listener.removePeripheral(this, status)
    }

    /** Asks for the largest MTU, so a whole NMEA sentence fits in one notification. */
    fun requestLargestMtu() {
        enqueue(ConnectRunnable(this, 3))
    }

    /** The link answered with a smaller MTU: ask once more, then keep what was granted. */
    fun handleLowMtu() {
        if (mtuRetried) return
        mtuRetried = true
        requestLargestMtu()
    }

    fun enableNotify(characteristic: BluetoothGattCharacteristic) {
        enqueue(Runnable {
            val g = gatt
            val descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR)
            if (g == null || !g.setCharacteristicNotification(characteristic, true) || descriptor == null) {
                completeCommand()
                return@Runnable
            }
            descriptor.value =
                if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0)
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            if (!g.writeDescriptor(descriptor)) completeCommand()
        })
    }

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic) {
        enqueue(Runnable {
            if (gatt?.readCharacteristic(characteristic) != true) completeCommand()
        })
    }

    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        enqueue(Runnable {
            characteristic.value = value
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            if (gatt?.writeCharacteristic(characteristic) != true) completeCommand()
        })
    }

    private fun enqueue(command: Runnable) {
        commandQueue.add(command)
        processQueue()
    }

    /** Runs the head command unless one is in flight. */
    fun processQueue() {
        if (busy) return
        val command = commandQueue.peek() ?: return
        if (gatt == null) {
            commandQueue.clear()
            return
        }
        busy = true
        if (!needsRetry) retryCount = 0
        handler.post {
            try {
                retryCount++
                command.run()
            } catch (e: Exception) {
                e.printStackTrace()
                completeCommand()
            }
        }
    }

    /** Completes the head command (it must not drop the link) and starts the next one. */
    fun completeCommand() {
        needsRetry = false
        commandQueue.poll()
        busy = false
        processQueue()
    }

    companion object {
        val CCC_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        fun isConnected(p: BlePeripheral): Boolean = p.gatt != null && p.state == BluetoothProfile.STATE_CONNECTED
    }
}
