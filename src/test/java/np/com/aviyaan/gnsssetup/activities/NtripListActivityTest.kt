/*
 * Drives NtripListActivity through its menu, list buttons and dialogs the way a user does. It
 * checks the rows in the ntripServerBinding table, the toasts and the result handed back to an
 * opener. The top-level helpers are shared with WifiSettingActivityTest. They always read the
 * latest dialog, and they rebuild list rows from the adapter so that each check sees current data.
 * The mountpoint tests talk to real local sockets: an NtripCaster, a one-shot server started by
 * serveOnce, or a port that was closed on purpose. awaitMain pumps the main looper until the
 * background lookup reports back.
 */
package np.com.aviyaan.gnsssetup.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.dialogs.NtripDialog.GetMountpointsTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.NtripCaster

/** Screens the way a user drives them; the app database outlives a test, so each starts empty. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
/**
 * Casts to android.app.AlertDialog. This fails if the latest dialog is an appcompat one or of
 * another kind.
 */
fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
fun AlertDialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
fun AlertDialog.text(id: Int) = findViewById<EditText>(id).text.toString()
/**
 * A click on the positive button either saves or confirms. The idle lets the resulting list
 * refresh, toast or dismissal run before the next check.
 */
fun AlertDialog.save() { getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle() }
/**
 * Reads a choice dialog's entries through its list adapter, as the strings the adapter holds.
 */
fun AlertDialog.items() = listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }
/**
 * Builds a new row view with no view to reuse. It therefore reflects the adapter's current data,
 * even if the ListView has never been laid out.
 */
fun ListView.row(position: Int): View = adapter.getView(position, null, this)
/**
 * Each row's text as shown in lblName. For NTRIP servers this is "host:port" and the mountpoint on
 * a second line.
 */
fun ListView.names() = (0 until adapter.count).map { row(it).findViewById<TextView>(R.id.lblName).text.toString() }

/** Opens [picker] the way the base screen does and hands back what the opener received. */
fun <T : Activity> openForResult(picker: Class<T>, use: (T) -> Unit): ActivityResult? {
    // A plain AppCompatActivity acts as the opener, so the test depends only on the activity
    // result contract and not on any real screen of the app.
    val opener = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    var received: ActivityResult? = null
    // "pick" is the registry key. The callback stores whatever result the registry later delivers.
    opener.activityResultRegistry.register("pick", StartActivityForResult()) { received = it }
        .launch(Intent(opener, picker))
    // Robolectric records the launch instead of starting the activity. The recorded intent is then
    // used to build the picker for real.
    val started = shadowOf(opener).nextStartedActivityForResult
    val activity = Robolectric.buildActivity(picker, started.intent).setup().get()
    use(activity)
    // A pick must finish the picker. Otherwise no result would ever be delivered.
    assertTrue(activity.isFinishing)
    // Hands the picker's result code and intent back to the opener. This fires the registered
    // callback. If the callback never fires, openForResult returns null.
    shadowOf(opener).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    return received
}

@RunWith(RobolectricTestRunner::class)
class NtripListActivityTest {
    private val dao = appDb.ntripServerBinding()

    @Before
    fun emptyTable() = dao.getAllServers().forEach { dao.delete(it) }

    private fun add(activity: NtripListActivity, address: String, port: Any, mount: String) {
        // Opens the empty add dialog through the options menu. add fills only address, port and
        // mountpoint, and leaves the dialog open for the test to finish or save.
        shadowOf(activity).clickMenuItem(R.id.optionsAdd)
        idle()
        dialog().apply { type(R.id.txtAddress, address); type(R.id.txtPort, "$port"); type(R.id.txtMountpoint, mount) }
    }

