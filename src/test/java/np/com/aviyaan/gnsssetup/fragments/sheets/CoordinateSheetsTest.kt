/*
 * Drives the coordinate sheets as a user does. CRSs are added through the converter, and
 * duplicates are refused. The test also converts both ways, deletes with confirmation, and passes
 * a projected position back through SetCoordinateSheet's callback. addCrs opens CrsSheet, lets the
 * caller set it up, saves and accepts the name the save dialog offers. top picks the newest
 * fragment of a type on the connect screen's child manager, so each step expects the previous
 * click to have added that fragment. Rows persist in the app database, so names are cleared or
 * checked before use.
 */
package np.com.aviyaan.gnsssetup.fragments.sheets

import android.app.AlertDialog
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentManager
import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.GnssActivity
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.dialogs.MessageDialog
import np.com.aviyaan.gnsssetup.dialogs.TextInputDialog
import np.com.aviyaan.gnsssetup.projections.LatLngHt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The coordinate sheets driven as a user drives them, on the launcher's fragment manager. */
@RunWith(RobolectricTestRunner::class)
class CoordinateSheetsTest {
    /**
     * Built per test instance, so each test starts on a fresh activity.
     */
    private val activity = Robolectric.buildActivity(GnssActivity::class.java).setup().get()
    private val fm: FragmentManager = activity.supportFragmentManager
    private val crs = appDb.coordinateSystemBinding()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // The Connect screen shows its sheets on the navigation host's fragment manager.
    private val connectFm: FragmentManager get() = fm.findFragmentById(R.id.container)!!.childFragmentManager
    /**
     * last() takes the most recently added fragment of that type, which is the one the previous
     * click opened.
     */
    private inline fun <reified T> top(): T = connectFm.fragments.filterIsInstance<T>().last()
    private fun position(list: List<CoordinateSystem>, name: String) = list.indexOfFirst { it.name == name }

    /** Adds a CRS through the converter's add button; returns the name the save dialog offered. */
    private fun addCrs(converter: CoordinateConverterSheet, setUp: (CrsSheet) -> Unit): String {
        converter.binding.btnAddCrs.performClick(); idle()
        val sheet = top<CrsSheet>()
        setUp(sheet); idle()
        sheet.binding.btnSave.performClick(); idle()
        val dialog = top<TextInputDialog>()
        val name = dialog.input!!.text.toString()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        return name
    }

    @Test
    fun converterAddsRefusesDeletesAndConverts() {
        // Removes rows from earlier runs so the added names are offered without collisions.
        crs.getAllCrs().filter { it.name.startsWith("UTM-56S") || it.name.startsWith("MUTM-84") }.forEach { crs.delete(it) }
        activity.findViewById<Button>(R.id.btnCoordinateConverter).performClick(); idle()
        val converter = connectFm.findFragmentByTag("CoordinateConverter") as CoordinateConverterSheet

        // UTM zone 56 south is the 112th entry (1N, 1S, 2N, ...).
        val utm = addCrs(converter) { it.binding.spnUtmZone.setSelection(111) }
        val mutm = addCrs(converter) {
            it.binding.spnSystemType.setSelection(1); idle()
            it.binding.spnMutmZone.setSelection(1)
            it.binding.spnDatumTransformation.setSelection(2)
        }
        // The offered names follow the chosen zone and datum.
        assertEquals(listOf("UTM-56S", "MUTM-84-Survey Department (7 Parameters)"), listOf(utm, mutm))
        val stored = crs.getByName(mutm)!!
        assertEquals(listOf(84.0, 0.9999, -124.3813, 17.1488, -2.1105),
            listOf(stored.centralMeridian, stored.scaleFactor, stored.tx, stored.rx, stored.scale_ppm))
        // A southern UTM zone gets a false northing of 10,000,000 m.
        assertEquals(10000000.0, crs.getByName(utm)!!.falseNorthing, 0.0)

        val before = crs.getAllCrs().size
        // Adding zone 56 south again offers the same name, which is refused with no new row.
        addCrs(converter) { it.binding.spnUtmZone.setSelection(111) }
        assertEquals("CRS with name exists!", ShadowToast.getTextOfLatestToast())
        assertEquals(before, crs.getAllCrs().size)

        // Sydney Opera House; published value computed with the Krueger n-series (Karney 2011,
        // the formulas in Wikipedia's "Universal Transverse Mercator coordinate system"):
        // E 334900.570, N 6252288.753 in zone 56S.
        converter.binding.spnCrs.setSelection(position(converter.crsList, utm))
        converter.binding.txtLat.setText("-33.8568")
        converter.binding.txtLon.setText("151.2153")
        converter.binding.btnConvertToXY.performClick()
        assertEquals(334900.570, converter.binding.txtX.text.toString().toDouble(), 0.002)
        assertEquals(6252288.753, converter.binding.txtY.text.toString().toDouble(), 0.002)
        // Clearing latitude and longitude before converting back shows the values come from X and
        // Y alone.
        converter.binding.txtLat.setText("")
        converter.binding.txtLon.setText("")
        converter.binding.btnConvertToLatLon.performClick()
        // 1e-8 degree is about a millimetre.
        assertEquals(-33.8568, converter.binding.txtLat.text.toString().toDouble(), 1e-8)
        assertEquals(151.2153, converter.binding.txtLon.text.toString().toDouble(), 1e-8)

        converter.binding.spnCrs.setSelection(position(converter.crsList, mutm))
        // Deleting goes through a confirmation dialog that names the CRS, and only the positive
        // button removes it from the database and the sheet's list.
        converter.binding.btnDeleteCrs.performClick(); idle()
        val confirm = top<MessageDialog>().dialog as AlertDialog
        assertEquals("Delete CRS \"$mutm\"?", shadowOf(confirm).message)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertNull(crs.getByName(mutm))
        assertEquals(-1, position(converter.crsList, mutm))
    }

    @Test
    fun setCoordinateHandsPositionToOpenerAndReopensWithLastInputs() {
        if (crs.getByName("UTM-45N-set") == null)
            crs.insertAll(CoordinateSystem(0, "UTM-45N-set", 87.0, 0.9996, 500000.0, 0.0, 6378137.0,
                6356752.314, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0))
        var received: LatLngHt? = null
        val sheet = SetCoordinateSheet()
        // The sheet hands its result to this callback rather than returning it.
        sheet.onCoordinateInput = { received = it }
        sheet.show(fm, "SetCoordinate"); idle()
        sheet.binding.spnCrs.setSelection(position(sheet.crsList, "UTM-45N-set"))
        // Kathmandu, 27.7172 N 85.3240 E, is E 334769.781 N 3067000.012 in zone 45N (Krueger series, as above).
        sheet.binding.txtX.setText("334769.781")
        sheet.binding.txtY.setText("3067000.012")
        sheet.binding.txtZ.setText("1337.5")
        sheet.binding.btnApply.performClick(); idle()
        val ll = received!!
        assertEquals(27.7172, ll.latitude, 1e-8)
        assertEquals(85.3240, ll.longitude, 1e-8)
        assertEquals(1337.5, ll.height, 0.0)

        val again = SetCoordinateSheet()
        // A new sheet instance is expected to reopen with the last CRS and inputs, so these are
        // kept beyond a single sheet.
        again.show(fm, "SetCoordinate2"); idle()
        assertEquals("UTM-45N-set", (again.binding.spnCrs.selectedItem as CoordinateSystem).name)
        assertEquals(listOf("334769.781", "3067000.012", "1337.5"),
            listOf(again.binding.txtX, again.binding.txtY, again.binding.txtZ).map { it.text.toString() })
    }
}
