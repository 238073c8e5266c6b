package np.com.aviyaan.gnsssetup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.gnss.AppDatabaseHolder
import gnss.DeviceStatus
import app.gnss.GnssSettings
import app.gnss.SessionController

import app.ui.binding.ContentFormBinding

import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R

class ConnectFragment: Fragment(), SessionController {
    lateinit var deviceAdapter: ArrayAdapter<String>
    var firmwareVersion = 0
    lateinit var binding: ContentFormBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View
    {
        binding = ContentFormBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgress(false)
        loadDevices()
        updateControls()
        binding.rightDivider.setOnClickListener {
            GnssConnectionService.manager.requestDevice(requireContext())
        }
        binding.leftDivider.setOnClickListener {
            GnssConnectionService.manager.startRecording()
        }
        binding.okButton.setOnClickListener {
            // The same button connects or disconnects depending on the current state.
            // updateControls sets its label to match.
            if (!GnssConnectionService.isConnected) {
                GnssConnectionService.manager.connect(requireContext())
            } else {
                GnssConnectionService.manager.destroyService()
            }
        }
        val manager = GnssConnectionService.manager
        // Registered here and removed in onDestroyView, so the manager only calls back while this
        // view and its binding exist.
        manager.addListener(this)
        val navController = findNavController()
        binding.firstButton.setOnClickListener {
            navController.navigate(R.id.go_gpio)
        }
        binding.centerDivider.setOnClickListener {
            navController.navigate(R.id.go_settings)
        }
        // If already connected, show the current settings without waiting for a setKeys callback.
        if (GnssConnectionService.isConnected) {
            displaySettings(manager.settings)
        }
        binding.cancelButton.setOnClickListener {
            // The button is disabled before the background thread starts so repeated taps don't
            // queue more cancels. manager.cancel() runs off the main thread.
            binding.cancelButton.isEnabled = false
            Thread {
                GnssConnectionService.manager.cancel()
            }.start()
        }
        binding.secondButton.setOnClickListener {
            Thread {
                GnssConnectionService.manager.toggleOutput()
            }.start()
        }
        binding.headerBar.setOnClickListener {
            // Disabled at once to block a second update request. updateControls enables it again
            // whenever it runs with the conditions still met.
            binding.headerBar.isEnabled = false
            Thread {
                GnssConnectionService.manager.updateFirmware()
            }.start()
        }
        binding.helpButton.setOnClickListener {
        }
    }

    override fun start() {}



    override fun setKeys(settings: GnssSettings) {
        // firmwareVersion is filled from retryCount, the same value displaySettings shows as
        // "Firmware Version", and updateControls reads it.
        firmwareVersion = settings.retryCount
        displaySettings(
                settings
        )
        updateControls()
    }

    override fun stop() {
        binding.okButton.isEnabled = true
        binding.totalText.text = getString(R.string.disconnected_text)
        binding.priceText.text = ""
        binding.titleText.text = ""
        binding.subtitleText.text = ""
        binding.subtitleText.visibility = View.GONE
        updateControls()
    }

    override fun setSession(status: DeviceStatus) {
        val sb = StringBuilder()
        if (status.recording) {
            sb.append("Recording File: ${status.recordingFile}")
            sb.append('\n')
        }
        else {
            sb.append("SD Card not recording")
            sb.append('\n')
        }
        binding.titleText.text = "Battery: ${status.battery}% (${status.voltage} V)"
        // A blank message hides the subtitle. Otherwise the trimmed message is shown.
        if (status.message.isNotBlank()) {
            binding.subtitleText.text = status.message.trim()
            binding.subtitleText.visibility = View.VISIBLE
        }
        else {
            binding.subtitleText.visibility = View.GONE
        }
        // trim() drops the trailing newline appended above.
        binding.priceText.text = sb.toString().trim()
        // For example, port 2 with output on gives "COM2: 2\nOUTPUT ON".
        var outputStatus = "COM2: ${status.port}"
        outputStatus = if (status.outputOn) {
            outputStatus + "\nOUTPUT ON"
        }
        else {
            outputStatus + "\nOUTPUT OFF"
        }
        binding.secondButton.text = outputStatus
        if (status.recording) {
            binding.leftDivider.text = "RECORD\nON"
        }
        else {
            binding.leftDivider.text = "RECORD\nOFF"
        }

    }

    override fun reset() {
        binding.okButton.isEnabled = true
        binding.totalText.text = ""
        updateControls()
    }

    override fun flush() {
        // If the fragment is detached, activity is null and this refresh is skipped.
        activity?.runOnUiThread { updateControls() }
    }

    override fun close() {
        loadDevices()
    }

