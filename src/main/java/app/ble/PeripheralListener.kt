package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

/** The services a peripheral offers once discovery has finished. */
typealias PeripheralList = List<BluetoothGattService>

/**
 * Receives what a peripheral reports: notifications, discovered services, and completed reads and
 * writes.
 */
interface PeripheralListener {
    fun onCharacteristicChanged(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?)
    fun onServicesAvailable(services: PeripheralList?)
    fun onCharacteristicRead(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?, status: Int)
    fun onCharacteristicWrite(peripheral: BlePeripheral?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?, status: Int)
}
