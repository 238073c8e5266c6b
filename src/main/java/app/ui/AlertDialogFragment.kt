package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class AlertDialogFragment : DialogFragment() {

    var positiveCheck: () -> Boolean = { true }
    val cancelCheck = { true }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        setAlertDialogProperties(builder)
        val dialog = builder.create()
        setButtonProperties(dialog)
        return dialog
    }


    private fun setAlertDialogProperties(builder:AlertDialog.Builder){
        // Arguments must be set before the dialog is created, or the non-null assertion throws.
        arguments!!.apply {
            builder.setTitle(getString("Title"))
            builder.setMessage(getString("Message"))
            builder.setPositiveButton(getString("PositiveButton"), null)
            builder.setNegativeButton(getString("NegativeButton"), null)
            // A missing Cancelable key reads as false, so the dialog then becomes non-cancelable;
            // true leaves the builder default. The fragment's own flag is set too, because
            // DialogFragment applies it to the dialog when it is shown.
            if(!getBoolean("Cancelable")) {
                builder.setCancelable(false)
                isCancelable = false
            }
        }
    }

    private fun setButtonProperties(dialog:AlertDialog){
        dialog.setOnShowListener(DialogShowListener(dialog, this))
    }

}