    fun showProgress(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the layout from shifting when progress is toggled.
        val visibilityStatus = if (visible) { View.VISIBLE } else { View.INVISIBLE }
        binding.footerBar.visibility = visibilityStatus
        binding.quantityText.visibility = visibilityStatus
    }

    /**
     * A new adapter is built from the manager's pending devices each time, so close() can call
     * this to refresh the spinner.
     */
    fun loadDevices() {
        val context = requireContext()
        val devices = GnssConnectionService.manager.pending
        val deviceNames = devices.map { it.displayName() }
        deviceAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                deviceNames.toList()
        )
        binding.unitSpinner.adapter = deviceAdapter
    }

    fun displaySettings(settings: GnssSettings) {
        if (!GnssConnectionService.isConnected) {
            binding.totalText.text = getString(R.string.disconnected_text)
            binding.priceText.text = ""
        }
        else {
            val builder = StringBuilder("Firmware Version: ")
            builder.append(settings.retryCount)
            builder.append('\n')
            builder.append("Receiver Mode: ")
            builder.append(if (settings.isRover) "Rover" else "Base")
            builder.append('\n')
            builder.append("Internal Radio: ")
            builder.append(if (settings.radioEnabled) "On" else "Off")
            builder.append('\n')
            if (settings.isRover) {
                builder.append("Data Format: ")
                // There are four labels: NMEA+UBX when both outputs are on, one name when only one
                // is on, and None when neither is.
                if (settings.enableNmeaOutput && settings.enableUbxOutput) {
                    builder.append("NMEA+UBX")
                    builder.append('\n')
                }
                else if (settings.enableNmeaOutput) {
                    builder.append("NMEA")
                    builder.append('\n')
                }
                else if (settings.enableUbxOutput) {
                    builder.append("UBX")
                    builder.append('\n')
                }
                else {
                    builder.append("None")
                    builder.append('\n')
                }
                builder.append("Data Rate: ")
                builder.append(settings.roverRate)
                builder.append("Hz")
                builder.append('\n')
            }
            else {
                builder.append("Base Latitude: ${settings.baseLatitude}")
                builder.append('\n')
                builder.append("Base Longitude: ${settings.baseLongitude}")
                builder.append('\n')
                builder.append("Base Elevation: ${settings.baseElevation}")
                builder.append('\n')
                builder.append("Antenna Ht: ${settings.baseAntennaHeight}")
                builder.append('\n')
                // The second newline leaves a blank line before the NTRIP section. trim() later
                // removes the final trailing newline.
                builder.append('\n')
                if (settings.ntripBase) {
                    builder.append("Wi-Fi NTRIP: On")
                    builder.append('\n')
                    builder.append("Wi-Fi SSID: ${ AppDatabaseHolder.database.wifiSettings().find(settings.wifiId)?.ssid }")
                    builder.append('\n')
                    builder.append("Address: ${settings.ntripMount?.address}")
                    builder.append('\n')
                    builder.append("Port: ${settings.ntripMount?.port}")
                    builder.append('\n')
                    builder.append("Mount Point: ${settings.ntripMount?.mountpoint}")
                    builder.append('\n')
                    builder.append("Password: ${settings.ntripMount?.password}")
                    builder.append('\n')
                }
                else {
                    builder.append("Wi-Fi NTRIP: Off")
                    builder.append('\n')
                }
            }
            // The summary text is posted to the UI thread so displaySettings can be called from a
            // listener callback. The disconnected branch above sets its views directly.
            requireActivity().runOnUiThread {
                binding.totalText.text = builder.toString().trim()
            }
        }
    }

    fun updateControls() {
        val connected = GnssConnectionService.isConnected
        // The firmware-update control is enabled only while connected and once firmwareVersion is
        // at least 9. It stays disabled until setKeys has supplied a value, since firmwareVersion
        // starts at 0.
        binding.headerBar.isEnabled = connected && firmwareVersion >= 9
        binding.leftDivider.isEnabled = connected
        binding.secondButton.isEnabled = connected
        binding.okButton.text = if (connected) ("Disconnect") else ("Connect")
        // The device choice and the request button are only usable while disconnected. Everything
        // that needs a device is enabled only while connected.
        binding.unitSpinner.isEnabled = !connected
        binding.rightDivider.isEnabled = !connected
        binding.centerDivider.isEnabled = connected
        binding.firstButton.isEnabled = connected

    }

    override fun onDestroyView() {
        // Unregister before the view goes away; callbacks after this point would touch a binding
        // whose views are destroyed.
        GnssConnectionService.manager.removeListener(this)
        super.onDestroyView()
    }
}
