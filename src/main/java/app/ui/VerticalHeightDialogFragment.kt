/*
 * Shows an antenna-type dialog with a spinner of antenna models and a field for a measured height,
 * and turns that height into a displayed vertical height. updateVerticalHeight reads both inputs,
 * applies the formula for the model's ordinal, stores the result in verticalHeight and writes it
 * with three decimals. onCreateDialog sets the lateinit binding that every other member reads.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.crs.settings.SpinnerSelectListener
import app.dialogs.DialogClickListener
import app.gnss.WiFiSettingBinding
import java.text.DecimalFormat
import kotlin.math.sqrt
import np.com.aviyaan.gnsssetup.R

class VerticalHeightDialogFragment : DialogFragment() {

    internal var formula: Any = PredicateLambda.NUMERIC_PREDICATE
    private val format = DecimalFormat("0.000")

    private lateinit var binding: WiFiSettingBinding

    internal var verticalHeight = 0.0

    /**
     * Maps the spinner's label to a DeviceListener by comparing it with string resources. A label
     * that matches none of them falls back to ArduSimpleSurvey.
     */
    private val selectedAntennaModel: DeviceListener
        get() {
            val selected = (binding.insertAdapter as Spinner).selectedItem.toString()
            return when (selected) {
                getString(R.string.sparkfun_top106) -> DeviceListener.SparkFunTOP106
                getString(R.string.sw_gnss_a1) -> DeviceListener.SWGNSS_A1
                getString(R.string.sw_gnss_internal) -> DeviceListener.SWGNSS_Internal
                getString(R.string.arducimple_internal_straight_calibrated_harxon) -> DeviceListener.ArduSimpleCalibrated
                getString(R.string.arducimple_internal_straight_survey) -> DeviceListener.ArduSimpleSurvey
                getString(R.string.pentax_g3100) -> DeviceListener.PentaxG3100
                getString(R.string.pentax_g6_survey_plate) -> DeviceListener.PentaxG6_WithPlate
                getString(R.string.harxon_hx_csx627a) -> DeviceListener.HARXON_HX_CSX627A
                getString(R.string.harxon_hx_csx627a_arp_radiator_pattern) -> DeviceListener.HARXON_HX_CSX627A_ARP
                else -> DeviceListener.ArduSimpleSurvey
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater
            .inflate(R.layout.alertdialog_verticalheight, null, false)
        // Each lookup advances missingId first, so the exception names the first missing view.
        // textView2 and textView3 must exist but are not kept in the binding.
        var missingId = R.id.spinner
        val spinner = ViewBindings.findChildViewById<Spinner>(view, R.id.spinner)
        if (spinner != null) {
            missingId = R.id.textView2
            val tv1 = ViewBindings.findChildViewById<TextView>(view, R.id.textView2)
            if (tv1 != null) {
                missingId = R.id.textView3
                val tv2 = ViewBindings.findChildViewById<TextView>(view, R.id.textView3)
                if (tv2 != null) {
                    missingId = R.id.editText
                    val editText = ViewBindings.findChildViewById<EditText>(view, R.id.editText)
                    if (editText != null) {
                        missingId = R.id.txtVerticalHeight
                        val tv3 = ViewBindings.findChildViewById<TextView>(view, R.id.txtVerticalHeight)
                        if (tv3 != null) {
                            binding = WiFiSettingBinding(view as LinearLayout, spinner, editText, tv3, 2)
                            val builder = AlertDialog.Builder(context)
                            builder.setTitle(R.string.antenna_type)
                            (binding.insertAdapter as Spinner).onItemSelectedListener = SpinnerSelectListener(this, 2)
                            (binding.deleteAdapter as EditText).addTextChangedListener(VerticalHeightWatcher(this))
                            builder.setView(binding.root as LinearLayout)
                            // OK has no listener here because builder buttons always dismiss on
                            // click. onStart replaces it, while Cancel keeps the dismissing
                            // default.
                            builder.setPositiveButton("OK", null)
                            builder.setNegativeButton("Cancel", null)
                            return builder.create()
                        }
                    }
                }
            }
        }
        val resName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // After super.onStart the dialog is shown, so getButton yields the OK button rather
            // than null.
            dialog!!.setCanceledOnTouchOutside(false)
            val alert = dialog as AlertDialog
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                DialogClickListener(1, this, alert)
            )
        }
    }

    fun getBinding(): WiFiSettingBinding = binding

    fun updateVerticalHeight() {
        val text = (binding.deleteAdapter as EditText).text.toString()
        var height: Double
        try {
            height = text.toDouble()
            val antennaModel = selectedAntennaModel
            // Ordinals 0 to 2, 7 and 8 work in millimetres through hMm and divide by 1000 at the
            // end, while 3 to 6 work directly in metres. An ordinal above 8 leaves the entered
            // height unchanged.
            val hMm = height * 1000

            // Branches follow the declaration order of the antenna models
            when (antennaModel.ordinal) {
                // For example, 2 m entered gives hMm 2000 and sqrt(4000000 - 5365.5625) ≈
                // 1998.658. Adding 11.5 gives 2010.158, and dividing by 1000 shows 2.010.
                0 -> height = (sqrt((hMm * hMm) - 5365.5625) - 37.0 + 48.5) / 1000.0

                1 -> height = (sqrt((hMm * hMm) - 5738.0625) - 46.0 + 48.0) / 1000.0

                2 -> height = (sqrt((hMm * hMm) - 5476.0) - 37.2 + 41.6) / 1000.0

                3 -> height = sqrt((height * height) - 0.00919681) - 0.0225

                // For example, 2 m gives sqrt(4 - 0.0144) = sqrt(3.9856) ≈ 1.9964, shown as 1.996.
                // A height too small for the subtracted term makes the square root NaN, which
                // raises no exception, so the catch does not turn it into 0.0.
                4 -> height = sqrt((height * height) - 0.0144)

                5 -> height = (sqrt((height * height) - 0.00225625) - 0.01) + 0.08

                6 -> height = (sqrt((height * height) - 0.0045091225000000006) - 0.007) + 0.09

                7 -> height = (sqrt((hMm * hMm) - 5776.0) - 33.0 + 49.84) / 1000.0

                8 -> height = (sqrt((hMm * hMm) - 5776.0) - 33.0 + 0.0) / 1000.0
            }
        } catch (e: Exception) {
            height = 0.0
        }
        // The result, 0.0 after a parse failure, is stored before it is displayed, so
        // verticalHeight always matches the shown text.
        verticalHeight = height
        (binding.updateAdapter as TextView).text = "Vertical Ht: ${format.format(verticalHeight)}"
    }
}
