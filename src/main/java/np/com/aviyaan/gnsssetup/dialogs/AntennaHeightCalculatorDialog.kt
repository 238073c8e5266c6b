/*
 * Converts a typed slant height into a vertical antenna height for the model chosen in a spinner,
 * and shows it to three decimals. The spinner listener and the text watcher both call Recalculate,
 * which stores the result in VerticalHeight. The OK button is rewired in onStart to pass that
 * value to HeightChanged, and it closes the dialog only when the callback accepts it.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import java.text.DecimalFormat
import kotlin.math.sqrt
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.databinding.DialogAntennaHeightCalculatorBinding

class AntennaHeightCalculatorDialog : DialogFragment() {

    /**
     * Last computed vertical height in metres. It is 0.0 after a parse failure or when nothing is
     * selected, and it is the value OK passes on.
     */
    var VerticalHeight = 0.0
    lateinit var binding: DialogAntennaHeightCalculatorBinding
    var df3 = DecimalFormat("0.000")
    /**
     * Called with the vertical height when OK is pressed; returning false keeps the dialog open.
     * The default accepts every value.
     */
    var HeightChanged: (height: Double) -> Boolean = { true }

    companion object{
        /**
         * Takes metres and returns metres. The three millimetre models scale up first and divide
         * back at the end. For example, SparkFunTOP106 with 1.5 gives sqrt(1500² − 74²) ≈ 1498.17,
         * and adding 4.4 gives 1502.57, so the result is 1.5026. A slant height below the
         * subtracted term makes the sqrt argument negative, which gives NaN rather than an
         * exception.
         */
        fun GetVerticalHeight(model: AntennaModel, slantHt: Double): Double
        {
            val h = slantHt * 1000
            return when (model)
            {
                AntennaModel.ArduSimpleSurvey -> (sqrt((h*h) - (73.25*73.25)) - 37 + 48.5) / 1000
                AntennaModel.ArduSimpleCalibrated -> (sqrt((h*h) - (75.75*75.75)) - 46 + 48) / 1000
                AntennaModel.SparkFunTOP106 -> (sqrt((h*h) - (74*74)) - 37.2 + 41.6) / 1000
                // These three models compute directly in metres, with no scaling.
                AntennaModel.PentaxG3100 -> sqrt((slantHt*slantHt) - 0.00919681) - 0.0225
                AntennaModel.PentaxG6_WithPlate -> sqrt((slantHt*slantHt) - (0.12*0.12))
                AntennaModel.SWGNSS_Internal -> sqrt((slantHt*slantHt) - (0.0475*0.0475)) - 0.01 + 0.08
                else -> slantHt
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {



        binding = DialogAntennaHeightCalculatorBinding.inflate(requireActivity().layoutInflater)
        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.antenna_height_calculator)
        binding.spnAntennaModel.onItemSelectedListener = object:AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                Recalculate()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                VerticalHeight = 0.0
            }
        }


        binding.txtSlantHt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Recalculate()
                binding.txtVerticalHt.text = "Vertical Ht: " + df3.format(VerticalHeight)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })



        builder.setView(binding.root)

        builder.setPositiveButton("OK", null).setNegativeButton("Cancel", null)

        return builder.create()
    }

    fun Recalculate()
    {
        try{
            // Empty or non-numeric text throws here and is caught below, which yields 0.0.
            val slantHt = binding.txtSlantHt.text.toString().toDouble()
            // Maps the spinner's display text back to a model through string resources. Any text
            // not listed falls back to ArduSimpleSurvey.
            val model = when(binding.spnAntennaModel.selectedItem.toString())
            {
                getString(R.string.ant_ardusimple_survey) -> AntennaModel.ArduSimpleSurvey
                getString(R.string.ant_ardusimple_calibrated) -> AntennaModel.ArduSimpleCalibrated
                getString(R.string.ant_sparkfun_top106) -> AntennaModel.SparkFunTOP106
                getString(R.string.ant_swgnss_internal) -> AntennaModel.SWGNSS_Internal
                getString(R.string.ant_pentax_g3100) -> AntennaModel.PentaxG3100
                getString(R.string.ant_pentax_g6_plate) -> AntennaModel.PentaxG6_WithPlate
                else -> AntennaModel.ArduSimpleSurvey
            }

            VerticalHeight = GetVerticalHeight(model, slantHt)

        }
        catch (ex:Exception)
        {
            VerticalHeight = 0.0
        }
        binding.txtVerticalHt.text = "Vertical Ht: " + df3.format(VerticalHeight)
    }

    override fun onStart() {
        super.onStart()

        if (dialog == null)
            return


        // Taps outside the dialog do not close it, so only the buttons can end it.
        dialog!!.setCanceledOnTouchOutside(false)

        //we override positive button to dismiss only if the height is accepted
        val d = dialog as AlertDialog
        val positiveButton = d.getButton(Dialog.BUTTON_POSITIVE)

        // This listener replaces the button's automatic dismiss. The button only exists once the
        // dialog is shown, which is why it is wired in onStart.
        positiveButton.setOnClickListener {

            if(HeightChanged(VerticalHeight))
            {
                d.dismiss()
            }

        }
    }
}
