/*
 * Shows a titled text input dialog configured from its arguments bundle. It always has a positive
 * button, and it has a negative one only when negative_button is given. In onStart both buttons
 * get ValidateClickListener handlers, which run positiveValidator or negativeValidator on the
 * current text and dismiss only when it returns true. Arguments must be set before the dialog is
 * created, since requireArguments throws when there are none.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import np.com.aviyaan.gnsssetup.R

class TextInputDialogFragment:DialogFragment(){
    var input:EditText? = null
    var positiveValidator:(content: String) -> Boolean = { true } //Validate the text input; return true if validation is successful
    var negativeValidator:(content: String) -> Boolean = { true } //Validate the text input; return true if validation is successful


    /**
     * ConstantLambda kind 3 returns Unit, so invoking it in onDismiss only yields Unit.
     */
    val dismissAction = ConstantLambda.returningUnitAlt

    fun getArgs():Bundle{
        return requireArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(requireArguments().getString("title"))
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.input_dialog, null, false)
        input = dialogView.findViewById(R.id.input)
        // Only an empty message is skipped; a missing key gives null, which differs from an empty
        // string, so it is still assigned.
        if(getArgs().getString("message")!="")
            dialogView.findViewById<TextView>(R.id.message).text = getArgs().getString("message")
        dialogView.findViewById<TextInputLayout>(R.id.inputLayout).hint = getArgs().getString("hint")
        input?.setText(getArgs().getString("text"))
        builder.setView(dialogView)
        builder.setPositiveButton(getArgs().getString("positive_button"), null)
        // When negative_button is missing, the builder adds no negative button.
        if(getArgs().getString("negative_button")!=null)
            builder.setNegativeButton(getArgs().getString("negative_button"), null)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissAction.invoke()
        super.onDismiss(dialog)
    }

    /**
     * The listeners are attached after super.onStart, which shows the dialog, so the buttons
     * exist; replacing their listeners also stops the automatic dismiss.
     */
    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            // A missing cancel_on_touch key reads as false, so taps outside do not cancel the
            // dialog.
            setCanceledOnTouchOutside(getArgs().getBoolean("cancel_on_touch"))
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ValidateClickListener(this@TextInputDialogFragment, dialog!! as AlertDialog, 0))
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ValidateClickListener(this@TextInputDialogFragment, dialog!! as AlertDialog, 1))
        }
    }
}
