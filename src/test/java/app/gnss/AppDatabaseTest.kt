/*
 * Runs insert, lookup, update and delete for NTRIP servers, Wi-Fi settings and coordinate systems
 * in one test, taking each table in turn on the shared database. Ids are never hard-coded: each
 * row goes in with id 0, and its stored id is read back through a key lookup. Each block ends by
 * deleting its row and checking that it is gone.
 */
package app.gnss

import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.NtripServer
import np.com.aviyaan.gnsssetup.WiFiSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The database opens through AppDatabaseHolder (Room checks the identity hash) and rows round-trip
 * through each table's one DAO object. The holder's database outlives a single test, so keys are
 * unique to this test and no table is assumed empty.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = AppDatabaseHolder.database

    @Test
    fun rowsRoundTripThroughEachDao() {
        val ntrip = db.ntripServerBinding()
        assertSame(ntrip, db.ntripServerBinding())
        // An address with no row gives 0, not null. findIdByAddress takes port, host and
        // mountpoint in that order.
        assertEquals(0, ntrip.findIdByAddress(2101, "caster.test", "RT-A"))
        ntrip.insertNtripServers(NtripServer(0, "caster.test", 2101, "RT-A", "p1"))
        val ntripId = ntrip.findIdByAddress(2101, "caster.test", "RT-A")
        assertEquals(NtripServer(ntripId, "caster.test", 2101, "RT-A", "p1"), ntrip.findById(ntripId))
        ntrip.updateNtripServers(NtripServer(ntripId, "caster.test", 2102, "RT-A", "p2"))
        // getNtripId takes host, port and mountpoint, a different order from findIdByAddress.
        // Finding the new port 2102 under the same id shows the update changed the row in place.
        assertEquals(ntripId, ntrip.getNtripId("caster.test", 2102, "RT-A"))
        assertEquals("p2", ntrip.getServerByID(ntripId)!!.password)
        ntrip.delete(ntrip.findById(ntripId))
        assertNull(ntrip.findById(ntripId))

        val wifi = db.wifiSettingBinding()
        assertEquals(0, wifi.findIdBySsid("base-net"))
        wifi.insertWifiSettings(WiFiSetting(0, "base-net", "secret"))
        val wifiId = wifi.findIdBySsid("base-net")
        assertEquals(WiFiSetting(wifiId, "base-net", "secret"), wifi.findWifiSettingById(wifiId))
        wifi.updateWifiSettings(WiFiSetting(wifiId, "base-net", "other"))
        assertEquals("other", wifi.getWiFiByID(wifiId)!!.password)
        // Deletes with a freshly built object that carries only the stored id and values, not with
        // a row read from the table. The lookup that follows returns 0 again.
        wifi.delete(WiFiSetting(wifiId, "base-net", "other"))
        assertEquals(0, wifi.findIdBySsid("base-net"))

        val crs = db.coordinateSystemBinding()
        assertNull(crs.getByName("MUTM-84-test"))
        crs.insertAll(CoordinateSystem(0, "MUTM-84-test", 84.0, 0.9999, 500000.0, 0.0, 6377276.345,
            6356075.413, 293.17, 726.18, 254.33, 0.0, 0.0, 0.0, 0.0))
        val stored = crs.getByName("MUTM-84-test")!!
        // getAllCrs may hold other rows, so the check picks the single row with this id and
        // requires it to equal the row found by name.
        assertEquals(stored, crs.getAllCrs().single { it.id == stored.id })
        crs.update(stored.copy(tx = 295.0))
        // A delta of 0.0 demands the exact 295.0 written through copy, which changed only tx.
        assertEquals(295.0, crs.getByName("MUTM-84-test")!!.tx, 0.0)
        crs.delete(stored)
        assertNull(crs.getByName("MUTM-84-test"))
    }
}
