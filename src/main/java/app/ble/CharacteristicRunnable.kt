/*
 * Delivers one GATT characteristic event to the peripheral's gnssHandler. Kinds 0 and 1 both pass
 * the value to onCharacteristicChanged, and any other kind is handled as a completed write.
 * Nothing happens when the peripheral has no gnssHandler.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

class CharacteristicRunnable(
    private val owner: GattCallbackOwner,
    private val value: ByteArray,
    private val characteristic: BluetoothGattCharacteristic,
    private val kind: Int = 0
) : Runnable {

    override fun run() {
        val handler = owner.peripheral.gnssHandler
        if (kind != 1) {
            if (kind != 0) {
                if (handler != null) {
                    Log.e("BLE", "Characteristic Written: ${characteristic.uuid}")
                    // Only a write to this one characteristic notifies listeners. Each listener
                    // has its own try, so one that throws does not stop the rest.
                    if (characteristic.uuid.toString() ==
                        "030e3495-2521-4da8-0001-d9ae95916f37"
                    ) {
                        val listeners = handler.manager.listeners
                        val size = listeners.size
                        for (i in 0 until size) {
                            try {
                                listeners.get(i).onSettingsWriteCompleted()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else if (handler != null) {
                handler.onCharacteristicChanged(
                    owner.peripheral,
                    value, characteristic
                )
            }
        } else if (handler != null) {
            handler.onCharacteristicChanged(
                owner.peripheral,
                value, characteristic
            )
        }
    }
}
