/*
 * Finishes a connection event by reaching the BleDeviceManager through controller.target, a
 * PeripheralConnector, and the target of its deviceCallback. Mode 0 requests the largest MTU,
 * resets the NMEA parser, tells every listener onConnected and enables notifications. Mode 1
 * resets the parser, clears GnssConnectionService.isConnected and tells every listener
 * onConnectionFailed. Any other mode passes the peripheral to deviceCallback.onDisconnected.
 */
package app.ble

import app.gnss.BleDeviceManager
import app.gnss.NmeaParser
import app.gnss.util.MultiListener
import np.com.aviyaan.gnsssetup.GnssConnectionService

class PeripheralRunnable(
    private val controller: MultiListener,
    private val peripheral: BlePeripheral,
    private val status: Int,
    private val mode: Int = 0
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val connector = (controller.target as PeripheralConnector).deviceCallback
                peripheral.requestLargestMtu()
                NmeaParser.reset()

                val manager = connector.target as BleDeviceManager
                for (listener in manager.listeners) {
                    // Each listener call has its own try, so one listener that throws does not
                    // stop the others or enableNotifications.
                    try { listener.onConnected() } catch (e: Exception) { e.printStackTrace() }
                }
                manager.enableNotifications()
            }
            1 -> {
                val connector = (controller.target as PeripheralConnector).deviceCallback
                NmeaParser.reset()

                val manager = connector.target as BleDeviceManager
                GnssConnectionService.isConnected = false

                for (listener in manager.listeners) {
                    try { listener.onConnectionFailed() } catch (e: Exception) { e.printStackTrace() }
                }
            }
            else -> {
                val connector = (controller.target as PeripheralConnector).deviceCallback
                connector.onDisconnected(peripheral)
            }
        }
    }
}
