/*
 * Handles a button click for one of three dialog actions chosen by kind, casting owner and extra
 * to the types that action needs. Kind 0 forwards the click and raises an event on a device
 * status, kind 1 dismisses a dialog only if a check passes, and any other kind pushes serial rate
 * settings to the connected device.
 */
package app.dialogs

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import app.ui.OptionsDialogFragment
import app.ui.VerticalHeightDialogFragment
import np.com.aviyaan.gnsssetup.GnssConnectionService

class DialogClickListener(
    val kind: Int,
    val owner: Any,
    val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as DeviceStatus
                (extra as View.OnClickListener).onClick(view)
                fragment.dispatchEvent(1)
            }
            1 -> {
                val fragment = owner as VerticalHeightDialogFragment
                val dialog = extra as AlertDialog
                @Suppress("UNCHECKED_CAST")
                val valid = (fragment.formula as (Any?) -> Any?).invoke(fragment.verticalHeight) as Boolean
                if (valid) {
                    dialog.dismiss()
                }
            }
            else -> {
                val dialog = owner as AlertDialog
                val fragment = extra as OptionsDialogFragment
                // Without a connection the dialog just closes and no settings change.
                if (!GnssConnectionService.isConnected) {
                    dialog.dismiss()
                    return
                }
                // The spinner text must parse as an integer, or toInt throws
                // NumberFormatException.
                val baudRate = (fragment.getBinding().adapter as Spinner).selectedItem.toString().toInt()
                val dataOutput = (fragment.getBinding().transform as CheckBox).isChecked
                val controller = GnssConnectionService.deviceManager
                val settings = controller.settings
                settings.baudRate = baudRate
                settings.outputEnabled = dataOutput
                // Only firmware 9 or later adds the output flag: "|1" when checked, "|0"
                // otherwise.
                var command = if (settings.firmwareVersion >= 9) {
                    val suffix = if (dataOutput) "|1" else "|0"
                    "COM2|$baudRate$suffix"
                } else {
                    "COM2|$baudRate"
                }
                controller.settings.baudRate = baudRate
                Log.e("CMD", command)
                // The rate and flag are sent, then notifications are enabled, before the dialog
                // closes.
                controller.sendUart2Rate(baudRate, dataOutput)
                controller.enableNotifications()
                dialog.dismiss()
            }
        }
    }
}
