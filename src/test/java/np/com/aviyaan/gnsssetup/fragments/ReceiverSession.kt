/*
 * Brings the app to a connected receiver through the UI and keeps the service controller for later
 * teardown. connect launches GnssActivity, refreshes the device list and feeds one scan result. It
 * then checks that the receiver is selected and presses Connect. Because Robolectric does not run
 * a started service on its own, the started intent is taken and the service built from it.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import np.com.aviyaan.gnsssetup.GnssActivity
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.GnssReceiver

/** Drives the app the way a user reaches a connected receiver: start, refresh, pick, Connect. */
class ReceiverSession {
    /**
     * Runs main-looper tasks due within the next 500 ms of the clock, so delayed posts also run,
     * not just tasks due now.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

    /**
     * Reading this before the first connect throws UninitializedPropertyAccessException.
     */
    lateinit var service: ServiceController<GnssConnectionService>

    fun connect(receiver: GnssReceiver): GnssActivity {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The refresh scan needs an enabled adapter.
        adapter.enable()
        val activity = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
        idle()
        activity.findViewById<Button>(R.id.btnRefreshDevices).performClick()
        idle()
        assertTrue(activity.findViewById<TextView>(R.id.lblScanning).isShown)
        // Requires exactly one registered scan callback and hands it the receiver's scan result.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, receiver.scanResult())
        idle()
        assertEquals(receiver.name, activity.findViewById<Spinner>(R.id.spnDevices).selectedItem)
        activity.findViewById<Button>(R.id.btnConnect).performClick()
        idle()
        val service = shadowOf(context).nextStartedService
        // Connect only requests the service; building it from that intent, then creating and
        // starting it, is what actually opens the connection.
        this.service = Robolectric.buildService(GnssConnectionService::class.java, service).create().startCommand(0, 1)
        idle()
        return activity
    }

}