    @Test
    fun casterIsAddedListedEditedDeletedAndPickedForTheOpener() {
        val result = openForResult(NtripListActivity::class.java) { activity ->
            val list = activity.findViewById<ListView>(R.id.lstNtrip)
            val empty = activity.findViewById<TextView>(R.id.lblEmpty)
            // The empty label shows only while the list has no rows. After the first save it
            // becomes GONE.
            assertEquals(View.VISIBLE, empty.visibility)
            add(activity, "caster.local", 2101, "RTK1")
            assertEquals("NTRIP Connection", shadowOf(dialog()).title)
            dialog().type(R.id.txtPassword, "pw")
            dialog().save()
            add(activity, "caster.local", 2102, "RTK9")
            dialog().save()
            // The two rows keep the order they were added in.
            assertEquals(listOf("caster.local:2101\nRTK1", "caster.local:2102\nRTK9"), list.names())
            assertEquals(View.GONE, empty.visibility)

            list.row(0).findViewById<View>(R.id.btnEdit).performClick()
            idle()
            // The edit dialog opens filled with the stored row, including the password that the
            // list does not show.
            assertEquals("pw", dialog().text(R.id.txtPassword))
            dialog().type(R.id.txtMountpoint, "RTK2")
            dialog().save()
            assertEquals("caster.local:2101\nRTK2", list.names()[0])

            list.row(1).findViewById<View>(R.id.btnDelete).performClick()
            idle()
            // Delete asks for confirmation first, and save presses the confirming button.
            assertEquals("Are You Sure?", shadowOf(dialog()).message)
            dialog().save()
            assertEquals(listOf("caster.local:2101\nRTK2"), list.names())
            // Tapping a row picks it and finishes the activity with RESULT_OK.
            shadowOf(list).performItemClick(0)
        }
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        // The extra carries the database id of the edited row. The mountpoint RTK2 is used for the
        // lookup because the edit changed it.
        assertEquals(dao.getNtripId("caster.local", 2101, "RTK2"),
            result.data!!.getIntExtra(NtripListActivity.EXTRA_NTRIP_ID, 0))
    }

    @Test
    fun saveRefusesADuplicateAndUpdatesAnEditedRowInPlace() {
        val activity = Robolectric.buildActivity(NtripListActivity::class.java).setup().get()
        add(activity, "caster.local", 2101, "RTK1")
        dialog().save()
        val id = dao.getNtripId("caster.local", 2101, "RTK1")
        // Host, port and mountpoint repeat the saved row. The new password does not prevent the
        // row from being refused as a duplicate.
        add(activity, "caster.local", 2101, "RTK1")
        dialog().type(R.id.txtPassword, "other")
        val duplicate = dialog()
        duplicate.save()
        assertEquals("NTRIP Caster with same settings exists!", ShadowToast.getTextOfLatestToast())
        // A refused save leaves the dialog open with its input, so the user can correct it, and no
        // row is added.
        assertTrue(duplicate.isShowing)
        assertEquals(1, dao.getAllServers().size)
        duplicate.type(R.id.txtPort, "")
        duplicate.save()
        // With the port cleared, the same save is refused for the port instead.
        assertEquals("Invalid Port.", ShadowToast.getTextOfLatestToast())
        assertTrue(duplicate.isShowing)

        duplicate.dismiss()
        activity.findViewById<ListView>(R.id.lstNtrip).row(0).findViewById<View>(R.id.btnEdit).performClick()
        idle()
        dialog().type(R.id.txtPort, "2102")
        dialog().save()
        assertEquals("NTRIP Caster Updated!", ShadowToast.getTextOfLatestToast())
        // Editing the port keeps the same id and a single row, so an edit updates the row rather
        // than inserting a new one.
        assertEquals(listOf(id), dao.getAllServers().map { it.id })
        assertEquals(2102, dao.getServerByID(id)!!.port)
    }

    @Test
    fun mountpointButtonOffersTheCastersMountpoints() {
        val activity = Robolectric.buildActivity(NtripListActivity::class.java).setup().get()
        // The caster serves the two given mountpoints on its own host and port. The mountpoint
        // field is left empty for the scan to fill.
        val caster = NtripCaster(listOf("MP1", "MP2"))
        add(activity, caster.host, caster.port, "")
        val form = dialog()
        form.findViewById<View>(R.id.btnScanMountpoint).performClick()
        // The lookup finishes off the main thread. The wait ends once a dialog other than the
        // form, compared by identity, has become the latest.
        awaitMain { ShadowDialog.getLatestDialog() !== form }
        assertEquals(listOf("MP1", "MP2"), dialog().items())
        // Picks the second entry. Its text is then written into the form's mountpoint field while
        // the form stays open.
        dialog().listView.performItemClick(null, 1, 1)
        assertEquals("MP2", form.text(R.id.txtMountpoint))

        caster.close()
    }

