package app.ui

import android.app.AlertDialog
import android.view.View

class DialogButtonClickListener(
    private val owner: AlertDialogFragment,
    private val dialog: AlertDialog,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // mode 0 dismisses only when positiveCheck returns true. Any other mode always dismisses.
        if (mode == 0) {
            val fragment = this.owner
            if (fragment.positiveCheck()) {
                this.dialog.dismiss()
            }
        } else {
            val fragment = this.owner
            // The owner's cancel hook does no work before the dialog closes
            fragment.cancelCheck
            this.dialog.dismiss()
        }
    }
}
