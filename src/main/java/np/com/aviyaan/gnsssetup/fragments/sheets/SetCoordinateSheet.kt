/*
 * A bottom sheet where the user picks a stored coordinate reference system and enters projected X,
 * Y and a height, which are converted to WGS84 latitude, longitude and height and passed to
 * onCoordinateInput. onViewCreated fills the spinner from the database, then restores the last
 * used CRS name and coordinates that the companion object keeps in preferences. Apply writes the
 * inputs back to preferences before converting, so the next opening shows them again. The add and
 * delete buttons change the CRS table and then reload the spinner.
 */
package np.com.aviyaan.gnsssetup.fragments.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.appPreferences
import np.com.aviyaan.gnsssetup.databinding.SheetSetCoordinateBinding
import np.com.aviyaan.gnsssetup.dialogs.MessageDialog
import np.com.aviyaan.gnsssetup.getDouble
import np.com.aviyaan.gnsssetup.projections.DatumTransformation
import np.com.aviyaan.gnsssetup.projections.Ellipsoid
import np.com.aviyaan.gnsssetup.projections.LatLngHt
import np.com.aviyaan.gnsssetup.projections.TransverseMercatorProjection
import np.com.aviyaan.gnsssetup.projections.Vector2D
import np.com.aviyaan.gnsssetup.putDouble

class SetCoordinateSheet : HalfScreenSheet() {

    lateinit var binding: SheetSetCoordinateBinding

    /**
     * Spinner positions index straight into this list, so it must always match the adapter's
     * contents and order.
     */
    var crsList: List<CoordinateSystem> = listOf()

