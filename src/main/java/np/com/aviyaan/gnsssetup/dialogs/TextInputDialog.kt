/*
 * Shows a dialog with a single text field, an optional message and one or two buttons, and hands
 * the typed text to caller-supplied callbacks. newInstance stores every setting in the fragment's
 * arguments Bundle, onCreateDialog reads them back to build the AlertDialog, and onStart then
 * takes over the button clicks. The caller sets the callback properties after newInstance; a
 * button callback that returns false keeps the dialog open. Dismissed runs on every dismissal,
 * whatever closed the dialog.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import np.com.aviyaan.gnsssetup.R

class TextInputDialog : DialogFragment() {
    /**
     * Assigned in onCreateDialog and read by the button listeners, so it is null until the dialog
     * has been built.
     */
    var input: EditText? = null
    /**
     * Receives the current field text; returning true closes the dialog and returning false leaves
     * it open, for example to reject the input.
     */
    var PositiveButtonClicked: (text: String) -> Boolean = { true }
    var NegativeButtonClicked: (text: String) -> Boolean = { true }
    /**
     * Invoked from onDismiss before the superclass call, so it also runs after a back press or an
     * outside touch, not only after a button click.
     */
    var Dismissed: () -> Unit = {}

    companion object {
        /**
         * Create a new instance of TextInputDialog with the given arguments
         */
        fun newInstance(
            title: String,
            message: String,
            hint: String,
            positive_button: String,
            negative_button: String?,
            cancelable: Boolean,
            cancel_on_touch: Boolean,
            text: String = ""
        ): TextInputDialog {
            val f = TextInputDialog()
            // The settings go into the arguments Bundle rather than fields, so onCreateDialog can
            // read them again when Android recreates the fragment.
            f.SetParameters(
                title,
                message,
                hint,
                positive_button,
                negative_button,
                cancelable,
                cancel_on_touch,
                text
            )
            // Controls whether a back press can cancel the dialog.
            f.isCancelable = cancelable
            return f
        }
    }

    private fun SetParameters(
        title: String,
        message: String,
        hint: String,
        positive_button: String,
        negative_button: String?,
        cancelable: Boolean,
        cancel_on_touch: Boolean,
        text: String = ""
    ) {
        val args = Bundle()
        args.putString("title", title)
        args.putString("message", message)
        args.putString("hint", hint)
        args.putString("positive_button", positive_button)
        args.putString("negative_button", negative_button)
        args.putBoolean("cancelable", cancelable)
        args.putBoolean("cancel_on_touch", cancel_on_touch)
        args.putString("text", text)
        arguments = args
    }

    fun getArgs(): Bundle {
        return requireArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(requireArguments().getString("title"))
        val view: View =
            requireActivity().layoutInflater.inflate(R.layout.dialog_text_input, null, false)

        this.input = view.findViewById(R.id.input)

        // An empty message leaves the label exactly as the layout inflates it.
        if (getArgs().getString("message") != "") {
            val lbl: TextView = view.findViewById(R.id.label)
            lbl.text = getArgs().getString("message")
        }
        val textInputLayout: TextInputLayout = view.findViewById(R.id.inputLayout)
        textInputLayout.hint = getArgs().getString("hint")
        this.input?.setText(getArgs().getString("text"))

        alertDialogBuilder.setView(view)
        // The buttons get no listener here, because onStart replaces their click handling so that
        // closing depends on the callback result.
        alertDialogBuilder.setPositiveButton(getArgs().getString("positive_button"), null)
        if (getArgs().getString("negative_button") != null) {
            alertDialogBuilder.setNegativeButton(getArgs().getString("negative_button"), null)
        }
        return alertDialogBuilder.create()
    }

    /**
     * super.onStart shows the dialog, and getButton returns the button views only after that.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(getArgs().getBoolean("cancel_on_touch"))
            val alertDialog = dialog as AlertDialog
            val positiveButton: Button = alertDialog.getButton(Dialog.BUTTON_POSITIVE)
            val negativeButton: Button = alertDialog.getButton(Dialog.BUTTON_NEGATIVE)
            positiveButton.setOnClickListener {
                if (PositiveButtonClicked(input?.text.toString())) {
                    alertDialog.dismiss()
                }
            }
            negativeButton.setOnClickListener {
                if (NegativeButtonClicked(input?.text.toString())) {
                    alertDialog.dismiss()
                }
            }

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Dismissed()
        super.onDismiss(dialog)
    }
}
