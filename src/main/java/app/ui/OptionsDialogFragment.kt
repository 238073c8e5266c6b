/*
 * Builds an options dialog holding a checkbox and a spinner. In onStart it fills both from the
 * GnssConnectionService.deviceManager settings and takes over the OK button. onCreateDialog must
 * succeed before onStart, since onStart reads the lateinit binding that onCreateDialog sets.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.dialogs.DialogClickListener
import app.gnss.CoordinateSystemBinding
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R

class OptionsDialogFragment : DialogFragment() {

    private lateinit var binding: CoordinateSystemBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater
            .inflate(R.layout.alertdialog_options, null, false)
        // missingId is advanced before each lookup, so the thrown exception names the first view
        // the layout lacks.
        var missingId = R.id.cb
        val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.cb)
        if (checkBox != null) {
            missingId = R.id.spHorizontalAccuracy
            val spinner = ViewBindings.findChildViewById<Spinner>(view, R.id.spHorizontalAccuracy)
            if (spinner != null) {
                binding = CoordinateSystemBinding(view as ConstraintLayout, checkBox, spinner)
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.options)
                builder.setView(binding.crs as ConstraintLayout)
                // OK gets a null listener here and is rebound in onStart, because a button wired
                // through the builder always dismisses the dialog on click. Cancel keeps that
                // dismissing default.
                builder.setPositiveButton("OK", null)
                builder.setNegativeButton("Cancel", null)
                return builder.create()
            }
        }
        val resName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun onStart() {
        super.onStart()
        if (dialog == null) return

        // The stored baud rate is located by matching its string form against the array entries.
        val baudRates = resources.getStringArray(R.array.hdop)
        val connection = GnssConnectionService.deviceManager

        var baudRateIndex = baudRates.indexOf(connection.settings.baudRate.toString())
        // Only an index above 0 changes the selection. A value not in the array gives -1, and a
        // match at 0 also leaves the current row.
        if (baudRateIndex > 0) {
            (binding.adapter as Spinner).setSelection(baudRateIndex)
        }

        (binding.transform as CheckBox).setChecked(connection.settings.outputEnabled)
        // The checkbox is hidden below firmware 9, but it is still set from outputEnabled above.
        if (connection.settings.firmwareVersion < 9) {
            (binding.transform as CheckBox).visibility = View.GONE
        }

        // By this point super.onStart has shown the dialog, so getButton returns the OK button
        // instead of null.
        dialog!!.setCanceledOnTouchOutside(false)
        val alert = dialog as AlertDialog
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            DialogClickListener(2, alert, this)
        )
    }

    fun getBinding(): CoordinateSystemBinding = binding
}
