/*
 * Covers the connect screen over a receiver reached through ReceiverSession. It checks status,
 * battery, recording and COM2 labels, the COM2 dialog, Wi-Fi mode, and the two ways a connection
 * ends: the user's Disconnect and a dropped GATT link. Receiver values are set before connecting,
 * and the assertions compare the receiver's recorded state with what the screen shows. Tests that
 * keep the service running destroy it at the end.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import np.com.aviyaan.gnsssetup.GnssActivity
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import stubs.GnssReceiver

@RunWith(RobolectricTestRunner::class)
class ConnectScreenTest {
    private val session = ReceiverSession()
    private fun idle() = session.idle()
    /**
     * A getter, because session.service is lateinit and only has a value after connect.
     */
    private val service get() = session.service
    private fun connect(receiver: GnssReceiver) = session.connect(receiver)

    /** Starts the app, scans, finds the receiver stand-in and connects to it, as a user does. */
    @Test
    fun scanConnectShowStatusRecordCom2WifiAndDisconnect() {
        // These values reappear as the battery label "76% (4.02 V)" and the COM2 button text
        // "COM2: 38400".
        val receiver = GnssReceiver().apply { batteryLevel = 76; batteryVoltage = "4.02"; firmware = 9; com2Baud = 38400 }
        val activity = connect(receiver)
        val status = activity.findViewById<TextView>(R.id.lblStatus)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("GNSS Connection Started", notification.extras.getString(android.app.Notification.EXTRA_TEXT))
        assertEquals("Disconnect", activity.findViewById<Button>(R.id.btnConnect).text)
        assertFalse(activity.findViewById<TextView>(R.id.lblScanning).isShown)
        assertTrue(status.text.contains("Firmware Version: 9"))
        assertTrue(status.text.contains("Receiver Mode: Rover"))
        assertEquals("Battery: 76% (4.02 V)", activity.findViewById<TextView>(R.id.textView3).text)
        assertEquals("SD Card not recording", activity.findViewById<TextView>(R.id.textView4).text)
        assertEquals("COM2: 38400\nOUTPUT ON", activity.findViewById<Button>(R.id.btnUart2).text)

        // The record button changes the receiver's recording state as well as the button and file
        // labels.
        activity.findViewById<Button>(R.id.btnRecord).performClick()
        idle()
        assertTrue(receiver.recording)
        assertTrue(activity.findViewById<TextView>(R.id.textView4).text.startsWith("Recording File: "))
        assertEquals("RECORD\nON", activity.findViewById<Button>(R.id.btnRecord).text)

        activity.findViewById<Button>(R.id.btnUart2).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Baud position 5 is expected to give 115200; in the firmware 8 test, position 1 gives
        // 9600.
        dialog.findViewById<Spinner>(R.id.spnBaudRate).setSelection(5)
        dialog.findViewById<android.widget.CheckBox>(R.id.chkDataOutput).isChecked = false
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(115200, receiver.com2Baud)
        assertFalse(receiver.com2Output)
        assertEquals("COM2: 115200\nOUTPUT OFF", activity.findViewById<Button>(R.id.btnUart2).text)

        val wifi = activity.findViewById<Button>(R.id.btnWiFiMode)
        // Wi-Fi mode is enabled at firmware 9 and disabled at firmware 8.
        assertTrue(wifi.isEnabled)
        wifi.performClick()
        Thread.sleep(200)
        idle()
        assertEquals("Wi-Fi mode", activity.findViewById<TextView>(R.id.lblPosStatus).text)

        activity.findViewById<Button>(R.id.btnConnect).performClick()
        // Disconnect only asks for the service to stop, so the test checks that request and then
        // destroys the controller itself to run the service's teardown.
        assertEquals(GnssConnectionService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component?.className)
        service.destroy()
        idle()
        assertFalse(GnssConnectionService.isConnected)
        assertEquals("Connect", activity.findViewById<Button>(R.id.btnConnect).text)
        assertEquals(activity.getString(R.string.disconnected_text), status.text)
    }

    @Test
    fun firmwareBelow9HidesCom2OutputFlagAndWifiMode() {
        val receiver = GnssReceiver("C0:FF:EE:00:00:08").apply { firmware = 8; com2Baud = 38400 }
        val activity = connect(receiver)
        assertFalse(activity.findViewById<Button>(R.id.btnWiFiMode).isEnabled)
        activity.findViewById<Button>(R.id.btnUart2).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Below firmware 9, the output checkbox is hidden, though the baud rate can still be set.
        assertEquals(android.view.View.GONE, dialog.findViewById<android.widget.CheckBox>(R.id.chkDataOutput).visibility)
        dialog.findViewById<Spinner>(R.id.spnBaudRate).setSelection(1)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(9600, receiver.com2Baud)
        service.destroy()
        idle()
    }

    @Test
    fun droppedLinkReturnsToDisconnected() {
        val activity = connect(GnssReceiver("C0:FF:EE:00:00:09"))
        // Reaches the GATT object of the connected peripheral so its registered callback can be
        // driven directly.
        val gatt = GnssConnectionService.deviceManager.peripheral!!.gatt!!
        // Calls the app's GATT callback with a disconnected state, the way the stack reports a
        // lost link.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 8, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)
        idle()
        assertFalse(GnssConnectionService.isConnected)
        assertEquals("Connect", activity.findViewById<Button>(R.id.btnConnect).text)
        // The service stops itself on link loss, so this test does not destroy it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
