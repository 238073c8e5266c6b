/*
 * Edits the receiver's base-station setup. onViewCreated fills the form from the shared
 * GnssConnectionService.deviceManager settings, wires the buttons and registers the fragment as a
 * session listener. The two activity launchers store the picked Wi-Fi and NTRIP ids straight into
 * those settings. The position buttons fill the coordinate fields from the current NMEA fix, a
 * coordinate sheet or an antenna-height dialog. apply() checks the form, copies it into the same
 * settings object and pushes it; the write callback, a disconnect or a failed connection then
 * leaves the screen, and onDestroyView removes the listener.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.gnss.AppDatabaseHolder
import app.gnss.GnssSettings
import app.gnss.NmeaParser
import app.gnss.SessionController
import java.util.Locale
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.GnssStatus
import np.com.aviyaan.gnsssetup.NmeaFixQuality
import np.com.aviyaan.gnsssetup.activities.NtripListActivity
import np.com.aviyaan.gnsssetup.activities.WifiSettingActivity
import np.com.aviyaan.gnsssetup.databinding.FragmentSetupBaseBinding
import np.com.aviyaan.gnsssetup.dialogs.AntennaHeightCalculatorDialog
import np.com.aviyaan.gnsssetup.fragments.sheets.SetCoordinateSheet

class SetupBaseFragment : Fragment(), SessionController {

    /**
     * Assigned in onCreateView; because it is lateinit, any read before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSetupBaseBinding

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. The Wi-Fi list reports its pick here, the NTRIP list below.
     */
    val wifiPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it?.resultCode == Activity.RESULT_OK) {
            // The id goes into the shared settings object at once, before apply() runs, so it
            // stays there even if the form is never applied; a missing extra falls back to 0.
            GnssConnectionService.deviceManager.settings.wifiId = it.data!!.getIntExtra(WifiSettingActivity.EXTRA_WIFI_ID, 0)
            showPicks()
        }
    }

    /**
     * Same flow as wifiPickLauncher, storing the picked NTRIP id instead.
     */
    val ntripPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it?.resultCode == Activity.RESULT_OK) {
                GnssConnectionService.deviceManager.settings.ntripId = it.data!!.getIntExtra(NtripListActivity.EXTRA_NTRIP_ID, 0)
                showPicks()
            }
        }

    /** The chosen Wi-Fi network's SSID and NTRIP caster, as stored in the settings. */
    fun showPicks() {
        val settings = GnssConnectionService.deviceManager.settings
        // Each id is looked up in the app database; an id with no matching row shows the "none"
        // text instead of an SSID or an address:port/mountpoint string.
        binding.txtWiFi.text = AppDatabaseHolder.database.wifiSettingBinding().findWifiSettingById(settings.wifiId)?.ssid ?: "Wi-Fi: none"
        binding.txtNtrip.text = AppDatabaseHolder.database.ntripServerBinding().findById(settings.ntripId)?.let { "${it.address}:${it.port}/${it.mountpoint}" } ?: "NTRIP: none"
    }

    override fun onSettingsWriteCompleted() {
        Toast.makeText(requireContext(), "Settings Applied.", Toast.LENGTH_SHORT).show()

        val deviceManager = GnssConnectionService.deviceManager
        // An NTRIP base has to reconnect to pick up the new settings
        if (deviceManager.settings.isNtripBase) {
            deviceManager.disconnect()
        }
        // The screen is left only after the device confirms the write, so the form stays open if
        // the push never completes.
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
        // Handled the same way as onDisconnected().
        Toast.makeText(requireContext(), "Instrument disconnected!", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun onBleDeviceListUpdated() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetupBaseBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with addListener in onViewCreated, so the device manager stops calling a fragment
        // whose view and binding are gone.
        GnssConnectionService.deviceManager.removeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val deviceManager = GnssConnectionService.deviceManager

        binding.apply {
            txtLatitude.setText(deviceManager.settings.baseLatitude.toString())
            txtLongitude.setText(deviceManager.settings.baseLongitude.toString())
            txtElevation.setText(deviceManager.settings.baseElevation.toString())
            txtAntennaHt.setText(deviceManager.settings.baseAntennaHeight.toString())
            chkRadio.isChecked = deviceManager.settings.radioEnabled
            chkWiFiNtrip.isChecked = deviceManager.settings.isNtripBase
            // Position 0 is UBX+NMEA, 1 is RTCM.
            spnDataFormat.setSelection(if (deviceManager.settings.enableUbxOutput) 0 else 1)
            showPicks()

            btnSelectWiFi.setOnClickListener {
                wifiPickLauncher.launch(Intent(requireContext(), WifiSettingActivity::class.java))
            }

            btnSelectNtrip.setOnClickListener {
                ntripPickLauncher.launch(Intent(requireContext(), NtripListActivity::class.java))
            }

            // The NTRIP block is shown only for an NTRIP base.
            if ( deviceManager.settings.isNtripBase) {
                ntripLayout.visibility = View.VISIBLE
            } else {
                ntripLayout.visibility = View.GONE
            }

            chkRadio.setOnCheckedChangeListener { _, isChecked ->

            }

            chkWiFiNtrip.setOnCheckedChangeListener { _, isChecked ->
                ntripLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }

            btnCalcHt.setOnClickListener {
                AntennaHeightCalculatorDialog().apply {
                    // The dialog's height is formatted with a dot and three decimals whatever the
                    // device locale, so apply() can parse it; for example, 1.23456 becomes
                    // "1.235". The lambda returns true.
                    HeightChanged = { txtAntennaHt.setText(String.format(Locale.ROOT, "%.3f", it)); true }
                }.show(parentFragmentManager, "AntennaHeightCalculatorDialog")
            }

            btnEnterXYZ.setOnClickListener {
                // Only the text fields change; nothing reaches the settings until apply() reads
                // them.
                SetCoordinateSheet().apply { onCoordinateInput = { p -> fillPosition(p.latitude, p.longitude, p.height) } }
                    .show(parentFragmentManager, "SetCoordinateSheet")
            }

            // Registered while the view exists and removed again in onDestroyView.
            deviceManager.addListener(this@SetupBaseFragment)

            btnCurrentPos.setOnClickListener {
                // Refused while the receiver already runs as a base (it then streams no fix of
                // its own), and when there is no fix.
                val hasStarted = !deviceManager.settings.isRover
                if (hasStarted) {
                    Toast.makeText(requireContext(), "Base already started!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (NmeaParser.fixType == NmeaFixQuality.Invalid) {
                    Toast.makeText(requireContext(), "No position fix!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The ellipsoidal height, as NmeaParser hands it to its listeners.
                fillPosition(NmeaParser.latitude, NmeaParser.longitude, NmeaParser.altitude + NmeaParser.geoidSeparation)
            }

            // apply() does all checks and the push; nothing is sent until this button is pressed.
            btnApply.setOnClickListener { apply() }
        }
    }

    /**
     * Writes only the three text fields; the settings change only when apply() reads them back.
     */
    fun fillPosition(latitude: Double, longitude: Double, height: Double) {
        binding.txtLatitude.setText(latitude.toString())
        binding.txtLongitude.setText(longitude.toString())
        binding.txtElevation.setText(height.toString())
    }

    /**
     * Reads the form into the settings and sends BASE|... or NTRIP|...; onSettingsWriteCompleted()
     * follows the write.
     */
    fun apply() {
        // Checked first, so the settings are not touched while no instrument is connected.
        if (!GnssConnectionService.isConnected) {
            Toast.makeText(requireContext(), "Instrument not connected!", Toast.LENGTH_SHORT).show()
            return
        }
        val values = listOf(binding.txtLatitude, binding.txtLongitude, binding.txtElevation, binding.txtAntennaHt)
            .map { it.text.toString().toDoubleOrNull() }
        if (values.contains(null)) {
            Toast.makeText(requireContext(), "Invalid Settings", Toast.LENGTH_SHORT).show()
            return
        }
        val settings = GnssConnectionService.deviceManager.settings
        // The Wi-Fi and NTRIP picks are required only when the NTRIP checkbox is ticked; a base
        // without NTRIP skips this check.
        if (binding.chkWiFiNtrip.isChecked && (AppDatabaseHolder.database.wifiSettingBinding().findWifiSettingById(settings.wifiId) == null || settings.getNtripMount() == null)) {
            Toast.makeText(requireContext(), "Select a Wi-Fi network and an NTRIP caster!", Toast.LENGTH_SHORT).show()
            return
        }
        // The shared settings object is changed in place before isValid() runs, so a form that
        // fails validation still leaves these values in it, though nothing is pushed.
        settings.isRover = false
        settings.isNtripBase = binding.chkWiFiNtrip.isChecked
        // The !! cannot throw because values was checked for null above; the indexes follow the
        // list order: latitude, longitude, elevation, antenna height.
        settings.baseLatitude = values[0]!!
        settings.baseLongitude = values[1]!!
        settings.baseElevation = values[2]!!
        settings.baseAntennaHeight = values[3]!!
        settings.radioEnabled = binding.chkRadio.isChecked
        // The NTRIP command's last field: 1 = UBX+NMEA, 0 = RTCM.
        val ubx = binding.spnDataFormat.selectedItemPosition == 0
        // Spinner position 0 turns on UBX and NMEA output and turns off RTCM; any other position
        // does the reverse.
        settings.enableUbxOutput = ubx
        settings.enableNmeaOutput = ubx
        settings.enableRtcmOutput = !ubx
        if (settings.isValid()) {
            Toast.makeText(requireContext(), "Sending settings...", Toast.LENGTH_SHORT).show()
            GnssConnectionService.deviceManager.pushSettings()
        } else {
            Toast.makeText(requireContext(), "Invalid Settings", Toast.LENGTH_SHORT).show()
        }
    }
}
