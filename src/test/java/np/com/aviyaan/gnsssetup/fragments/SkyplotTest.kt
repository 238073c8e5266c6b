/*
 * Checks that the skyplot draws the live fix and satellites from the NMEA stream, follows later
 * epochs and falls back to a single message once the receiver reports base mode. draw gives the
 * view a fixed size, lays it out and renders it onto a TextCanvas. The assertions then look only
 * at the text strings drawn.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.view.View
import app.gnss.NmeaParser
import com.google.android.material.bottomnavigation.BottomNavigationView
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.Skyplot
import np.com.aviyaan.gnsssetup.TextCanvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.GnssReceiver
import stubs.GnssReceiver.Satellite

@RunWith(RobolectricTestRunner::class)
class SkyplotTest {
    private val session = ReceiverSession()

    /**
     * Draws at an exact size, since the view draws nothing before measure and layout.
     */
    private fun draw(skyplot: Skyplot): List<String> {
        skyplot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        skyplot.layout(0, 0, 1080, 2200)
        return TextCanvas().also { skyplot.draw(it) }.texts
    }

    @Test
    fun showsTheLiveFixAndSatellitesAndFollowsTheStream() {
        val receiver = GnssReceiver("C0:FF:EE:00:00:06").apply {
            position = GnssReceiver.Position(27.7, 85.3, 1300.0, quality = 4, geoid = -40.0)
            // Four satellites, one of them marked unused, give 4 in view and 3 in use.
            satellites = listOf(Satellite('G', 5, 40, 120, 44), Satellite('R', 70, 30, 200, 38),
                Satellite('E', 11, 60, 300, 41, used = false), Satellite('B', 23, 20, 45, 35))
        }
        val activity = session.connect(receiver)
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.skyplotFragment
        session.idle()
        // GSA marks satellites in use once GSV has listed them, so the second epoch has them in use.
        receiver.sendEpoch()
        receiver.sendEpoch()
        session.idle()
        val texts = draw(activity.findViewById(R.id.skyplot))
        assertTrue(texts.any { it.startsWith("UTC Time: ") })
        // UTM 45N of 27.7 N, 85.3 E by the Krueger series: 332377.023 E, 3065126.718 N
        assertTrue(texts.contains("Latitude: 27.70000000° N (45N 3065126.718m N)"))
        assertTrue(texts.contains("Longitude: 85.30000000° E (45N 332377.023m E)"))
        assertTrue(texts.contains("Fix type: RTK Fix"))
        assertTrue(texts.contains("Satellites in view: 4"))
        assertTrue(texts.contains("Satellites in use: 3"))
        assertTrue(texts.contains("PDOP: 1.6"))
        assertTrue(texts.containsAll(listOf("G5", "R70", "E11", "B23")))

        // Quality 4 showed "RTK Fix"; quality 1 is expected to show "Single".
        receiver.position = GnssReceiver.Position(27.7, 85.3, 1300.0, quality = 1)
        receiver.sendEpoch()
        session.idle()
        assertTrue(draw(activity.findViewById(R.id.skyplot)).contains("Fix type: Single"))

        // Changing the config and re-enabling notifications makes the app read base mode, so the
        // skyplot should draw only the message.
        receiver.config = "BASE|27.700000000|85.300000000|1300.000|1.500|0"
        GnssConnectionService.deviceManager.enableNotifications()
        session.idle()
        assertEquals(listOf("Skyplot is only supported in Rover Mode with NMEA enabled"), draw(activity.findViewById(R.id.skyplot)))
        session.service.destroy()
        session.idle()
    }
}
