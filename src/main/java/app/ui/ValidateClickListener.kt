/*
 * Runs the text input fragment's positive validator (kind 0) or negative validator (any other
 * kind) on the current input, and dismisses the dialog only when it returns true. When input is
 * null, the validator receives the string "null".
 */
package app.ui

import android.app.AlertDialog
import android.view.View

class ValidateClickListener(private val fragment: TextInputDialogFragment, private val dialog: AlertDialog, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                if (fragment.positiveValidator(fragment.input?.text.toString()))
                    dialog.dismiss()
            }
            else -> {
                if (fragment.negativeValidator(fragment.input?.text.toString()))
                    dialog.dismiss()
            }
        }
    }
}
