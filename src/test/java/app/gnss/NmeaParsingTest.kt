/*
 * Feeds hand-built NMEA sentences into GnssCharacteristicHandler as raw notification bytes on one
 * characteristic. It then reads the results from the NmeaParser singleton. The tests cover
 * sentences split across notifications, sentences dropped for a bad checksum, and speed, time,
 * sigma and file name taken from RMC, GST and REC. They also cover satellite keys per
 * constellation, the in-use flag from GSA, and removal of stale satellites. NmeaParser keeps its
 * state between tests, so setUp resets it before each one.
 */
package app.gnss

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ble.BlePeripheral
import app.gnss.util.MultiListener
import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.NmeaFixQuality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NmeaParsingTest {
    /**
     * Every test drives this one handler. Its BleDeviceManager is never touched directly.
     */
    private val handler = GnssCharacteristicHandler(BleDeviceManager())
    private val nmea = BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), 0, 0)
    private lateinit var peripheral: BlePeripheral

    /**
     * Builds a complete sentence. The checksum is the XOR of every character between $ and *,
     * written as two uppercase hex digits and followed by CR LF.
     */
    private fun sentence(body: String) = "$" + body + "*%02X\r\n".format(body.fold(0) { cs, c -> cs xor c.code })

    private fun feed(vararg chunks: String) {
        // Each chunk arrives as a separate notification, so a sentence split across chunks only
        // parses if the handler joins the pieces.
        for (chunk in chunks) handler.onCharacteristicChanged(peripheral, chunk.toByteArray(), nmea)
    }

    @Before
    fun setUp() {
        val adapter = (App.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        peripheral = BlePeripheral(App.context, adapter.getRemoteDevice("C0:FF:EE:00:00:10"), MultiListener(0, null), Handler(Looper.getMainLooper()))
        // latitude is zeroed as well, so a value left by another test cannot satisfy the latitude
        // checks below.
        NmeaParser.reset()
        NmeaParser.latitude = 0.0
    }

    @Test
    fun sentencesSpanNotificationsAndBadChecksumsAreDropped() {
        val gga = sentence("GPGGA,123519,4807.038,N,01131.000,E,4,08,0.9,545.4,M,46.9,M,,")
        // The split at 20 characters falls inside the latitude field. Worked example: 4807.038 N
        // is 48 + 7.038 / 60 = 48.1173, 01131.000 E is 11 + 31 / 60 = 11.516667, and fix quality 4
        // maps to RtkFix.
        feed(gga.substring(0, 20), gga.substring(20))
        assertEquals(48.1173, NmeaParser.latitude, 1e-4)
        assertEquals(11.516667, NmeaParser.longitude, 1e-6)
        assertEquals(NmeaFixQuality.RtkFix, NmeaParser.fixType)

        // The text is changed after the checksum was computed, so the checksum no longer matches.
        // The sentence is dropped and latitude stays at 48.1173.
        feed(gga.replace("4807.038", "4907.038"))
        assertEquals(48.1173, NmeaParser.latitude, 1e-4)
    }

    @Test
    fun rmcGstAndRecordingStatus() {
        feed(sentence("GNRMC,123519.5,A,4807.038,N,01131.000,E,10.0,084.4,230394,,,A"),
            sentence("GNGST,123519.5,0.5,0.012,0.010,45.0,0.011,0.013,0.025"),
            sentence("GNREC,LOG0001.UBX,2048"))
        // Speed over ground of 10.0 knots becomes metres per second: 10.0 × 0.514444 ≈ 5.1444.
        assertEquals(5.1444, NmeaParser.speed, 1e-3)
        // fixTime merges the RMC date and time fields into UTC epoch milliseconds, and keeps the
        // .5 second as the trailing 500.
        assertEquals(764426119500L, NmeaParser.fixTime)
        // The altitude sigma is the last GST field, 0.025.
        assertEquals(0.025, NmeaParser.altitudeSigma, 1e-9)
        assertEquals("LOG0001.UBX", NmeaParser.fileName)
    }

    @Test
    fun satellitesAreNumberedPerConstellationMarkedInUseAndAgedOut() {
        feed(sentence("GPGSV,1,1,04,05,40,120,44,40,30,200,30,193,50,116,19,301,20,45,35,1"),
            sentence("GLGSV,1,1,01,70,30,200,38,1"),
            sentence("GNGSA,A,3,05,193,,,,,,,,,,,1.6,0.9,1.3,1"))
        // Keys follow the satellite number, not the GP talker. In that one GPGSV sentence, 05
        // becomes G5, 40 becomes S127, 193 becomes Q1 and 301 becomes E1, while GLONASS 70 keeps
        // R70. GSA lists 05 and 193, so only G5 and Q1 are marked used.
        assertEquals(setOf("G5", "S127", "Q1", "E1", "R70"), NmeaParser.satellites.keys)
        assertTrue(NmeaParser.satellites["G5"]!!.used)
        assertTrue(NmeaParser.satellites["Q1"]!!.used)
        assertFalse(NmeaParser.satellites["R70"]!!.used)
        assertEquals(44.0, NmeaParser.satellites["G5"]!!.snr(), 0.0)

        // Moving R70's lastSeen 6000 back makes it stale. The next GSV lists only 05, so R70 is
        // removed while the refreshed G5 stays.
        NmeaParser.satellites["R70"]!!.lastSeen -= 6000
        feed(sentence("GPGSV,1,1,01,05,40,120,44,1"))
        assertFalse(NmeaParser.satellites.containsKey("R70"))
        assertTrue(NmeaParser.satellites.containsKey("G5"))
    }
}
