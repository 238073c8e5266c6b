/*
 * Gathers rover settings from a setup fragment's controls into the connected device's settings and
 * sends them if they validate. Every kind takes the same path, and nothing is written when no
 * instrument is connected.
 */
package app.listeners

import android.view.View
import android.widget.Toast
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.fragments.SetupRoverFragment

class ActionClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            else -> {
                val fragment = owner as SetupRoverFragment
                if (!GnssConnectionService.isConnected) {
                    Toast.makeText(fragment.requireContext(), "Instrument not connected!", Toast.LENGTH_SHORT).show()
                    return
                }
                val controller = GnssConnectionService.deviceManager
                controller.settings.radioEnabled = fragment.binding.chkRadio.isChecked
                val settings = controller.settings
                settings.isRover = true
                // Spinner position 0 enables both NMEA and UBX, 1 only NMEA, 2 only UBX; any other
                // position enables neither.
                settings.enableNmeaOutput = fragment.binding.spnDataFormat.selectedItemPosition == 0 || fragment.binding.spnDataFormat.selectedItemPosition == 1
                controller.settings.enableUbxOutput = fragment.binding.spnDataFormat.selectedItemPosition == 0 || fragment.binding.spnDataFormat.selectedItemPosition == 2
                val rateSettings = controller.settings
                val position = fragment.binding.spnRoverRate.selectedItemPosition
                // Positions map to rates 1, 2, 5 and 8; position 2 gives 5, and unknown positions
                // fall back to 1.
                val rate = when (position) {
                    1 -> 2
                    2 -> 5
                    3 -> 8
                    else -> 1
                }
                rateSettings.roverRate = rate
                // Settings are written before validation, so an invalid set stays stored even
                // though it is not pushed.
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
