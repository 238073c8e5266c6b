// Stand-in for the radio link to the GNSS receiver: a Robolectric shadow of android.bluetooth.BluetoothGatt
// (named in src/test/resources/robolectric.properties) that hands the app's GATT requests (discovery,
// MTU, notifications, CCC descriptor writes, reads and writes) to the GnssReceiver the gatt was
// opened on and lets it answer on the main looper. A gatt of any other device keeps Robolectric's
// plain ShadowBluetoothGatt behaviour.
package stubs

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothGatt
import java.util.UUID

@Implements(BluetoothGatt::class)
class ShadowGnssGatt : ShadowBluetoothGatt() {
    @field:RealObject lateinit var gatt: BluetoothGatt
    internal var receiver: GnssReceiver? = null
    /** Characteristics the app registered with setCharacteristicNotification. */
    internal val notifying = HashSet<UUID>()
    var mtu = 23

    @Implementation
    override fun connect(): Boolean {
        val device = receiver ?: return super.connect()
        device.post(this) { if (!isConnected) notifyConnection(gatt.device.address) }
        return true
    }

    @Implementation
    override fun disconnect() {
        val device = receiver ?: return super.disconnect()
        device.post(this) { if (isConnected) notifyDisconnection(gatt.device.address); notifying.clear(); device.subscribed.clear() }
    }

    @Implementation
    override fun close() {
        super.close()
        receiver?.drop(this)
    }

    @Implementation
    override fun discoverServices(): Boolean {
        val device = receiver ?: return super.discoverServices()
        if (!isConnected) return false
        device.post(this) { super.discoverServices() }
        return true
    }

    @Implementation
    override fun requestMtu(mtu: Int): Boolean {
        val device = receiver ?: return super.requestMtu(mtu)
        if (!isConnected) return false
        device.post(this) {
            // Here any request is granted, clamped to 23..517, so 600 gives 517. A real link
            // reports the MTU that both sides agreed on.
            this.mtu = mtu.coerceIn(23, 517)
            gattCallback.onMtuChanged(gatt, this.mtu, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean {
        receiver ?: return super.setCharacteristicNotification(characteristic, enable)
        val canNotify = BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE
        if (!isConnected || characteristic.properties and canNotify == 0) return false
        if (enable) notifying.add(characteristic.uuid) else notifying.remove(characteristic.uuid)
        return true
    }

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean =
        receiver?.writeDescriptor(this, descriptor, descriptor.value) ?: super.writeDescriptor(descriptor)

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Int {
        val device = receiver ?: return super.writeDescriptor(descriptor, value)
        return if (device.writeDescriptor(this, descriptor, value)) BluetoothStatusCodes.SUCCESS else BluetoothStatusCodes.ERROR_UNKNOWN
    }

    @Implementation
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean =
        receiver?.read(this, characteristic) ?: super.readCharacteristic(characteristic)

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean =
        receiver?.write(this, characteristic, characteristic.value ?: ByteArray(0)) ?: super.writeCharacteristic(characteristic)

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        val device = receiver ?: return super.writeCharacteristic(characteristic, value, writeType)
        return if (device.write(this, characteristic, value)) BluetoothStatusCodes.SUCCESS
        else BluetoothStatusCodes.ERROR_GATT_WRITE_NOT_ALLOWED
    }
}
