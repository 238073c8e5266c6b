/*
 * A bottom sheet that lets the user pick a stored coordinate reference system, add or delete one,
 * and convert between latitude/longitude and projected X/Y through CrsTransformation. CRS records
 * are read from appDb into crsList, and the spinner adapter is built from that same list, so a
 * spinner position indexes crsList directly. loadCrs must run again after every database change to
 * keep the two aligned. Each conversion reads two text fields, writes the formatted result into
 * the opposite pair, then converts back and logs the round-trip difference. Two diagnostic methods
 * rebuild the chain step by step from fixed sample points and log each step's error.
 */
package np.com.aviyaan.gnsssetup.fragments.sheets

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import java.text.DecimalFormat

import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.databinding.SheetCoordinateConverterBinding
import np.com.aviyaan.gnsssetup.dialogs.MessageDialog
import np.com.aviyaan.gnsssetup.projections.CrsTransformation
import np.com.aviyaan.gnsssetup.projections.DatumTransformation
import np.com.aviyaan.gnsssetup.projections.Ellipsoid
import np.com.aviyaan.gnsssetup.projections.LatLng
import np.com.aviyaan.gnsssetup.projections.LatLngHt
import np.com.aviyaan.gnsssetup.projections.TransverseMercatorProjection
import np.com.aviyaan.gnsssetup.projections.Vector2D
import np.com.aviyaan.gnsssetup.projections.Vector3D

class CoordinateConverterSheet: FullscreenSheet(80f) {
    lateinit var binding: SheetCoordinateConverterBinding
    /**
     * Starts empty and is replaced on each loadCrs call, so its indices always match the current
     * adapter's positions.
     */
    var crsList: List<CoordinateSystem> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetCoordinateConverterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A new adapter is built from the freshly loaded list, so spinner positions and crsList
     * indices stay in step; it runs on view creation and after each add or delete.
     */
    fun loadCrs(){
        crsList = appDb.coordinateSystemBinding().getAllCrs()
        val crsAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, crsList)
        binding.spnCrs.adapter = crsAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadCrs()

        binding.btnAddCrs.setOnClickListener {
            val sheet = CrsSheet()
            // Reloading when the child sheet reports a change makes a newly saved CRS appear in
            // the spinner.
            sheet.onCrsUpdated = {
                loadCrs()
            }
            sheet.show(parentFragmentManager, sheet.tag)
        }

        binding.btnDeleteCrs.setOnClickListener {
            // The spinner reports a negative position when it has no items, for example with an
            // empty table, and indexing crsList then would throw.
            if(binding.spnCrs.selectedItemPosition < 0) return@setOnClickListener
            // The record is captured before the dialog opens, so confirming deletes this CRS even
            // if the selection changes meanwhile.
            val selectedCrs = crsList[binding.spnCrs.selectedItemPosition]
            val alertDialog = MessageDialog.Create(
                "Delete CRS", "Delete CRS \"${selectedCrs.name}\"?", "Yes", "No",
                true)
            // After deletion the list is reloaded so the spinner no longer offers the removed
            // record.
            alertDialog.PositiveButtonClickListener = {
                appDb.coordinateSystemBinding().delete(selectedCrs)
                loadCrs()
                true
            }
            alertDialog.show(parentFragmentManager, alertDialog.tag)
        }

        binding.btnConvertToXY.setOnClickListener {
            convertLatLonToXy()
        }

