/*
 * Shows the rover options. onViewCreated sets the radio checkbox and the two spinners from the
 * shared deviceManager settings and registers the fragment as a session listener, which
 * onDestroyView removes again. The setup button is handed to an ActionClickListener. A reported
 * settings write, a disconnect or a failed connection each show a toast and navigate up.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.listeners.ActionClickListener
import app.gnss.GnssSettings
import app.gnss.SessionController
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.GnssStatus
import np.com.aviyaan.gnsssetup.databinding.FragmentSetupRoverBinding
import np.com.aviyaan.gnsssetup.R

class SetupRoverFragment : Fragment(), SessionController {

    lateinit var binding: FragmentSetupRoverBinding

    override fun onSettingsWriteCompleted() {
        Toast.makeText(requireContext(), "Settings Applied.", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun onSettingsChanged(settings: GnssSettings) {

    }

    override fun onStatusChanged(status: GnssStatus) {

    }

    override fun onDisconnected() {
        Toast.makeText(requireContext(), "Instrument disconnected!", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun onConnected() {

    }

    override fun onConnectionFailed() {
        Toast.makeText(requireContext(), "Instrument disconnected!", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun onBleDeviceListUpdated() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so layout parameters on the layout's root view are not
        // resolved against the container.
        binding = FragmentSetupRoverBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        GnssConnectionService.deviceManager.removeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val deviceManager = GnssConnectionService.deviceManager

        binding.apply {
            chkRadio.isChecked = deviceManager.settings.radioEnabled
            // Added during view setup and removed in onDestroyView.
            deviceManager.addListener(this@SetupRoverFragment)

            // Spinner position for the enabled output formats
            spnDataFormat.setSelection(when {
                // For example, NMEA on with UBX off selects position 1. With both off, the spinner
                // falls back to position 0, the same position as both on.
                deviceManager.settings.enableNmeaOutput && deviceManager.settings.enableUbxOutput -> 0
                deviceManager.settings.enableNmeaOutput -> 1
                deviceManager.settings.enableUbxOutput -> 2
                else -> 0
            })

            // Spinner position for the rover rate
            spnRoverRate.setSelection(when (deviceManager.settings.roverRate) {
                // Rates 1, 2, 5 and 8 map to positions 0 to 3; any other value, such as 10, shows
                // position 0.
                1 -> 0
                2 -> 1
                5 -> 2
                8 -> 3
                else -> 0
            })

            btnSetupRover.setOnClickListener(ActionClickListener(5, this@SetupRoverFragment))
        }
    }
}
