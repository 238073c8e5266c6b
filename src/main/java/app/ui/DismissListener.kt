/*
 * On dismissal, sets the Wi-Fi dialog's resultsShown flag back to false.
 */
package app.ui

import android.content.DialogInterface
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog

class DismissListener(private val fragment: WifiDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(p0: DialogInterface?) {
        fragment.resultsShown = false
    }
}