    /**
     * Receives the converted position when Apply succeeds; by default it does nothing.
     */
    var onCoordinateInput: ((LatLngHt) -> Unit) = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetSetCoordinateBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The list and adapter are replaced together, so spinner positions and list indices stay in
     * step after any reload; the previous selection is not restored.
     */
    fun loadCrs() {
        crsList = appDb.coordinateSystemBinding().getAllCrs()
        binding.spnCrs.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, crsList)
    }

    fun loadInitialState() {
        // If no name is saved or it is no longer in the list, find gives null, indexOf gives -1
        // and the spinner keeps its default selection. The text fields are still filled, showing
        // 0.0 when nothing was saved.
        val selectedCrs = crsList.find { it.name == savedCrsName }
        val index = crsList.indexOf(selectedCrs)
        if(index >= 0)
            binding.spnCrs.setSelection(index)
        binding.txtX.setText(savedX.toString())
        binding.txtY.setText(savedY.toString())
        binding.txtZ.setText(savedZ.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadCrs must run before loadInitialState, which searches crsList for the saved name.
        loadCrs()
        loadInitialState()
        binding.btnAddCrs.setOnClickListener {
            //add coordinate system
            val addCrsSheet = CrsSheet()
            // Reloads once the other sheet reports a change, so a new CRS appears in the spinner.
            addCrsSheet.onCrsUpdated = {
                loadCrs()
            }
            addCrsSheet.show(parentFragmentManager, addCrsSheet.tag)
        }

        binding.btnDeleteCrs.setOnClickListener {
            val index = binding.spnCrs.selectedItemPosition
            // A negative position means nothing is selected, for example when the list is empty.
            if(index < 0)
                return@setOnClickListener
            val crs = crsList[index]
            val ad = MessageDialog.Create("Delete CRS", "Delete CRS \"${crs.name}\"?", "Yes", "No", true)
            // The row is deleted only on the positive button, and the list is reloaded afterwards
            // so that it matches the table.
            ad.PositiveButtonClickListener = {
                appDb.coordinateSystemBinding().delete(crs)
                loadCrs()
                true
            }
            ad.show(parentFragmentManager, ad.tag)

        }

        binding.btnApply.setOnClickListener {
            val index = binding.spnCrs.selectedItemPosition
            if(index < 0)
            {
                Toast.makeText(requireContext(), "Select a coordinate system!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val crs = crsList[index]
            // Empty or non-numeric input becomes 0.0 instead of stopping Apply.
            val x = binding.txtX.text.toString().toDoubleOrNull() ?: 0.0
            val y = binding.txtY.text.toString().toDoubleOrNull() ?: 0.0
            val z = binding.txtZ.text.toString().toDoubleOrNull() ?: 0.0

            // Through the savedCrs setter, only the CRS name is stored.
            savedCrs = crs
            savedX = x
            savedY = y
            savedZ = z

            // transformToLLH reads the spinner selection again instead of using crs, so the
            // selection must not change before this call.
            val latLngHt = transformToLLH(x,y,z)
            onCoordinateInput(latLngHt)
            dismiss()
        }
    }

    /**
     * The inverse Transverse Mercator projection of (x, y) on the CRS's own ellipsoid gives
     * latitude and longitude. These become ECEF without a height, go through the seven-parameter
     * shift (three translations, three rotations, scale in ppm), and return to latitude, longitude
     * and height on WGS84. The entered z then overwrites the height, so z is not shifted.
     */
    fun transformToLLH(x: Double, y: Double, z: Double) : LatLngHt{
        val index = binding.spnCrs.selectedItemPosition
        val crs = crsList[index]
        val ellipsoid = Ellipsoid(crs.ellipsoid_a, crs.ellipsoid_b)
        val projection = TransverseMercatorProjection(ellipsoid, crs.centralMeridian,
            crs.scaleFactor, crs.falseNorthing, crs.falseEasting)
        val wgs = ellipsoid.ToEcefCoordinate(projection.XYToLatLon(Vector2D(x, y)))
        val transformation = DatumTransformation(crs.tx, crs.ty, crs.tz, crs.rx, crs.ry, crs.rz, crs.scale_ppm)
        val ecef = transformation.forward(wgs)
        val wgsEllipsoid = Ellipsoid.WGS84()
        val latLngHt = wgsEllipsoid.ToLatLngHt(ecef)
        latLngHt.height = z
        return latLngHt
    }

    /**
     * The same as transformToLLH, except that z goes into the ECEF conversion, so the datum shift
     * also acts on the height and the result keeps the shifted height.
     */
    fun transformToLLHwithHeight(x: Double, y: Double, z: Double) : LatLngHt{
        val index = binding.spnCrs.selectedItemPosition
        val crs = crsList[index]
        val ellipsoid = Ellipsoid(crs.ellipsoid_a, crs.ellipsoid_b)
        val projection = TransverseMercatorProjection(ellipsoid, crs.centralMeridian,
            crs.scaleFactor, crs.falseNorthing, crs.falseEasting)
        val wgs = ellipsoid.ToEcefCoordinate(projection.XYToLatLon(Vector2D(x, y)),z)
        val transformation = DatumTransformation(crs.tx, crs.ty, crs.tz, crs.rx, crs.ry, crs.rz, crs.scale_ppm)
        val ecef = transformation.forward(wgs)
        val wgsEllipsoid = Ellipsoid.WGS84()
        val latLngHt = wgsEllipsoid.ToLatLngHt(ecef)
        return latLngHt
    }

    companion object
    {
        // Only the name is persisted, under "UsedCRS"; savedCrs looks the row up by this name on
        // each read and returns null when no name is stored.
        var savedCrsName : String?
            get() = appPreferences.getString("UsedCRS", null)
            set(value)
            {
                appPreferences.edit().putString("UsedCRS", value).apply()
            }

        var savedCrs : CoordinateSystem?
            get() {
                val name = savedCrsName ?: return null
                return appDb.coordinateSystemBinding().getByName(name)
            }
            set(value) {
                savedCrsName = value?.name
            }

        // The base coordinates default to 0.0 until Apply first stores them.
        var savedX : Double
            get() = appPreferences.getDouble("Base_X", 0.0)
            set(value) = appPreferences.edit().putDouble("Base_X", value).apply()

        var savedY : Double
            get() = appPreferences.getDouble("Base_Y", 0.0)
            set(value) = appPreferences.edit().putDouble("Base_Y", value).apply()

        var savedZ : Double
            get() = appPreferences.getDouble("Base_Z", 0.0)
            set(value) = appPreferences.edit().putDouble("Base_Z", value).apply()
    }
}