    @Test
    fun mountpointButtonSaysNoneWhenTheCasterIsUnreachable() {
        val activity = Robolectric.buildActivity(NtripListActivity::class.java).setup().get()
        // Binding to port 0 gets a free port. Closing the socket leaves that port number with
        // nothing listening, so a connection to it is refused.
        val closed = ServerSocket(0).run { close(); localPort }
        add(activity, "127.0.0.1", closed, "")
        dialog().findViewById<View>(R.id.btnScanMountpoint).performClick()
        // A refused connection ends with the "No mountpoints found!" toast and no mountpoint list.
        awaitMain { ShadowToast.getTextOfLatestToast() == "No mountpoints found!" }
    }

    @Test
    fun sourceTableGivesTheStrRecordNamesAndAnythingElseNone() {
        val table = "SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n" +
            "CAS;caster.local;2101;Test;none;0;NPL;27.7;85.3;0.0.0.0;0;none\r\n" +
            "NET;NET1;none;B;N;none;none;none;none\r\n" +
            "STR;KTM1;Kathmandu;RTCM 3.2;;2;GPS;NET1;NPL;27.70;85.32;0;0;rx;none;B;N;0;\r\n" +
            "STR;PKR2;Pokhara;RTCM 3.2;;2;GPS;NET1;NPL;28.20;83.98;0;0;rx;none;B;N;0;\r\nENDSOURCETABLE\r\n"
        // Only STR records count, and each gives the field after STR. The CAS and NET lines give
        // nothing, so the result is KTM1 and PKR2 in table order.
        assertEquals(listOf("KTM1", "PKR2"), mountpointsFrom(serveOnce(table)))
        // A reply that is not a source table, and a port where nothing listens, both give an empty
        // list rather than an error.
        assertEquals(emptyList<String>(), mountpointsFrom(serveOnce("ICY 200 OK\r\n\r\n")))
        val closed = ServerSocket(0).run { close(); localPort }
        assertEquals(emptyList<String>(), mountpointsFrom(closed))
    }

    /**
     * Runs the lookup and blocks until its list is ready. The empty callback is never used here.
     */
    private fun mountpointsFrom(port: Int) = GetMountpointsTask("127.0.0.1", port) {}.execute().get()

    /** A one-shot caster on this machine: reads the request, answers [reply], hangs up. */
    private fun serveOnce(reply: String): Int {
        // Listens on loopback with a backlog of 1. One client is all that is needed.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The daemon thread keeps a server that was never contacted from holding the JVM open. use
        // closes both the client socket and the server after one reply.
        thread(isDaemon = true) {
            server.use { s -> s.accept().use { c ->
                val reader = c.getInputStream().bufferedReader()
                // Reads request lines until the blank line that ends the headers, or until end of
                // stream. isNullOrEmpty covers the null case.
                while (!reader.readLine().isNullOrEmpty()) { }
                c.getOutputStream().write(reply.toByteArray())
            } }
        }
        // The port is returned while the thread may still be waiting in accept. The socket is
        // already bound and listening, so a client can connect at once.
        return server.localPort
    }
}

/** Runs the main looper until [done], while a background task (socket, scan) finishes. */
fun awaitMain(done: () -> Boolean) {
    // Gives the background work 30 seconds. A timeout fails the test with the last toast, which
    // usually says why the work failed.
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out; last toast: ${ShadowToast.getTextOfLatestToast()}", System.currentTimeMillis() < end)
        Thread.sleep(20)
        // Between checks the main looper is drained, so results posted from the background thread
        // are delivered.
        idle()
    }
}
