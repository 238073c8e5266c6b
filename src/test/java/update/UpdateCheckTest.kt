/*
 * Runs the app's update check end to end under Robolectric. Each test points the "update.url"
 * property at a local feed, builds GnssActivity, then polls the main looper for the dialog the
 * check posts. A newer feed must yield an AlertDialog with Update and Ignore buttons. A feed that
 * is not newer, or one that cannot be reached, must yield no dialog within the wait.
 */
package update

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import np.com.aviyaan.gnsssetup.GnssActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.UpdateFeedServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val defaultUrl = System.getProperty("update.url")

    @After
    fun restore() {
        System.setProperty("update.url", defaultUrl)
    }

    /** Starts the app against the feed and waits for the check's answer. */
    private fun start(feedUrl: String): Dialog? {
        System.setProperty("update.url", feedUrl)
        Robolectric.buildActivity(GnssActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // This allows up to 20 rounds of 100 ms, about 2 s in all, because the feed is fetched on
        // another thread and the dialog appears only after idle() runs the task posted back to the
        // main looper. A null result always costs the full wait.
        repeat(20) {
            Thread.sleep(100)
            looper.idle()
            ShadowDialog.getLatestDialog()?.let { return it }
        }
        return null
    }

    @Test
    fun newerFeedVersionOffersTheUpdate() {
        UpdateFeedServer().use { feed ->
            val dialog = start(feed.url) as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("Update available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
            assertEquals("Ignore", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        }
    }

    @Test
    fun sameVersionOrUnreachableFeedShowsNothing() {
        UpdateFeedServer("""{"latestVersion": "1.5.0", "url": "http://localhost/x.apk"}""").use { feed ->
            assertNull(start(feed.url))
        }
        assertNull(start("http://127.0.0.1:9/update.json"))
    }
}
