/*
 * Starts GnssActivity with no receiver and checks the Connect screen's disconnected state, then
 * switches to the Skyplot tab. TextCanvas subclasses Canvas and records each string passed to
 * drawText. This lets the test read what the Skyplot view paints without looking at pixels.
 */
package np.com.aviyaan.gnsssetup

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Draws into a bitmap and keeps every text drawn. */
class TextCanvas : Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)) {
    val texts = mutableListOf<String>()
    /**
     * Only this String overload of drawText is recorded. Text drawn through other overloads
     * reaches the bitmap but not texts.
     */
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        texts += text
        super.drawText(text, x, y, paint)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    @Test
    fun opensOnConnectDisconnectedAndSkyplotSaysNotConnected() {
        val activity = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
        // setup runs the activity through create, start and resume. idle then runs anything those
        // callbacks posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Version: 1.5.0", activity.findViewById<Toolbar>(R.id.toolbar).subtitle)
        // The activity asks for permissions on start, using PERMISSION_REQUEST_CODE.
        assertEquals(PERMISSION_REQUEST_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals("Connect", activity.findViewById<Button>(R.id.btnConnect).text)
        assertTrue(activity.findViewById<Button>(R.id.btnRefreshDevices).isEnabled)
        // While no receiver is connected, Record and Setup Rover stay disabled and only Connect
        // and Refresh can be pressed.
        assertFalse(activity.findViewById<Button>(R.id.btnRecord).isEnabled)
        assertFalse(activity.findViewById<Button>(R.id.btnSetupRover).isEnabled)

        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.skyplotFragment
        shadowOf(Looper.getMainLooper()).idle()
        val skyplot = activity.findViewById<Skyplot>(R.id.skyplot)
        val canvas = TextCanvas()
        skyplot.draw(canvas)
        // The disconnected message is the only string drawn, so a skyplot with no instrument
        // paints no other labels.
        assertEquals(listOf("Instrument not connected!"), canvas.texts)
    }
}
