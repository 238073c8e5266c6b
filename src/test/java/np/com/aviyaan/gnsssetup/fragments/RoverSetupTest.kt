/*
 * Checks the rover form. Applying radio, data format and rate must reach the receiver, show up in
 * the status summary and be restored when the form reopens. Applying without a connection only
 * warns and leaves the shared rover rate unchanged. The rate range 1 to 8 is checked directly on
 * GnssSettings.isValid.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gnss.GnssSettings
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.GnssReceiver

@RunWith(RobolectricTestRunner::class)
class RoverSetupTest {
    private val session = ReceiverSession()

    /**
     * Opens the rover form from the launcher and drains the looper so the navigation has committed
     * before views are read.
     */
    private fun openRover(activity: FragmentActivity) {
        activity.findViewById<Button>(R.id.btnSetupRover).performClick()
        session.idle()
    }

    @Test
    fun applyRadioFormatAndRateReachesTheReceiver() {
        val receiver = GnssReceiver("C0:FF:EE:00:00:05")
        val activity = session.connect(receiver)
        openRover(activity)
        activity.findViewById<CheckBox>(R.id.chkRadio).isChecked = true
        activity.findViewById<Spinner>(R.id.spnDataFormat).setSelection(2)
        activity.findViewById<Spinner>(R.id.spnRoverRate).setSelection(2)
        // The same button id that opened the form now applies it, as the config assertion below
        // expects.
        activity.findViewById<Button>(R.id.btnSetupRover).performClick()
        session.idle()
        // The summary maps spinner position 2 of format and rate to "UBX" and "5Hz".
        assertEquals("ROVER|1|0|1|5", receiver.config)
        assertEquals("Settings Applied.", ShadowToast.getTextOfLatestToast())
        val summary = activity.findViewById<TextView>(R.id.lblStatus).text
        assertTrue(summary.contains("Internal Radio: On"))
        assertTrue(summary.contains("Data Format: UBX"))
        assertTrue(summary.contains("Data Rate: 5Hz"))

        // Reopening is expected to restore the checkbox and both spinner positions from the
        // applied settings.
        openRover(activity)
        assertTrue(activity.findViewById<CheckBox>(R.id.chkRadio).isChecked)
        assertEquals(2, activity.findViewById<Spinner>(R.id.spnDataFormat).selectedItemPosition)
        assertEquals(2, activity.findViewById<Spinner>(R.id.spnRoverRate).selectedItemPosition)
        session.service.destroy()
        session.idle()
    }

    @Test
    fun applyWithoutConnectionOnlyWarns() {
        GnssConnectionService.isConnected = false
        val activity = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Captured before the form exists, so the check below shows the refused apply left the
        // shared settings untouched.
        val before = GnssConnectionService.deviceManager.settings.roverRate
        val fragment = SetupRoverFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        fragment.binding.spnRoverRate.setSelection(3)
        fragment.binding.btnSetupRover.performClick()
        assertEquals("Instrument not connected!", ShadowToast.getTextOfLatestToast())
        assertEquals(before, GnssConnectionService.deviceManager.settings.roverRate)
    }

    @Test
    fun roverRateMustBeOneToEight() {
        // Both ends of the range matter: 8 is accepted, while 9 and 0 are rejected.
        val settings = GnssSettings()
        settings.roverRate = 8
        assertTrue(settings.isValid())
        settings.roverRate = 9
        assertFalse(settings.isValid())
        settings.roverRate = 0
        assertFalse(settings.isValid())
    }
}
