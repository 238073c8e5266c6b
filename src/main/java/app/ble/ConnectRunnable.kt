/*
 * Runs one step of a BLE peripheral's connection lifecycle, chosen by mode. Mode 0 opens the GATT
 * connection and arms a 35-second timeout, and 1 feeds a synthetic disconnect into the
 * peripheral's own GATT callback. Mode 2 closes the link, 3 asks for a 512-byte MTU, 4 reports a
 * disconnect to the listener and 6 announces a completed connection. Mode 7 ends the current
 * command and resumes the queue, while 5, 8 and all other modes do nothing. Modes 3 and 7 drive
 * the peripheral's command queue through completeCommand and processQueue.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import java.lang.reflect.InvocationTargetException
import app.gnss.NmeaParser

class ConnectRunnable(private val peripheral: BlePeripheral, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                DebugLog.logger.warn(peripheral.name(), peripheral.device?.address)
                val p = peripheral
                // Both receivers are registered on every mode-0 run before connectGatt is called,
                // and state becomes CONNECTING with bonding cleared.
                p.context.registerReceiver(p.bondReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                p.context.registerReceiver(p.pairingReceiver, IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST))
                p.state = BluetoothProfile.STATE_CONNECTING
                p.isBonding = false

                val device = p.device
                val callback = p.gattCallback
                var g: BluetoothGatt? = null

                // With no device, gatt stays null, yet it is still stored and the timeout below is
                // still armed.
                if (device != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        g = GattConnector.connect(device, p.context, false, callback)
                    } else {
                        // Below Android M the public connectGatt takes no transport, so the
                        // four-argument overload is looked up by reflection to request
                        // TRANSPORT_LE. A missing method or a failed invoke leaves reflected
                        // false.
                        var reflected = false
                        try {
                            val m = device.javaClass.getMethod(
                                "connectGatt",
                                Context::class.java,
                                Boolean::class.javaPrimitiveType,
                                BluetoothGattCallback::class.java,
                                Int::class.javaPrimitiveType
                            )
                            try {
                                g = m.invoke(device, p.context, false, callback, BluetoothDevice.TRANSPORT_LE) as BluetoothGatt?
                                reflected = true
                            } catch (e: IllegalAccessException) {
                                e.printStackTrace()
                            } catch (e: InvocationTargetException) {
                                e.printStackTrace()
                            }
                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                        }
                        // Use the plain connectGatt only when the transport overload could not be called
                        if (!reflected) {
                            g = device.connectGatt(p.context, false, callback)
                        }
                    }
                }

                p.gatt = g
                peripheral.lastActivity = SystemClock.elapsedRealtime()
                val current = peripheral
                // Any earlier timeout is removed before the new PeripheralTask is stored, so only
                // the latest attempt's 35000 ms deadline stays queued.
                current.timeoutTask?.let { current.handler.removeCallbacks(it) }
                val task = PeripheralTask(8, current, current)
                current.timeoutTask = task
                current.handler.postDelayed(task, 35000L)
            }
            1 -> {
                // Reports a disconnect with GATT_SUCCESS status straight into the peripheral's
                // callback. The gatt is passed as stored and may be null.
                peripheral.gattCallback.onConnectionStateChange(peripheral.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
            }
            2 -> {
                if (peripheral.gatt != null) {
                    DebugLog.logger.warn(peripheral.name(), peripheral.device?.address)
                    peripheral.gatt?.disconnect()
                }
            }
            3 -> {
                if (BlePeripheral.isConnected(peripheral)) {
                    // Both failure paths, a peripheral that is not connected or a refused request,
                    // call completeCommand here. An accepted request does not.
                    val sent = peripheral.gatt!!.requestMtu(512)
                    if (!sent) {
                        DebugLog.logger.error(*emptyArray())
                        peripheral.completeCommand()
                    }
                } else {
                    DebugLog.logger.error(*emptyArray())
                    peripheral.completeCommand()
                }
            }
            4 -> {
                val current = peripheral
                current.listener.handleDisconnect(current, 0)
            }
            5 -> {
                // The handler does no work for this event
                peripheral.gnssHandler?.let { }
            }
            6 -> {
                val current = peripheral
                val handler = current.gnssHandler
                if (handler != null) {
                    // Steps run in this order: the MTU request, the NMEA parser reset, onConnected
                    // to each listener in its own try, then enableNotifications once every
                    // listener has been told.
                    current.requestLargestMtu()
                    NmeaParser.reset()
                    val manager = handler.manager
                    val listeners = manager.listeners
                    val size = listeners.size
                    for (i in 0 until size) {
                        try {
                            listeners.get(i).onConnected()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    manager.enableNotifications()
                }
            }
            7 -> {
                DebugLog.logger.debug(*emptyArray())
                val current = peripheral
                current.busy = false

                if (current.commandQueue.peek() != null) {
                    // With a command still queued, a retryCount of 2 or more drops that head
                    // command, while 0 or 1 only sets needsRetry. processQueue runs afterwards in
                    // every case, even with an empty queue.
                    if (current.retryCount >= 2) {
                        DebugLog.logger.debug(*emptyArray())
                        current.commandQueue.poll()
                    } else {
                        current.needsRetry = true
                    }
                }
                current.processQueue()
            }
            8 -> {
                // The handler does no work for this event
                peripheral.gnssHandler?.let { }
            }
            else -> {
                // The handler does no work for this event
                peripheral.gnssHandler?.let { }
            }
        }
    }
}
