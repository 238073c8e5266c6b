/*
 * Drives WifiSettingActivity the way NtripListActivityTest drives the NTRIP list, using the same
 * shared helpers and the same openForResult. It checks that saved networks are added, listed,
 * edited, deleted and picked. It also checks that a duplicate SSID is refused. For scans, the
 * shadow WifiManager returns chosen SSIDs, and a test can make startScan fail. That covers the
 * scan dialog's contents and the broadcast receiver registered while the dialog is open.
 */
package np.com.aviyaan.gnsssetup.activities

import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.appDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WifiSettingActivityTest {
    private val dao = appDb.wifiSettingBinding()
    /**
     * The shadow of the app's WifiManager decides which scan results are returned and whether
     * starting a scan succeeds.
     */
    private val radio = shadowOf(App.context.getSystemService(Context.WIFI_SERVICE) as WifiManager)

    @Before
    fun emptyTable() = dao.getAllWiFiSettings().forEach { dao.delete(it) }

    private fun add(activity: WifiSettingActivity, ssid: String) {
        shadowOf(activity).clickMenuItem(R.id.optionsAdd)
        idle()
        dialog().type(R.id.txtSsid, ssid)
    }

    /**
     * Replaces the scan results with one entry per given SSID. Each entry has only its SSID set.
     */
    private fun seen(vararg ssids: String) = radio.setScanResults(ssids.map { ScanResult().apply { SSID = it } })

    @Test
    fun networkIsAddedListedEditedDeletedAndPickedForTheOpener() {
        val result = openForResult(WifiSettingActivity::class.java) { activity ->
            val list = activity.findViewById<ListView>(R.id.lstWifi)
            val empty = activity.findViewById<TextView>(R.id.lblEmpty)
            assertEquals(View.VISIBLE, empty.visibility)
            add(activity, "Base-AP")
            dialog().type(R.id.txtPassword, "secret")
            dialog().save()
            add(activity, "Field")
            dialog().save()
            // The list shows SSIDs only, in the order they were saved.
            assertEquals(listOf("Base-AP", "Field"), list.names())
            assertEquals(View.GONE, empty.visibility)

            list.row(0).findViewById<View>(R.id.btnEdit).performClick()
            idle()
            assertEquals("secret", dialog().text(R.id.txtPassword))
            dialog().type(R.id.txtSsid, "Base-AP2")
            dialog().save()
            // Renaming the SSID keeps the row in first place.
            assertEquals(listOf("Base-AP2", "Field"), list.names())

            list.row(1).findViewById<View>(R.id.btnDelete).performClick()
            idle()
            assertEquals("Are You Sure?", shadowOf(dialog()).message)
            dialog().save()
            assertEquals(listOf("Base-AP2"), list.names())
            shadowOf(list).performItemClick(0)
        }
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        // The id handed back must match the stored id of the renamed network.
        assertEquals(dao.getWifiId("Base-AP2"), result.data!!.getIntExtra(WifiSettingActivity.EXTRA_WIFI_ID, 0))
    }

    @Test
    fun saveRefusesADuplicateSsidAndUpdatesAnEditedRowInPlace() {
        val activity = Robolectric.buildActivity(WifiSettingActivity::class.java).setup().get()
        add(activity, "Base-AP")
        dialog().save()
        val id = dao.getWifiId("Base-AP")
        // The same SSID is refused even though this time no password was typed, so the check
        // compares the SSID alone.
        add(activity, "Base-AP")
        val duplicate = dialog()
        duplicate.save()
        assertEquals("Wi-Fi Connection with same name exists!", ShadowToast.getTextOfLatestToast())
        assertTrue(duplicate.isShowing)
        assertEquals(1, dao.getAllWiFiSettings().size)

        duplicate.dismiss()
        activity.findViewById<ListView>(R.id.lstWifi).row(0).findViewById<View>(R.id.btnEdit).performClick()
        idle()
        dialog().type(R.id.txtPassword, "changed")
        dialog().save()
        assertEquals("Wi-Fi Connection Updated!", ShadowToast.getTextOfLatestToast())
        // Changing only the password keeps one row with its original id.
        assertEquals(listOf(id), dao.getAllWiFiSettings().map { it.id })
        assertEquals("changed", dao.getWiFiByID(id)!!.password)
    }

    @Test
    fun scanOffersTheNamedNetworksFoundAndFillsTheChosenOne() {
        val activity = Robolectric.buildActivity(WifiSettingActivity::class.java).setup().get()
        // The empty and space-only SSIDs must not be offered. The chooser lists only "Base-AP" and
        // "Field", in scan order.
        seen("Base-AP", "", " ", "Field")
        add(activity, "")
        val form = dialog()
        form.findViewById<View>(R.id.btnScanWiFi).performClick()
        idle()
        assertEquals(listOf("Base-AP", "Field"), dialog().items())
        // Picking the second entry writes "Field" into the form's SSID field.
        dialog().listView.performItemClick(null, 1, 1)
        assertEquals("Field", form.text(R.id.txtSsid))
    }

    @Test
    fun withNoScanStartedTheLastResultsShowAndTheReceiverGoesWithTheDialog() {
        val activity = Robolectric.buildActivity(WifiSettingActivity::class.java).setup().get()
        seen("Old-AP")
        // With startScan made to fail, the dialog shows the last scan results at once. The check
        // right after the click runs without idling the looper.
        radio.setStartScanSucceeds(false)
        add(activity, "")
        val form = dialog()
        form.findViewById<View>(R.id.btnScanWiFi).performClick()
        assertEquals(listOf("Old-AP"), dialog().items())
        // Counts the receivers registered for scan results on the application context. There is
        // one while the form is open and none after it is dismissed.
        val receivers = { shadowOf(activity.application).registeredReceivers.count { it.intentFilter.hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) } }
        assertEquals(1, receivers())
        form.dismiss()
        idle()
        assertEquals(0, receivers())
        assertFalse(form.isShowing)
    }
}
