/*
 * Runs the connection screen: it lists scanned devices in a spinner, connects or disconnects the
 * chosen one through GnssConnectionService's device manager, and shows the receiver's settings and
 * live status as text. The fragment registers itself with the manager as a SessionController in
 * onViewCreated and removes itself in onDestroyView, so the manager's callbacks reach it only
 * between those two points. Each state callback refreshes its labels and then calls
 * updateControls, the one place that enables buttons from the connection state and
 * firmwareVersion.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.gnss.AppDatabaseHolder
import app.gnss.GnssSettings
import app.gnss.SessionController

import np.com.aviyaan.gnsssetup.databinding.FragmentConnectBinding

import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.GnssStatus
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.dialogs.AntennaHeightCalculatorDialog
import np.com.aviyaan.gnsssetup.dialogs.BaudRateDialog

class ConnectFragment: Fragment(), SessionController {
    lateinit var deviceAdapter: ArrayAdapter<String>
    /**
     * Holds the last version delivered through onSettingsChanged. onDisconnected does not reset
     * it, so after a reconnect the old device's value is used until new settings arrive.
     */
    var firmwareVersion = 0
    lateinit var binding: FragmentConnectBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View
    {
        // Every other method reads binding, so none of them may run before this assignment.
        binding = FragmentConnectBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scan indicator starts hidden and is shown only by a refresh click or a device list
        // update made while the connector is scanning.
        showProgress(false)
        loadDevices()
        updateControls()
        binding.btnRefreshDevices.setOnClickListener {
            GnssConnectionService.deviceManager.requestDevice(requireContext())
            // isScanning is read right after the request; if scanning starts or stops later,
            // onBleDeviceListUpdated corrects the indicator.
            showProgress(GnssConnectionService.deviceManager.connector.isScanning)
        }
        binding.btnRecord.setOnClickListener {
            GnssConnectionService.deviceManager.toggleRecording()
        }
        binding.btnConnect.setOnClickListener {
            if (!GnssConnectionService.isConnected) {
                // getOrNull yields null when no item is selected (position -1) or the position is
                // past the list. With two pending devices, position 2 gives null and the click
                // does nothing.
                GnssConnectionService.peripheral = GnssConnectionService.deviceManager.pending.getOrNull(binding.spnDevices.selectedItemPosition) ?: return@setOnClickListener
                GnssConnectionService.deviceManager.connect(requireContext())
            } else {
                // While connected, this button carries the Disconnect label set by updateControls,
                // so a click tears the service down instead.
                GnssConnectionService.deviceManager.destroyService()
            }
        }
        val manager = GnssConnectionService.deviceManager
        // Must be balanced by removeListener in onDestroyView.
        manager.addListener(this)
        val navController = findNavController()
        binding.btnSetupRover.setOnClickListener {
            navController.navigate(R.id.go_gpio)
        }
        binding.btnSetupBase.setOnClickListener {
            navController.navigate(R.id.go_settings)
        }
        // If already connected, show the current settings without waiting for onSettingsChanged.
        if (GnssConnectionService.isConnected) {
            displaySettings(manager.settings)
        }
        binding.btnCoordinateConverter.setOnClickListener {
            np.com.aviyaan.gnsssetup.fragments.sheets.CoordinateConverterSheet().show(parentFragmentManager, "CoordinateConverter")
        }
        binding.btnUart2.setOnClickListener {
            BaudRateDialog().show(parentFragmentManager, "BaudRateDialog")
        }
        binding.btnWiFiMode.setOnClickListener {
            // Disabled at once to block a second Wi-Fi mode request. updateControls enables it
            // again whenever it runs with the conditions still met.
            binding.btnWiFiMode.isEnabled = false
            Thread {
                // Runs on a plain background thread so the switch does not block the click handler
                // on the main thread.
                GnssConnectionService.deviceManager.switchToWifiMode()
            }.start()
        }
        binding.btnAntHtCalculator.setOnClickListener {
            AntennaHeightCalculatorDialog().show(parentFragmentManager, "AntennaHeightCalculatorDialog")
        }
    }

    override fun onSettingsWriteCompleted() {}



    override fun onSettingsChanged(settings: GnssSettings) {
        // Stored before updateControls runs so the Wi-Fi mode check sees the new version.
        firmwareVersion = settings.firmwareVersion
        displaySettings(
                settings
        )
        updateControls()
    }

    override fun onDisconnected() {
        // Clears every status label filled by onStatusChanged and displaySettings, so no data from
        // the closed session stays on screen.
        binding.btnConnect.isEnabled = true
        binding.lblStatus.text = getString(R.string.disconnected_text)
        binding.textView4.text = ""
        binding.textView3.text = ""
        binding.lblPosStatus.text = ""
        binding.lblPosStatus.visibility = View.GONE
        updateControls()
    }

    override fun onStatusChanged(status: GnssStatus) {
        val sb = StringBuilder()
        if (status.sdCardRecording) {
            sb.append("Recording File: ${status.recordingFileName}")
            sb.append('\n')
        }
        else {
            sb.append("SD Card not recording")
            sb.append('\n')
        }
        binding.textView3.text = "Battery: ${status.batteryLevel}% (${status.battery} V)"
        // A blank message hides the label entirely rather than leaving an empty line.
        if (status.message.isNotBlank()) {
            binding.lblPosStatus.text = status.message.trim()
            binding.lblPosStatus.visibility = View.VISIBLE
        }
        else {
            binding.lblPosStatus.visibility = View.GONE
        }
        // Both branches end the text with '\n', and trim removes it.
        binding.textView4.text = sb.toString().trim()
        var outputStatus = "COM2: ${status.uart2BaudRate}"
        // For a baud rate of 115200 with output enabled, the button reads "COM2: 115200\nOUTPUT
        // ON".
        outputStatus = if (status.uart2OutputEnabled) {
            outputStatus + "\nOUTPUT ON"
        }
        else {
            outputStatus + "\nOUTPUT OFF"
        }
        binding.btnUart2.text = outputStatus
        if (status.sdCardRecording) {
            binding.btnRecord.text = "RECORD\nON"
        }
        else {
            binding.btnRecord.text = "RECORD\nOFF"
        }

    }

    override fun onConnected() {
        binding.btnConnect.isEnabled = true
        binding.lblStatus.text = ""
        updateControls()
    }

    override fun onConnectionFailed() {
        // Unlike the other callbacks, this one posts its view work to the UI thread, and it does
        // nothing if the fragment has no activity.
        activity?.runOnUiThread { updateControls() }
    }

    override fun onBleDeviceListUpdated() {
        loadDevices()
        showProgress(GnssConnectionService.deviceManager.connector.isScanning)
    }

    fun showProgress(visible: Boolean) {
        // INVISIBLE keeps the views' layout space, so the screen does not shift when scanning
        // toggles.
        val visibilityStatus = if (visible) { View.VISIBLE } else { View.INVISIBLE }
        binding.pbar.visibility = visibilityStatus
        binding.lblScanning.visibility = visibilityStatus
    }

    /**
     * A new adapter is built from the manager's pending devices each time, so
     * onBleDeviceListUpdated() can call this to refresh the spinner.
     */
    fun loadDevices() {
        val context = requireContext()
        val devices = GnssConnectionService.deviceManager.pending
        val deviceNames = devices.map { it.displayName() }
        // toList copies the names, so later changes to pending do not reach this adapter until
        // loadDevices runs again.
        deviceAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                deviceNames.toList()
        )
        binding.spnDevices.adapter = deviceAdapter
    }

    fun displaySettings(settings: GnssSettings) {
        // Settings are shown only while connected; otherwise the status label falls back to the
        // disconnected text.
        if (!GnssConnectionService.isConnected) {
            binding.lblStatus.text = getString(R.string.disconnected_text)
            binding.textView4.text = ""
        }
        else {
            val builder = StringBuilder("Firmware Version: ")
            builder.append(settings.firmwareVersion)
            builder.append('\n')
            builder.append("Receiver Mode: ")
            builder.append(if (settings.isRover) "Rover" else "Base")
            builder.append('\n')
            builder.append("Internal Radio: ")
            builder.append(if (settings.radioEnabled) "On" else "Off")
            builder.append('\n')
            // Rover mode lists the output format and rate, and base mode lists the fixed position
            // and NTRIP details.
            if (settings.isRover) {
                builder.append("Data Format: ")
                // Both outputs enabled give "NMEA+UBX", one gives its own name, and neither gives
                // "None".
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
                // A roverRate of 5 shows as "Data Rate: 5Hz".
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
                // The second newline leaves a blank line between the position block and the NTRIP
                // block.
                builder.append('\n')
                if (settings.isNtripBase) {
                    builder.append("Wi-Fi NTRIP: On")
                    builder.append('\n')
                    // The database lookup runs on the calling thread. If no Wi-Fi setting matches
                    // wifiId, the template prints "null".
                    builder.append("Wi-Fi SSID: ${ AppDatabaseHolder.database.wifiSettingBinding().findWifiSettingById(settings.wifiId)?.ssid }")
                    builder.append('\n')
                    // getNtripMount is called once for each field, and if it returns null every
                    // field prints "null".
                    builder.append("Address: ${settings.getNtripMount()?.address}")
                    builder.append('\n')
                    builder.append("Port: ${settings.getNtripMount()?.port}")
                    builder.append('\n')
                    builder.append("Mount Point: ${settings.getNtripMount()?.mountpoint}")
                    builder.append('\n')
                    builder.append("Password: ${settings.getNtripMount()?.password}")
                    builder.append('\n')
                }
                else {
                    builder.append("Wi-Fi NTRIP: Off")
                    builder.append('\n')
                }
            }
            // Only this branch posts to the UI thread. The disconnected branch above sets its
            // labels directly.
            requireActivity().runOnUiThread {
                binding.lblStatus.text = builder.toString().trim()
            }
        }
    }

    fun updateControls() {
        val connected = GnssConnectionService.isConnected
        // The Wi-Fi mode control is enabled only while connected and once firmwareVersion is
        // at least 9. It stays disabled until onSettingsChanged has supplied a value, since
        // firmwareVersion starts at 0.
        binding.btnWiFiMode.isEnabled = connected && firmwareVersion >= 9
        binding.btnRecord.isEnabled = connected
        binding.btnUart2.isEnabled = connected
        // The connect button doubles as the disconnect button, and its click handler takes the
        // same branch from isConnected.
        binding.btnConnect.text = if (connected) ("Disconnect") else ("Connect")
        // Device choice and rescanning are locked while connected, so the selected peripheral
        // cannot change mid-session.
        binding.spnDevices.isEnabled = !connected
        binding.btnRefreshDevices.isEnabled = !connected
        binding.btnSetupBase.isEnabled = connected
        binding.btnSetupRover.isEnabled = connected

    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so the manager stops calling methods that
        // write to this binding.
        GnssConnectionService.deviceManager.removeListener(this)
        super.onDestroyView()
    }
}
