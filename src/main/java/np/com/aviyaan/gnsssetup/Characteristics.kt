package np.com.aviyaan.gnsssetup

import android.bluetooth.BluetoothGattCharacteristic
import app.ble.BlePeripheral

/** The characteristic's value as text; empty when it has none. */
fun readString(characteristic: BluetoothGattCharacteristic): String {
    return String(characteristic.value ?: ByteArray(0), Charsets.UTF_8)
}

/** A little-endian signed 32-bit value; 0 when the value is shorter. */
fun readInt32(characteristic: BluetoothGattCharacteristic): Int {
    return characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT32, 0) ?: 0
}

/** Queues a write of the text; without a peripheral nothing is sent. */
fun writeString(characteristic: BluetoothGattCharacteristic, peripheral: BlePeripheral?, value: String) {
    peripheral?.writeCharacteristic(characteristic, value.toByteArray(Charsets.UTF_8))
}