        binding.btnConvertToLatLon.setOnClickListener {
            convertXyToLatLon()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    fun convertXyToLatLon(){
        if(binding.spnCrs.selectedItemPosition < 0){
            Toast.makeText(requireContext(), "Select a coordinate system!", Toast.LENGTH_SHORT).show()
            return
        }
        val selectedCrs = crsList[binding.spnCrs.selectedItemPosition]
        val crsTransformation = CrsTransformation(selectedCrs)
        // Blank or non-numeric text becomes 0.0 instead of an error, so empty fields convert the
        // point (0, 0).
        val x = binding.txtX.text.toString().toDoubleOrNull() ?: 0.0
        val y = binding.txtY.text.toString().toDoubleOrNull() ?: 0.0
        val xyCoord = Vector2D(x, y)
        val latLonCoord = crsTransformation.convertToLatLon(xyCoord)

        // Degrees are written with nine decimals, e.g. 27.5 becomes "27.500000000".
        val df9 = DecimalFormat("0.000000000")
        binding.txtLat.setText(df9.format(latLonCoord.latitude))
        binding.txtLon.setText(df9.format(latLonCoord.longitude))

        // The round trip only feeds the log; the fields already hold the result. The logged values
        // are original minus recomputed.
        val xyCoordTest = crsTransformation.convertToXy(latLonCoord)
        Log.e("ROUND_ERR", "X: ${x-xyCoordTest.X}, Y:${y-xyCoordTest.Y}")
    }

    fun convertLatLonToXy(){
        if(binding.spnCrs.selectedItemPosition < 0){
            Toast.makeText(requireContext(), "Select a coordinate system!", Toast.LENGTH_SHORT).show()
            return
        }
        val selectedCrs = crsList[binding.spnCrs.selectedItemPosition]
        val crsTransformation = CrsTransformation(selectedCrs)
        val latitude = binding.txtLat.text.toString().toDoubleOrNull() ?: 0.0
        val longitude = binding.txtLon.text.toString().toDoubleOrNull() ?: 0.0
        val latLonCoord = LatLng(latitude, longitude)
        val xyCoord = crsTransformation.convertToXy(latLonCoord)

        // Projected values are written with three decimals, e.g. 632323 becomes "632323.000".
        val df3 = DecimalFormat("0.000")
        binding.txtX.setText(df3.format(xyCoord.X))
        binding.txtY.setText(df3.format(xyCoord.Y))

        // Any logged difference here includes the three-decimal rounding only if the fields are
        // read again; this check uses the unrounded xyCoord.
        val latLonCoordTest = crsTransformation.convertToLatLon(xyCoord)
        Log.e("ROUND_ERR", "Lat: ${latitude-latLonCoordTest.latitude}, Lon:${longitude-latLonCoordTest.longitude}")
    }

    // Logs the round-trip error of each step from LL(WGS) to the projected coordinates
    fun testTransformLLTM(){
        if(binding.spnCrs.selectedItemPosition < 0){
            Toast.makeText(requireContext(), "Select a coordinate system!", Toast.LENGTH_SHORT).show()
            return
        }
        val selectedCrs = crsList[binding.spnCrs.selectedItemPosition]
        val ellipsoid = Ellipsoid(selectedCrs.ellipsoid_a, selectedCrs.ellipsoid_b)
        val datumTransformation = DatumTransformation(selectedCrs.tx, selectedCrs.ty, selectedCrs.tz,
            selectedCrs.rx, selectedCrs.ry, selectedCrs.rz, selectedCrs.scale_ppm)
        val projection = TransverseMercatorProjection(ellipsoid,
            selectedCrs.centralMeridian, selectedCrs.scaleFactor, selectedCrs.falseNorthing, selectedCrs.falseEasting)

        // A fixed sample point at latitude 27, longitude 85 and height 0 is pushed through each
        // stage, and each stage is inverted to measure its own error.
        val llc1 = LatLng(27.000, 85.000)
        val ecefWgs = Ellipsoid.WGS84().ToEcefCoordinate(llc1)
        val llWgs = Ellipsoid.WGS84().ToLatLngHt(ecefWgs)
        printError("LL-TM", "LL(WGS) to ECEF(WGS)", LatLngHt(llc1, 0.0), llWgs)

        // reverse takes WGS84 ECEF into the selected datum's ECEF; forward must return the
        // starting vector for the logged error to be zero.
        val ecefEv = datumTransformation.reverse(ecefWgs)
        val ecefWgsTest = datumTransformation.forward(ecefEv)
        printError("LL-TM", "ECEF(WGS) to ECEF(EV)", ecefWgs, ecefWgsTest)

        val llEv = ellipsoid.ToLatLngHt(ecefEv)
        val ecefEvTest = ellipsoid.ToEcefCoordinate(llEv.toLatLng(), llEv.height)
        printError("LL-TM", "ECEF(EV) to LL(EV)", ecefEv, ecefEvTest)

        // The projection takes no height, so the logged Ht value here is just the negative of
        // llEv.height, not a round-trip error.
        val mutm = projection.LatLngToXY(llEv.toLatLng())
        val llEvTest = projection.XYToLatLon(mutm)
        printError("LL-TM", "LL(EV) to MUTM", llEv, LatLngHt(llEvTest, 0.0))
    }

    // Logs the round-trip error of each step from the projected coordinates to LL(WGS)
    fun testTransformTMLL(){
        if(binding.spnCrs.selectedItemPosition < 0){
            Toast.makeText(requireContext(), "Select a coordinate system!", Toast.LENGTH_SHORT).show()
            return
        }
        val selectedCrs = crsList[binding.spnCrs.selectedItemPosition]
        val ellipsoid = Ellipsoid(selectedCrs.ellipsoid_a, selectedCrs.ellipsoid_b)
        val datumTransformation = DatumTransformation(selectedCrs.tx, selectedCrs.ty, selectedCrs.tz,
            selectedCrs.rx, selectedCrs.ry, selectedCrs.rz, selectedCrs.scale_ppm)
        val projection = TransverseMercatorProjection(ellipsoid,
            selectedCrs.centralMeridian, selectedCrs.scaleFactor, selectedCrs.falseNorthing, selectedCrs.falseEasting)

        // Fixed projected sample with X 632323 and Y 3064510, taken through the chain in the
        // opposite order to the other test.
        val mutm = Vector2D(632323.000, 3064510.000)
        val llEv = LatLngHt(projection.XYToLatLon(mutm), 0.0)
        val mutmTest = projection.LatLngToXY(llEv.toLatLng())
        printError("TM-LL", "MUTM to LL(EV)", mutm, mutmTest)

        val ecefEv = ellipsoid.ToEcefCoordinate(llEv.toLatLng(), llEv.height)
        val llEvTest = ellipsoid.ToLatLngHt(ecefEv)
        printError("TM-LL", "LL(EV) to ECEF(EV)", llEv, llEvTest)

        val ecefWgs = datumTransformation.forward(ecefEv)
        val ecefEvTest = datumTransformation.reverse(ecefWgs)
        printError("TM-LL", "ECEF(EV) to ECEF(WGS)", ecefEv, ecefEvTest)

        val llWgs = Ellipsoid.WGS84().ToLatLngHt(ecefWgs)
        val ecefWgsTest = Ellipsoid.WGS84().ToEcefCoordinate(llWgs.toLatLng(), llWgs.height)
        printError("TM-LL", "ECEF(WGS) to LL(WGS)", ecefWgs, ecefWgsTest)

        // Converting the chain's WGS84 result with CrsTransformation and comparing it to the
        // starting X/Y shows whether the stepwise chain and CrsTransformation agree end to end.
        val crsTransformation = CrsTransformation(selectedCrs)
        val mutmTest2 = crsTransformation.convertToXy(llWgs.toLatLng())
        printError("TM-LL", "Total Error", mutm, mutmTest2)
    }

    /**
     * The error is v2 minus v1, so a positive value means the recomputed coordinate is larger;
     * e.g. v1 X 632323.000 and v2 X 632323.002 logs X 0.002.
     */
    fun printError(tag: String, msg: String, v1: Vector2D, v2: Vector2D){
        val error = v2 - v1
        Log.e(tag, "$msg X: ${error.X}, Y: ${error.Y}")
    }

    fun printError(tag: String, msg: String, v1: Vector3D, v2: Vector3D){
        val error = v2 - v1
        Log.e(tag, "$msg X: ${error.X}, Y: ${error.Y}, Z: ${error.Z}")
    }

    /**
     * Lat and Lon differences are in degrees, and Ht is in the ellipsoid's length unit; the sign
     * again is second minus first.
     */
    fun printError(tag: String, msg: String, v1: LatLngHt, v2: LatLngHt){
        Log.e(tag, "$msg Lat: ${v2.latitude - v1.latitude}, Lon: ${v2.longitude - v1.longitude}, Ht: ${v2.height - v1.height}")
    }
}
