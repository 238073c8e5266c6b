/*
 * Turns the stack's GATT callbacks into work posted to the peripheral's handler, where it runs one
 * step at a time in posting order. Connection events set the peripheral's state, then either start
 * service discovery or close the link through completeDisconnect. Read, write, descriptor write
 * and MTU callbacks each end in completeCommand, which lets BlePeripheral's command queue start
 * its next command.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.tasks.ActionRunnable

/**
 * The GATT callback of one peripheral. Events are handed to the peripheral's handler in order,
 * and each completed operation lets the command queue go on.
 */
class GattCallbackOwner(val peripheral: BlePeripheral) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        val p = peripheral
        p.handler.post {
            // The connect has resolved, so the pending timeout task is removed before it can fire
            // on this link.
            p.timeoutTask?.let { p.handler.removeCallbacks(it) }
            p.timeoutTask = null
            val previous = p.state
            p.state = newState
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    p.isBonding = true
                    // Discovery that cannot be started ends the link instead of leaving it open
                    // with no services.
                    if (p.gatt?.discoverServices() != true) p.gatt?.disconnect()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    p.completeDisconnect(true, status)
                }
            } else if (previous == BluetoothProfile.STATE_CONNECTING || p.gatt?.services.isNullOrEmpty()) {
                // A connect that failed may be retried by the connector.
                p.completeDisconnect(false, status)
                // Without notify, completeDisconnect skips removePeripheral, and handleDisconnect
                // receives the status instead.
                p.listener.handleDisconnect(p, status)
            } else {
                // A failure after services were found is the drop of a working link, so it is
                // reported through removePeripheral.
                p.completeDisconnect(true, status)
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        peripheral.handler.post {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                (peripheral.listener.target as PeripheralConnector).connected(peripheral)
            } else {
                peripheral.gatt?.disconnect()
            }
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        // The status is not checked, so a failed descriptor write still completes its command and
        // the queue moves on.
        peripheral.handler.post { peripheral.completeCommand() }
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
        // Older platform levels call only this form; it forwards the characteristic's own bytes,
        // or an empty array.
        onCharacteristicRead(gatt!!, characteristic, characteristic.value ?: ByteArray(0), status)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        characteristic.value = value
        val copy = value.copyOf()
        peripheral.handler.post {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                CharacteristicRunnable(this, copy, characteristic, 1).run()
            }
            // This runs on success and on failure alike, so a failed read never stalls the queue.
            peripheral.completeCommand()
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
        // This callback has no value argument, so the bytes are read back from the characteristic,
        // where writeCharacteristic put them.
        val value = characteristic.value?.copyOf() ?: ByteArray(0)
        peripheral.handler.post {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                CharacteristicRunnable(this, value, characteristic, 2).run()
            }
            peripheral.completeCommand()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        onCharacteristicChanged(gatt!!, characteristic, characteristic.value ?: ByteArray(0))
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // Notifications are not queued commands, so nothing here calls completeCommand.
        val copy = value.copyOf()
        peripheral.handler.post {
            // The handler reads single bytes and strings from the characteristic itself.
            characteristic.value = copy
            CharacteristicRunnable(this, copy, characteristic, 0).run()
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        peripheral.handler.post {
            // Completed first, so a repeated MTU request goes behind the commands already queued.
            peripheral.completeCommand()
            ActionRunnable(this, mtu, 0).run()
        }
    }
}
