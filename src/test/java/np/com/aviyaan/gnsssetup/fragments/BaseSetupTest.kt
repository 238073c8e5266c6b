/*
 * Exercises the base-station setup form against a connected receiver. It covers filling the
 * position from a live fix, from projected X/Y/Z through the coordinate sheet, or by hand, and
 * taking antenna height from the slant calculator. It also checks applying plain, radio and Wi-Fi
 * NTRIP base settings. Each test reaches the form through openBase after ReceiverSession.connect.
 * The calculate and pick helpers act on whatever dialog or picker screen the preceding click
 * opened, so they must follow that click. Tests share the app database and GnssConnectionService's
 * static state, so rows are inserted only when absent and connected tests destroy the service
 * before ending.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.GnssActivity
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.NtripServer
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.activities.NtripListActivity
import np.com.aviyaan.gnsssetup.activities.WifiSettingActivity
import np.com.aviyaan.gnsssetup.activities.names
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.fragments.sheets.SetCoordinateSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.GnssReceiver
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BaseSetupTest {
    /**
     * One session per test instance; connect sets its service controller, which the test later
     * destroys so the static connection state does not carry into the next test.
     */
    private val session = ReceiverSession()
    private fun idle() = session.idle()
    /**
     * Reads only the most recent toast, so each check has to come straight after the action that
     * should raise it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Clicks the launcher's base button and drains the looper so the navigation commits. It then
     * takes the one SetupBaseFragment among the container fragment's children; single() throws if
     * the click added none or left more than one.
     */
    private fun openBase(activity: GnssActivity): SetupBaseFragment {
        activity.findViewById<Button>(R.id.btnSetupBase).performClick()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments.filterIsInstance<SetupBaseFragment>().single()
    }

    /** Sets the open calculator's model and slant height. */
    private fun calculate(model: Int, slant: String): AlertDialog {
        // Works on the latest shown dialog, so a click that opens the calculator must precede
        // every call.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<Spinner>(R.id.spnAntennaModel).setSelection(model)
        dialog.findViewById<TextView>(R.id.txtSlantHt).text = slant
        return dialog
    }

    /** Picks the row named [name] in the list screen the base form opened, as a user taps it. */
    private fun <T : AppCompatActivity> pick(activity: GnssActivity, picker: Class<T>, list: Int, name: String) {
        // Consumes the next activity started for result and checks it is the expected picker class
        // before building that picker from the same intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(picker.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(picker, started.intent).setup().get()
        val rows = screen.findViewById<ListView>(list)
        // The row is found by its displayed label, so the name must match that text exactly,
        // including the newline that caster rows carry.
        shadowOf(rows).performItemClick(rows.names().indexOf(name))
        // Hands the picker's result code and intent back to GnssActivity as if the picker had
        // finished, and the idle lets the form react to it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun calculatorGivesTheVerticalHeightPerModel() {
        // Opens the calculator without any connection, so it needs no receiver.
        val activity = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.btnAntHtCalculator).performClick()
        idle()
        // Spinner order: ArduSimple Survey, ArduSimple Calibrated, SparkFun TOP106, SW GNSS Internal,
        // Pentax G3100, Pentax G6 with Plate; a 1.5 m slant each.
        val heights = (0..5).map { calculate(it, "1.5").findViewById<TextView>(R.id.txtVerticalHt).text.toString() }
        assertEquals(listOf("1.510", "1.500", "1.503", "1.569", "1.474", "1.495").map { "Vertical Ht: $it" }, heights)
        // A slant that is not a number is expected to give 0.000 rather than an error, and the
        // positive button then closes the dialog.
        val dialog = calculate(0, "x")
        assertEquals("Vertical Ht: 0.000", dialog.findViewById<TextView>(R.id.txtVerticalHt).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun positionFromFixXyzHandAndCalculatorIsAppliedAsBase() {
        val crs = appDb.coordinateSystemBinding()
        // Inserted only when no row has this name, so repeated runs on the same database do not
        // create duplicates.
        if (crs.getByName("UTM-45N-test") == null)
            // The later sheet input X 500000, Y 0 is expected to come back as latitude 0 and
            // longitude 87, the origin and meridian this row defines.
            crs.insertAll(CoordinateSystem(0, "UTM-45N-test", 87.0, 0.9996, 500000.0, 0.0, 6378137.0, 6356752.314245, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0))
        // The form is expected to show 1350.25 from this fix, so the geoid value does not change
        // the elevation that the current-position button copies.
        val receiver = GnssReceiver("C0:FF:EE:00:00:10").apply { position = GnssReceiver.Position(27.68, 85.32, 1350.25, geoid = -45.5) }
        val activity = session.connect(receiver)
        // Without an epoch there is no fix for the current-position button to copy.
        receiver.sendEpoch()
        idle()
        val form = openBase(activity).binding
        // With Wi-Fi NTRIP unchecked, the NTRIP fields stay hidden.
        assertEquals(View.GONE, form.ntripLayout.visibility)

        form.btnCurrentPos.performClick()
        assertEquals(27.68, form.txtLatitude.text.toString().toDouble(), 1e-7)
        assertEquals(85.32, form.txtLongitude.text.toString().toDouble(), 1e-7)
        assertEquals(1350.25, form.txtElevation.text.toString().toDouble(), 1e-6)

        form.btnEnterXYZ.performClick()
        idle()
        // The base form shows the sheet on the navigation host's child manager, so the sheet is
        // looked up by tag there rather than on the activity's manager.
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag("SetCoordinateSheet") as SetCoordinateSheet
        sheet.binding.spnCrs.setSelection(sheet.crsList.indexOfFirst { it.name == "UTM-45N-test" })
        sheet.binding.txtX.setText("500000")
        sheet.binding.txtY.setText("0")
        sheet.binding.txtZ.setText("1234.5")
        sheet.binding.btnApply.performClick()
        idle()
        assertEquals(0.0, form.txtLatitude.text.toString().toDouble(), 1e-9)
        assertEquals(87.0, form.txtLongitude.text.toString().toDouble(), 1e-9)
        // The elevation stays as the typed Z text; the config later formats it to three decimals.
        assertEquals("1234.5", form.txtElevation.text.toString())

        form.btnCalcHt.performClick()
        idle()
        // Model position 4 with a 1.5 m slant gives 1.474, the same value the calculator test
        // expects for that position.
        calculate(4, "1.5").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("1.474", form.txtAntennaHt.text.toString())

        form.txtLatitude.setText("27.123456789")
        form.txtLongitude.setText("85.987654321")
        form.chkRadio.isChecked = true
        // A locale that writes decimal commas still sends decimal points.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            form.btnApply.performClick()
            idle()
        } finally {
            Locale.setDefault(locale)
        }
        // The fields are mode, latitude and longitude at nine decimals, elevation and antenna
        // height at three (1234.5 becomes 1234.500), and the radio flag set by the checkbox.
        assertEquals("BASE|27.123456789|85.987654321|1234.500|1.474|1", receiver.config)
        assertEquals("Settings Applied.", toast())
        val summary = activity.findViewById<TextView>(R.id.lblStatus).text
        assertTrue(summary.contains("Receiver Mode: Base\nInternal Radio: On\nBase Latitude: 27.123456789"))
        assertTrue(summary.contains("Antenna Ht: 1.474\n\nWi-Fi NTRIP: Off"))

        // Reopening the form is expected to reload the applied values rather than start empty.
        val again = openBase(activity).binding
        assertEquals("85.987654321", again.txtLongitude.text.toString())
        assertTrue(again.chkRadio.isChecked)
        again.btnCurrentPos.performClick()
        // Once a base is running, taking the current position is refused.
        assertEquals("Base already started!", toast())
        session.service.destroy()
        idle()
    }

    @Test
    fun wifiNtripBaseSendsThePickedNetworkAndCasterAndReadsThemBack() {
        val wifi = appDb.wifiSettingBinding()
        val casters = appDb.ntripServerBinding()
        // findIdBySsid and findIdByAddress return 0 when no row matches, so rows are inserted only
        // then.
        if (wifi.findIdBySsid("Base-Net") == 0) wifi.insertWifiSettings(WiFiSetting(0, "Base-Net", "secret"))
        if (casters.findIdByAddress(2101, "caster.local", "BASE1") == 0) casters.insertNtripServers(NtripServer(0, "caster.local", 2101, "BASE1", "pw"))
        val receiver = GnssReceiver("C0:FF:EE:00:00:11")
        val activity = session.connect(receiver)
        val form = openBase(activity).binding
        // Checking Wi-Fi NTRIP is what reveals the NTRIP layout and its select buttons.
        form.chkWiFiNtrip.isChecked = true
        assertEquals(View.VISIBLE, form.ntripLayout.visibility)
        form.btnSelectWiFi.performClick()
        pick(activity, WifiSettingActivity::class.java, R.id.lstWifi, "Base-Net")
        form.btnSelectNtrip.performClick()
        pick(activity, NtripListActivity::class.java, R.id.lstNtrip, "caster.local:2101\nBASE1")
        assertEquals("Base-Net", form.txtWiFi.text.toString())
        // The caster row's label, address:port then mount on a new line, is shown in the form as
        // address:port/mount.
        assertEquals("caster.local:2101/BASE1", form.txtNtrip.text.toString())
        form.txtLatitude.setText("27.7")
        form.txtLongitude.setText("85.3")
        form.txtElevation.setText("1300")
        form.txtAntennaHt.setText("1.5")
        form.spnDataFormat.setSelection(1)
        form.btnApply.performClick()
        idle()
        // The fields are mode, SSID and password, then latitude, longitude, elevation and antenna
        // height formatted as in the plain base case, then caster address, port, mount, password
        // and a last field.
        assertEquals("NTRIP|Base-Net|secret|27.700000000|85.300000000|1300.000|1.500|caster.local|2101|BASE1|pw|0", receiver.config)
        // An NTRIP base disconnects once the receiver has taken the settings.
        assertTrue(ShadowToast.showedToast("Settings Applied."))
        // showedToast looks at any earlier toast, while the latest one is the disconnect message,
        // so the disconnect follows the apply.
        assertEquals("Instrument disconnected!", toast())
        assertEquals(activity.getString(R.string.disconnected_text), activity.findViewById<TextView>(R.id.lblStatus).text)
        assertFalse(GnssConnectionService.isConnected)
        session.service.destroy()
        idle()

        // Reconnecting reads the NTRIP configuration back into the ids of the stored rows it names,
        // and those rows take the passwords the receiver reports.
        receiver.config = receiver.config.replace("|secret|", "|new-secret|").replace("|pw|", "|new-pw|")
        // The same receiver object is reused, so the new connection reads back the config the
        // apply left on it, with the passwords replaced.
        val again = session.connect(receiver)
        val settings = GnssConnectionService.deviceManager.settings
        assertTrue(settings.isNtripBase && !settings.isRover && settings.enableRtcmOutput)
        // The settings hold the ids of the stored rows rather than copies of their values.
        assertEquals(listOf(wifi.findIdBySsid("Base-Net"), casters.findIdByAddress(2101, "caster.local", "BASE1")), listOf(settings.wifiId, settings.ntripId))
        assertEquals(listOf("new-secret", "new-pw"), listOf(wifi.findWifiSettingById(settings.wifiId)!!.password, settings.getNtripMount()!!.password))
        assertTrue(again.findViewById<TextView>(R.id.lblStatus).text.contains("Wi-Fi NTRIP: On\nWi-Fi SSID: Base-Net\nAddress: caster.local\nPort: 2101\nMount Point: BASE1"))
        session.service.destroy()
        idle()
    }

    @Test
    fun incompleteInputAndMissingFixAreRefusedAndNothingIsSent() {
        // Forced off because an earlier test may have left the static flag set.
        GnssConnectionService.isConnected = false
        val offline = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = SetupBaseFragment()
        // commitNow attaches the fragment at once, so its binding is ready for the click without a
        // connection.
        offline.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        fragment.binding.btnApply.performClick()
        assertEquals("Instrument not connected!", toast())

        // Quality 0 is the case the form answers with "No position fix!".
        val receiver = GnssReceiver("C0:FF:EE:00:00:12").apply { position = GnssReceiver.Position(27.7, 85.3, 1300.0, quality = 0) }
        val activity = session.connect(receiver)
        receiver.sendEpoch()
        idle()
        val form = openBase(activity).binding
        form.btnCurrentPos.performClick()
        assertEquals("No position fix!", toast())
        // A decimal comma is rejected as invalid input.
        form.txtLatitude.setText("27,7")
        form.btnApply.performClick()
        assertEquals("Invalid Settings", toast())
        form.txtLatitude.setText("27.7")
        form.chkWiFiNtrip.isChecked = true
        form.btnApply.performClick()
        // An NTRIP base with no network or caster picked is refused before anything is sent.
        assertEquals("Select a Wi-Fi network and an NTRIP caster!", toast())
        idle()
        // The receiver still holds the config it had when connected, so none of the refused
        // attempts reached it, and the app still treats it as a rover.
        assertEquals("ROVER|0|1|1|1", receiver.config)
        assertTrue(GnssConnectionService.deviceManager.settings.isRover)
        session.service.destroy()
        idle()
    }
}
