/*
 * Lets the user build a coordinate reference system in one of three modes and store it in appDb
 * under a name no other row uses. The modes are a UTM zone, a Nepal MUTM zone with a datum shift
 * preset, or fully custom transverse Mercator values. onViewCreated fills the spinners and wires
 * their listeners. The system-type spinner toggles which input groups are visible, and
 * setDatumParameters writes datum presets into text fields shared by the MUTM and custom modes. On
 * save, a builder reads the current widget state into a CoordinateSystem, a TextInputDialog asks
 * for the name, and onCrsUpdated runs after a successful insert.
 */
package np.com.aviyaan.gnsssetup.fragments.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.databinding.SheetCrsBinding
import np.com.aviyaan.gnsssetup.dialogs.TextInputDialog
import np.com.aviyaan.gnsssetup.projections.Ellipsoid
import np.com.aviyaan.gnsssetup.projections.TransverseMercatorProjection

class CrsSheet : FullscreenSheet(80F) {

    lateinit var binding: SheetCrsBinding
    /**
     * Filled by setupUtmZones with a north/south pair per zone, so its index order is what
     * getUtmCrs decodes back into a zone number and hemisphere.
     */
    val utmZones = arrayListOf<String>()
    /**
     * Index positions must stay aligned with getMutmCrs, which maps positions 0, 1 and 2 to
     * central meridians 81, 84 and 87.
     */
    val mutmZones = arrayOf("MUTM-81", "MUTM-84", "MUTM-87")

    /**
     * These labels are matched by exact string in setDatumParameters, so renaming one without
     * updating that when sends it into the editable else branch. "Custom" relies on that
     * fall-through to unlock the fields.
     */
    val nepalTransformations = arrayOf(
        "Nagarkot",
        "Kalianpur",
        "Survey Department (7 Parameters)",
        "Custom"
    )

