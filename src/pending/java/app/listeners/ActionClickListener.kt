package app.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.google.android.material.datepicker.o_2
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.fragments.SetupRoverFragment

class ActionClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as ClearTextDelegate
                val passField = fragment.editText
                // With no field attached, the click does nothing and the icon is not refreshed.
                if (passField == null) {
                    return
                }
                passField.text?.clear()
                fragment.refreshClearIcon()
            }
            1 -> (owner as BondReceiver).handleClick()
            2 -> {
                val fragment = owner as PasswordToggleDelegate
                val field = fragment.passwordField
                if (field == null) {
                    return
                }
                // The cursor is saved before the transformation method changes so it can be put
                // back afterwards. A value of -1 means there is no selection, so nothing is
                // restored.
                val cursor = field.selectionEnd
                // A field showing plain text switches to masked, and a masked field switches to
                // plain.
                if (fragment.passwordField != null && fragment.passwordField.transformationMethod is PasswordTransformationMethod) {
                    fragment.passwordField.transformationMethod = null
                } else {
                    fragment.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                if (cursor >= 0) {
                    fragment.passwordField.setSelection(cursor)
                }
                fragment.refreshToggleIcon()
            }
            3 -> Navigation.a(owner as NavDirections, view)
            4 -> {
                (owner as o_2).i()
                throw NullPointerException()
            }
            else -> {
                val fragment = owner as SetupRoverFragment
                // When not connected, only a toast is shown and no setting is touched.
                if (!GnssConnectionService.isConnected) {
                    Toast.makeText(fragment.requireContext(), "Instrument not connected!", Toast.LENGTH_SHORT).show()
                    return
                }
                val controller = GnssConnectionService.controller
                controller.settings.radioEnabled = fragment.binding.radioCheckBox.isChecked
                val settings = controller.settings
                settings.isRover = true
                // Output spinner position 0 enables both NMEA and UBX, 1 enables NMEA only, and 2
                // enables UBX only.
                settings.enableNmeaOutput = fragment.binding.outputSpinner.selectedItemPosition == 0 || fragment.binding.outputSpinner.selectedItemPosition == 1
                controller.settings.enableUbxOutput = fragment.binding.outputSpinner.selectedItemPosition == 0 || fragment.binding.outputSpinner.selectedItemPosition == 2
                val rateSettings = controller.settings
                val position = fragment.binding.rateSpinner.selectedItemPosition
                // Rate spinner positions 1, 2 and 3 map to 2, 5 and 8. Position 0 and any other
                // position give 1.
                val rate = when (position) {
                    1 -> 2
                    2 -> 5
                    3 -> 8
                    else -> 1
                }
                rateSettings.roverRate = rate
                // The rover fields are already written to the settings even when validation fails.
                // Only pushSettings() is skipped.
                if (controller.settings.isValid()) {
                    Toast.makeText(fragment.context, "Sending settings...", Toast.LENGTH_SHORT).show()
                    controller.pushSettings()
                } else {
                    Toast.makeText(fragment.context, "Invalid Settings", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
