package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.common.DeferredAction
import app.gnss.AppDatabaseHolder
import app.ui.binding.NtripDialogBinding

class NtripDialogFragment : DialogFragment() {

    init {
        DeferredAction(7, this)
    }

    lateinit var binding:NtripDialogBinding
    lateinit var dlg:AlertDialog //This dialog is of type android dialog and not DialogFragment
    /**
     * Set before the dialog is created; it selects which stored row prefills the form and receives
     * updates.
     */
    var connectionId = 0
    var onSaved:()->Unit = {}
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = NtripDialogBinding.inflate(requireActivity().layoutInflater)
        dlg = AlertDialog.Builder(requireActivity()).apply {
            setTitle("NTRIP Connection")
            setView(binding.root)
            // With a null listener, the Save click is handled by FormClickListener once shown, so
            // duplicate input keeps the dialog open.
            setPositiveButton("Save", null)
            setNegativeButton("Cancel", null)
        }.create()
        dlg.setOnShowListener(DialogShowListener2(this, 0))
        binding.toggle.setOnClickListener(FormClickListener(this, 0))
        AppDatabaseHolder.database.ntripServerBinding().findById(connectionId)
            ?.let {
                binding.address.setText(it.address)
                binding.port.setText(it.port.toString())
                binding.mountpoint.setText(it.mountpoint)
                binding.password.setText(it.password)
            }
        return dlg
    }
}