    /**
     * Invoked after a new CRS row is inserted and before the sheet dismisses; it does nothing by
     * default.
     */
    var onCrsUpdated: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root itself.
        binding = SheetCrsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These calls need binding and a context, both available once onCreateView has returned.
        setupUtmZones()
        setupMutmZones()
        setupPresetSystems()

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener { saveCrs() }
    }

    fun setupUtmZones() {
        // The adapter holds this same list, and clearing first keeps it at 120 entries if the
        // method runs again.
        utmZones.clear()
        (1..60).forEach { i ->
            utmZones.add("UTM-${i}N")
            // Each zone adds N then S, so zone i sits at index 2(i-1) and its southern entry at
            // 2(i-1)+1.
            utmZones.add("UTM-${i}S")
        }
        binding.spnUtmZone.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            utmZones
        )
    }

    fun setupMutmZones() {
        binding.spnMutmZone.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            mutmZones
        )
    }

    fun setupPresetSystems() {
        binding.spnDatumTransformation.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            nepalTransformations
        )

        val systemTypes = arrayOf("UTM", "Nepal MUTM", "Custom Transverse Mercator")
        binding.spnSystemType.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            systemTypes
        )

        binding.spnSystemType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions follow systemTypes. Position 0 shows only the UTM group, 1 shows the
                // MUTM and datum groups, and 2 shows the custom and datum groups.
                when (position) {
                    0 -> {
                        binding.utmLayout.visibility = View.VISIBLE
                        binding.customLayout.visibility = View.GONE
                        binding.mutmLayout.visibility = View.GONE
                        binding.datumLayout.visibility = View.GONE
                    }

                    1 -> {
                        binding.utmLayout.visibility = View.GONE
                        binding.customLayout.visibility = View.GONE
                        binding.mutmLayout.visibility = View.VISIBLE
                        binding.datumLayout.visibility = View.VISIBLE
                        binding.spnDatumTransformation.visibility = View.VISIBLE
                        // Refills the datum fields from the preset the datum spinner already
                        // shows, which replaces any values edited while in Custom mode.
                        setDatumParameters(nepalTransformations[binding.spnDatumTransformation.selectedItemPosition])
                    }

                    2 -> {
                        binding.utmLayout.visibility = View.GONE
                        binding.customLayout.visibility = View.VISIBLE
                        binding.mutmLayout.visibility = View.GONE
                        binding.datumLayout.visibility = View.VISIBLE
                        binding.spnDatumTransformation.visibility = View.GONE // Allow entering everything manually in Custom
                        // An empty name matches no preset, so this only unlocks the datum fields
                        // and keeps the text they already hold.
                        setDatumParameters("")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.spnDatumTransformation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes nepalTransformations directly because that array backs this
                // spinner's adapter.
                setDatumParameters(nepalTransformations[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun saveCrs() {
        // Positions match systemTypes, and anything other than 0 or 1 builds from the custom
        // fields.
        val crs = when (binding.spnSystemType.selectedItemPosition) {
            0 -> getUtmCrs()
            1 -> getMutmCrs()
            else -> getCustomCrs()
        }

        // The dialog is prefilled with the generated name, such as "UTM-45S" or "Custom CRS".
        val dialog = TextInputDialog.newInstance(
            "Save CRS",
            "Enter new CRS Name",
            "Name",
            "Save",
            "Cancel",
            false,
            false,
            crs.name
        )
        dialog.PositiveButtonClicked = setPositiveButtonClicked@{ name ->
            val exist = appDb.coordinateSystemBinding().getByName(name)
            if (exist != null) {
                Toast.makeText(requireContext(), "CRS with name exists!", Toast.LENGTH_SHORT).show()
                return@setPositiveButtonClicked false
            } else {
                // The typed name replaces the generated one before the insert, so the stored row
                // carries the user's choice.
                crs.name = name
                appDb.coordinateSystemBinding().insertAll(crs)
                // The listener runs before dismiss, while the sheet is still attached.
                onCrsUpdated()
                dismiss()
                return@setPositiveButtonClicked true
            }
        }
        dialog.NegativeButtonClicked = { true }
        dialog.show(parentFragmentManager, dialog.tag)
    }

    fun getUtmCrs(): CoordinateSystem {
        // Decodes the interleaved list. Position 89 gives zone 89/2+1 = 45, and 89%2 = 1 means
        // south, matching the "UTM-45S" label at that index.
        val zone = (binding.spnUtmZone.selectedItemPosition / 2) + 1
        val isSouth = binding.spnUtmZone.selectedItemPosition % 2 == 1
        val cm = TransverseMercatorProjection.UTMCentralMeridian(zone)
        val name = utmZones[binding.spnUtmZone.selectedItemPosition]

        // Uses zero datum shift and the WGS84 axes. Southern zones get a 10000000 m false
        // northing, while northern zones use 0.
        return CoordinateSystem(
            name = name,
            centralMeridian = cm,
            scaleFactor = 0.9996,
            falseEasting = 500000.0,
            falseNorthing = if (isSouth) 10000000.0 else 0.0,
            ellipsoid_a = Ellipsoid.WGS84().a,
            ellipsoid_b = Ellipsoid.WGS84().b,
            tx = 0.0,
            ty = 0.0,
            tz = 0.0,
            rx = 0.0,
            ry = 0.0,
            rz = 0.0,
            scale_ppm = 0.0
        )
    }

    fun getMutmCrs(): CoordinateSystem {
        // Joins the zone and datum labels, for example "MUTM-84-Nagarkot".
        val name =
            "${mutmZones[binding.spnMutmZone.selectedItemPosition]}-${nepalTransformations[binding.spnDatumTransformation.selectedItemPosition]}"
        // The else branch covers any position outside the three zones and falls back to 84.
        val cm = when (binding.spnMutmZone.selectedItemPosition) {
            0 -> 81.0
            1 -> 84.0
            2 -> 87.0
            else -> 84.0
        }
        // Datum values come from the text fields rather than straight from the presets, so
        // whatever the fields display is what gets saved; blank or unparsable text becomes 0.0.
        return CoordinateSystem(
            name = name,
            centralMeridian = cm,
            scaleFactor = 0.9999,
            falseEasting = 500000.0,
            falseNorthing = 0.0,
            ellipsoid_a = Ellipsoid.Everest1830().a,
            ellipsoid_b = Ellipsoid.Everest1830().b,
            tx = binding.txtDatumTx.text.toString().toDoubleOrNull() ?: 0.0,
            ty = binding.txtDatumTy.text.toString().toDoubleOrNull() ?: 0.0,
            tz = binding.txtDatumTz.text.toString().toDoubleOrNull() ?: 0.0,
            rx = binding.txtDatumRx.text.toString().toDoubleOrNull() ?: 0.0,
            ry = binding.txtDatumRy.text.toString().toDoubleOrNull() ?: 0.0,
            rz = binding.txtDatumRz.text.toString().toDoubleOrNull() ?: 0.0,
            scale_ppm = binding.txtDatumScale.text.toString().toDoubleOrNull() ?: 0.0
        )
    }

    fun getCustomCrs(): CoordinateSystem {
        // Every value, including scale factor and ellipsoid axes, falls back to 0.0 when blank or
        // not a number. The fixed name is only the default shown in the save dialog.
        return CoordinateSystem(
            name = "Custom CRS",
            centralMeridian = binding.txtCentralMeridian.text.toString().toDoubleOrNull() ?: 0.0,
            scaleFactor = binding.txtScaleFactor.text.toString().toDoubleOrNull() ?: 0.0,
            falseEasting = binding.txtFalseEasting.text.toString().toDoubleOrNull() ?: 0.0,
            falseNorthing = binding.txtFalseNorthing.text.toString().toDoubleOrNull() ?: 0.0,
            ellipsoid_a = binding.txtEllipsoidA.text.toString().toDoubleOrNull() ?: 0.0,
            ellipsoid_b = binding.txtEllipsoidB.text.toString().toDoubleOrNull() ?: 0.0,
            tx = binding.txtDatumTx.text.toString().toDoubleOrNull() ?: 0.0,
            ty = binding.txtDatumTy.text.toString().toDoubleOrNull() ?: 0.0,
            tz = binding.txtDatumTz.text.toString().toDoubleOrNull() ?: 0.0,
            rx = binding.txtDatumRx.text.toString().toDoubleOrNull() ?: 0.0,
            ry = binding.txtDatumRy.text.toString().toDoubleOrNull() ?: 0.0,
            rz = binding.txtDatumRz.text.toString().toDoubleOrNull() ?: 0.0,
            scale_ppm = binding.txtDatumScale.text.toString().toDoubleOrNull() ?: 0.0
        )
    }

    fun setDatumParameters(name: String) {
        // All fields are locked first, so the preset branches leave read-only values and only the
        // else branch unlocks them.
        binding.txtDatumTx.isEnabled = false
        binding.txtDatumTy.isEnabled = false
        binding.txtDatumTz.isEnabled = false
        binding.txtDatumRx.isEnabled = false
        binding.txtDatumRy.isEnabled = false
        binding.txtDatumRz.isEnabled = false
        binding.txtDatumScale.isEnabled = false

        when (name) {
            "Nagarkot" -> {
                binding.txtDatumTx.setText("296.2070")
                binding.txtDatumTy.setText("731.5450")
                binding.txtDatumTz.setText("273.0010")
                binding.txtDatumRx.setText("0.0")
                binding.txtDatumRy.setText("0.0")
                binding.txtDatumRz.setText("0.0")
                binding.txtDatumScale.setText("0.0")
            }

            "Kalianpur" -> {
                binding.txtDatumTx.setText("295.0")
                binding.txtDatumTy.setText("736.0")
                binding.txtDatumTz.setText("257.0")
                binding.txtDatumRx.setText("0.0")
                binding.txtDatumRy.setText("0.0")
                binding.txtDatumRz.setText("0.0")
                binding.txtDatumScale.setText("0.0")
            }

            "Survey Department (7 Parameters)" -> {
                binding.txtDatumTx.setText("-124.3813")
                binding.txtDatumTy.setText("521.6700")
                binding.txtDatumTz.setText("764.5137")
                binding.txtDatumRx.setText("17.1488")
                binding.txtDatumRy.setText("-8.1154")
                binding.txtDatumRz.setText("11.1842")
                binding.txtDatumScale.setText("-2.1105")
            }

            else -> {
                // Any other name, including "Custom" and "", unlocks editing without changing the
                // text, so the previous preset's numbers remain as a starting point.
                binding.txtDatumTx.isEnabled = true
                binding.txtDatumTy.isEnabled = true
                binding.txtDatumTz.isEnabled = true
                binding.txtDatumRx.isEnabled = true
                binding.txtDatumRy.isEnabled = true
                binding.txtDatumRz.isEnabled = true
                binding.txtDatumScale.isEnabled = true
            }
        }
    }
}
