/*
 * Once an AlertDialog is shown, this hands both of its buttons to DialogButtonClickListener
 * together with the owning fragment.
 */
package app.ui

import android.app.AlertDialog
import android.content.DialogInterface

class DialogShowListener(
    private val dialog: AlertDialog,
    private val owner: AlertDialogFragment
) : DialogInterface.OnShowListener {

    override fun onShow(shownDialog: DialogInterface) {
        val fragment = this.owner
        val alert = this.dialog

        // This runs in onShow because getButton returns null before the dialog has been shown.
        val button1 = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        val button2 = alert.getButton(AlertDialog.BUTTON_NEGATIVE)

        // OK dismisses only when the owner's check passes, Cancel always dismisses
        button1.setOnClickListener(DialogButtonClickListener(fragment, alert, 0))
        button2.setOnClickListener(DialogButtonClickListener(fragment, alert, 1))
    }
}
