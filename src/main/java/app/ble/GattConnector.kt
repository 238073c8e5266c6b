package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context

object GattConnector {
    /** Connects over LE, the transport the receiver serves its GATT services on. */
    @JvmStatic
    fun connect(device: BluetoothDevice, context: Context, autoConnect: Boolean, callback: BluetoothGattCallback): BluetoothGatt? {
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE)
    }
}
