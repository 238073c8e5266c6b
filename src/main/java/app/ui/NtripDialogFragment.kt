/*
 * Builds the NTRIP connection form as an AlertDialog around an inflated binding, and pre-fills it
 * from the database row for connectionId when one exists. Saving is wired up when the dialog is
 * shown, through DialogShowListener2 kind 0, while the password toggle is wired here.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.gnss.AppDatabaseHolder
import np.com.aviyaan.gnsssetup.databinding.FragmentNtripDialogBinding

class NtripDialogFragment : DialogFragment() {

    lateinit var binding:FragmentNtripDialogBinding
    lateinit var dlg:AlertDialog //This dialog is of type android dialog and not DialogFragment
    /**
     * Must be set before the dialog is created, because onCreateDialog reads it once to pre-fill
     * the form.
     */
    var connectionId = 0
    /**
     * Called by FormClickListener after a successful save, just before the dialog is dismissed.
     */
    var onSaved:()->Unit = {}
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentNtripDialogBinding.inflate(requireActivity().layoutInflater)
        dlg = AlertDialog.Builder(requireActivity()).apply {
            setTitle("NTRIP Connection")
            setView(binding.root)
            setPositiveButton("Save", null)
            setNegativeButton("Cancel", null)
        }.create()
        dlg.setOnShowListener(DialogShowListener2(this, 0))
        binding.btnShowPwd.setOnClickListener(FormClickListener(this, 0))
        AppDatabaseHolder.database.ntripServerBinding().findById(connectionId)
            ?.let {
                binding.txtAddress.setText(it.address)
                binding.txtPort.setText(it.port.toString())
                binding.txtMountpoint.setText(it.mountpoint)
                binding.txtPassword.setText(it.password)
            }
        return dlg
    }
}
