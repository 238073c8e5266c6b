/*
 * Lets the user add or edit a saved Wi-Fi network (SSID and password) kept through appDb's
 * wifiSettingBinding. If getWiFiByID finds a row for WifiId, the fields are prefilled and Save
 * updates that row; otherwise Save inserts a new row unless another entry already uses the SSID.
 * The scan button registers wifiScanReceiver and starts a scan. Each result broadcast calls
 * ListWiFi, which opens a chooser of non-blank SSIDs that fills in the SSID field. After a
 * successful save, dismissListener runs and then the dialog closes.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.databinding.FragmentWifiDialogBinding

class WifiDialog : DialogFragment() {

    lateinit var binding: FragmentWifiDialogBinding
    lateinit var dlg: AlertDialog
    /**
     * Set this before the dialog is created, since both onCreateDialog and Save_Click look the row
     * up by it.
     */
    var WifiId: Int = 0
    /**
     * Runs only after a successful save, not on Cancel or on a duplicate-name failure.
     */
    var dismissListener: () -> Unit = {}
    val wifiManager =
        App.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Stops several scan broadcasts from stacking up choosers; it stays true while a chooser is
     * open and is reset when that chooser is dismissed.
     */
    var resultsShown: Boolean = false

    val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ListWiFi()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentWifiDialogBinding.inflate(requireActivity().layoutInflater)
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setTitle("Wi-Fi Connection")
        alertDialogBuilder.setView(binding.root)


        alertDialogBuilder.setPositiveButton("Save", null)
        alertDialogBuilder.setNegativeButton("Cancel", null)

        dlg = alertDialogBuilder.create()

        // The positive button exists only once the dialog is shown. Giving it its own listener
        // skips AlertDialog's automatic dismiss, so the dialog stays open when Save_Click returns
        // early and closes only through its explicit dismiss.
        dlg.setOnShowListener {
            val b: Button = dlg.getButton(AlertDialog.BUTTON_POSITIVE)
            b.setOnClickListener {
                Save_Click()
            }
        }

        binding.scanningLayout.visibility = View.GONE
        binding.btnShowWifiPwd.setOnClickListener {
            // The first tap shows the password unless the field already uses
            // HideReturnsTransformationMethod; each later tap flips between plain and masked text.
            if (binding.txtPassword.transformationMethod is HideReturnsTransformationMethod)
                binding.txtPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            else
                binding.txtPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
        }

        binding.btnScanWiFi.setOnClickListener {
            binding.scanningLayout.visibility = View.VISIBLE

            //Scan for wifi
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            requireContext().registerReceiver(wifiScanReceiver, intentFilter)

            // If the system does not accept the scan request, the broadcast may never come, so the
            // last cached results are listed at once.
            if (!wifiManager.startScan()) {
                ListWiFi()
            }
        }

        // Prefills the fields for editing; when no row is found, the fields keep their layout
        // defaults.
        val wifiSetting = appDb.wifiSettingBinding().getWiFiByID(WifiId)

        if (wifiSetting != null) {
            binding.txtSsid.setText(wifiSetting.ssid)
            binding.txtPassword.setText(wifiSetting.password)
        }

        return dlg
    }

    /** The scan receiver goes with the dialog; registerReceiver is called per scan tap, if at all. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try { context?.unregisterReceiver(wifiScanReceiver) } catch (e: IllegalArgumentException) { }
    }

    fun Save_Click() {
        // Looked up again at save time, so a matching row is updated and an insert happens only
        // when none is found.
        val wifiSetting = appDb.wifiSettingBinding().getWiFiByID(WifiId)

        if (wifiSetting != null) {
            wifiSetting.ssid = binding.txtSsid.text.toString()
            wifiSetting.password = binding.txtPassword.text.toString()
            appDb.wifiSettingBinding().update(wifiSetting)

            Toast.makeText(requireContext(), "Wi-Fi Connection Updated!", Toast.LENGTH_SHORT)
                .show()
        } else {
            //check if wifi with same name exists or not
            if (appDb.wifiSettingBinding().getWifiId(binding.txtSsid.text.toString()) != 0) {
                Toast.makeText(
                    requireContext(),
                    "Wi-Fi Connection with same name exists!",
                    Toast.LENGTH_SHORT
                ).show()

                return
            }
            val wifi =
                WiFiSetting(
                    ssid = binding.txtSsid.text.toString(),
                    password = binding.txtPassword.text.toString()
                )

            appDb.wifiSettingBinding().insertAll(wifi)

            Toast.makeText(requireContext(), "Wi-Fi Connection Added!", Toast.LENGTH_SHORT)
                .show()
        }

        // Called before dismiss, so the listener runs while the dialog is still attached.
        dismissListener()
        dlg.dismiss()
    }

    fun ListWiFi() {
        try {
            // Runs on every call, so the progress layout is hidden even when a chooser is already
            // open.
            binding.scanningLayout.visibility = View.GONE
            if (resultsShown)
                return
            resultsShown = true
            val results: List<ScanResult> = wifiManager.scanResults

            val wifi_chooser = AlertDialog.Builder(requireContext())
            wifi_chooser.setTitle("Choose a Wi-Fi network")
            wifi_chooser.setOnDismissListener { resultsShown = false }

            // Blank SSIDs are dropped before indexing. For example, SSIDs ["Home", "", "Lab"]
            // become ["Home", "Lab"], and tapping item 1 sets "Lab". A network seen from several
            // access points appears once per result.
            val wifis = results.asSequence()
                .map { it.SSID }
                .filter { s -> s.isNotBlank() }
                .toList()
                .toTypedArray()
            wifi_chooser.setItems(wifis) { dialogInterface, i ->
                binding.txtSsid.setText(wifis[i])
            }

            wifi_chooser.create().show()
        } catch (e: Exception) {
            binding.scanningLayout.visibility = View.GONE
            e.printStackTrace()
        }
    }
}
