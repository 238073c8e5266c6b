/*
 * Lets the user set the receiver baud rate and, on firmware 9 or later, whether data output is
 * enabled. onStart fills the controls from the shared device settings. The rewired OK button
 * writes the choices back to those settings and sends them to the device before closing.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.databinding.DialogBaudrateBinding

class BaudRateDialog : DialogFragment() {
    lateinit var binding: DialogBaudrateBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBaudrateBinding.inflate(requireActivity().layoutInflater)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.com2_baud_rate)
        builder.setView(binding.root)

        builder.setPositiveButton("OK", null).setNegativeButton("Cancel", null)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()


        if (dialog == null)
            return


        val baudRateList = this.resources.getStringArray(R.array.baud_rates)
        // indexOf gives −1 for a rate that is not in the list. Only positive indexes are applied,
        // so both that case and index 0 leave the spinner's default selection.
        var i = baudRateList.indexOf(GnssConnectionService.deviceManager.settings.baudRate.toString())
        if(i>0)
            binding.spnBaudRate.setSelection(i)

        binding.chkDataOutput.isChecked = GnssConnectionService.deviceManager.settings.outputEnabled
        if (GnssConnectionService.deviceManager.settings.firmwareVersion< 9)
            binding.chkDataOutput.visibility = View.GONE

        dialog!!.setCanceledOnTouchOutside(false)

        //we override positive button to send the settings before dismissing
        val d = dialog as AlertDialog
        val positiveButton = d.getButton(Dialog.BUTTON_POSITIVE)

        positiveButton.setOnClickListener {
            // Without a connection the dialog closes and the settings stay unchanged.
            if (!GnssConnectionService.isConnected) {
                d.dismiss()
                return@setOnClickListener
            }

            val baudRate = binding.spnBaudRate.selectedItem.toString().toInt()
            val dataOutput = binding.chkDataOutput.isChecked

            // The settings are updated before the command is sent. Notifications are then enabled
            // and the dialog closes.
            GnssConnectionService.deviceManager.settings.baudRate = baudRate
            GnssConnectionService.deviceManager.settings.outputEnabled = dataOutput

            GnssConnectionService.deviceManager.sendUart2Rate(baudRate, dataOutput)
            GnssConnectionService.deviceManager.enableNotifications()
            d.dismiss()

        }
    }
}
