/*
 * Copies the clicked list entry into a form field. Kind 0 writes it into the NTRIP fragment's
 * mountpoint field, and any other kind writes it into the Wi-Fi dialog's SSID field. The first and
 * second arguments swap roles by kind.
 */
package app.ui

import android.content.DialogInterface
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog

class ChoiceClickListener(private val kind: Int, private val first: Any, private val second: Any) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (kind) {
            0 -> {
                // p1 is the index of the clicked item and is used directly into this array.
                val i = first as Array<CharSequence>
                val f = second as NtripDialogFragment
                f.binding.txtMountpoint.setText(
                    i[p1]
                )
            }
            else -> {
                val f = first as WifiDialog
                val i = second as Array<String>
                f.binding.txtSsid.setText(
                    i[p1]
                )
            }
        }
    }
}
