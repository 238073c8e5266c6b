package app.ui

import android.content.DialogInterface

class DismissListener(private val fragment: BleDialogOwner) : DialogInterface.OnDismissListener {
    /**
     * Any dismissal, by button, cancel or code, clears the scanning flag.
     */
    override fun onDismiss(p0: DialogInterface?) {
        fragment.scanning = false
    }
}
