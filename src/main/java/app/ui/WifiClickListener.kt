/*
 * Handles clicks in the Wi-Fi dialog by kind: 0 toggles password visibility, 1 starts a network
 * scan, and any other kind saves the SSID and password. Saving updates the row for the dialog's
 * WifiId if it exists. Otherwise it inserts a new row, unless findIdBySsid reports that the SSID
 * is already stored. A successful save calls the dialog's dismissListener and then dismisses the
 * dialog.
 */
package app.ui

import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import app.gnss.AppDatabaseHolder
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog

class WifiClickListener(private val fragment: WifiDialog, private val kind:Int):
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when(kind){
            0 -> {
                if (fragment.binding.txtPassword.getTransformationMethod() is HideReturnsTransformationMethod) {
                    fragment.binding.txtPassword.setTransformationMethod(
                        PasswordTransformationMethod.getInstance()
                    )
                } else {
                    fragment.binding.txtPassword.setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance()
                    )
                }
            }
            1 -> {
                fragment.binding.scanningLayout.visibility = View.VISIBLE
                // The receiver is registered before the scan starts, so the results broadcast can
                // be received once it arrives.
                fragment.requireContext().registerReceiver(fragment.wifiScanReceiver, IntentFilter().apply {
                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                })
                // When startScan returns false, ListWiFi is called at once instead of waiting for
                // the broadcast.
                if(!fragment.wifiManager.startScan())
                    fragment.ListWiFi()
            }
            else -> {
                val setting = AppDatabaseHolder.database.wifiSettingBinding().findWifiSettingById(fragment.WifiId)
                if(setting != null){
                    setting.ssid = fragment.binding.txtSsid.text.toString()
                    setting.password = fragment.binding.txtPassword.text.toString()
                    AppDatabaseHolder.database.wifiSettingBinding().updateWifiSettings(setting)
                    Toast.makeText(fragment.requireContext(), "Wi-Fi Connection Updated!", Toast.LENGTH_SHORT).show()
                }else{
                    val wifiSetting = WiFiSetting(
                        0,
                        fragment.binding.txtSsid.text.toString(),
                        fragment.binding.txtPassword.text.toString()
                    )
                    // A result of 0 means no stored setting has this SSID; otherwise a toast is
                    // shown and return leaves the dialog open with its input.
                    if(AppDatabaseHolder.database.wifiSettingBinding().findIdBySsid(fragment.binding.txtSsid.text.toString()) == 0) {
                        AppDatabaseHolder.database.wifiSettingBinding().insertWifiSettings(wifiSetting)
                        Toast.makeText(fragment.requireContext(), "Wi-Fi Connection Added!", Toast.LENGTH_SHORT).show()
                    }else {
                        Toast.makeText(fragment.requireContext(), "Wi-Fi Connection with same name exists!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // dismissListener runs after the database write and before the dialog closes.
                fragment.dismissListener()
                fragment.dlg.dismiss()
            }
        }
    }
}
