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
import app.ui.binding.ContentFormBinding
import app.gnss.BufferSegment
import app.gnss.GnssSettings
import app.gnss.SessionController
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.R

/**
 * Form for the base station settings. It listens to the shared device manager only while its view
 * exists, and leaves the screen when a session starts, stops or is flushed.
 */
class SetupBaseFragment : Fragment(), SessionController {

    lateinit var binding: ContentFormBinding

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. Settings, fleet and advanced screens all report back here.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it?.resultCode == Activity.RESULT_OK) {
            Toast.makeText(requireContext(), "Settings Applied.", Toast.LENGTH_SHORT).show()

            // Applies the same rule as start(): only an OK result leaves the screen, and an NTRIP
            // base is disconnected first.
            if (GnssConnectionService.deviceManager.settings.ntripBase) GnssConnectionService.deviceManager.disconnect()
            findNavController().navigateUp()
        }
    }

    val connectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it?.resultCode == Activity.RESULT_OK) {

            }
        }

    override fun start() {
        Toast.makeText(requireContext(), "Settings Applied.", Toast.LENGTH_SHORT).show()

        val deviceManager = GnssConnectionService.deviceManager
        // An NTRIP base has to reconnect to pick up the new settings
        if (deviceManager.settings.ntripBase) {
            deviceManager.disconnect()
        }
        findNavController().navigateUp()
    }

    override fun setKeys(settings: GnssSettings) {

    }

    override fun setSession(status: BufferSegment) {

    }

    override fun stop() {
        // Treated as a disconnect: the form closes rather than showing stale settings.
        Toast.makeText(requireContext(), "Instrument disconnected!", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun reset() {

    }

    override fun flush() {
        // Handled the same way as stop().
        Toast.makeText(requireContext(), "Instrument disconnected!", Toast.LENGTH_SHORT).show()
        findNavController().navigateUp()
    }

    override fun close() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContentFormBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Undoes the addListener in onViewCreated, so session callbacks stop once the view is
        // gone.
        GnssConnectionService.deviceManager.removeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val deviceManager = GnssConnectionService.deviceManager

        binding.apply {
            // Filled once from the current settings. Later changes only show after the view is
            // rebuilt.
            totalText.setText(deviceManager.settings.baseLatitude.toString())
            footerBar.setText(deviceManager.settings.baseLongitude.toString())
            quantityText.setText(deviceManager.settings.baseElevation.toString())
            priceText.setText(deviceManager.settings.baseAntennaHeight.toString())
            firstButton.isChecked = deviceManager.settings.radioEnabled
            secondButton.isChecked = deviceManager.settings.ntripBase

            centerDivider.setOnClickListener {
                settingsLauncher.launch(Intent(requireContext(), SettingsActivity::class.java))
            }

            rightDivider.setOnClickListener {
                settingsLauncher.launch(Intent(requireContext(), FleetActivity::class.java))
            }

            // The header bar is shown only for an NTRIP base.
            if ( deviceManager.settings.ntripBase) {
                headerBar.visibility = View.VISIBLE
            } else {
                headerBar.visibility = View.GONE
            }

            firstButton.setOnCheckedChangeListener { _, isChecked ->

            }

            secondButton.setOnCheckedChangeListener { _, isChecked ->

            }

            leftDivider.setOnClickListener {
                settingsLauncher.launch(Intent(requireContext(), AdvancedSettingsActivity::class.java))
            }

            cancelButton.setOnClickListener {
                findNavController().navigateUp()
            }

            // Added only after the form is filled, and removed in onDestroyView.
            deviceManager.addListener(this@SetupBaseFragment)

            okButton.setOnClickListener {
                // Starting is refused while settings.base is already set, and the connection
                // screen is not opened.
                val hasStarted = deviceManager.settings.base
                if (hasStarted) {
                    Toast.makeText(requireContext(), "Base already started!", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                connectionLauncher.launch(Intent(requireContext(), ConnectionActivity::class.java).apply {
                    // Tells the connection screen which fragment to host, keyed by
                    // BareActivity.fragment.
                    putExtra(BareActivity.fragment, BaseFragment::class.java.simpleName)
                })
            }

            helpButton.setOnClickListener {
                findNavController().navigate(R.id.action_setupBaseFragment_to_helpFragment)
            }
        }
    }
}
