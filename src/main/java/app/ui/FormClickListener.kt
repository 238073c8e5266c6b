/*
 * Handles clicks inside the NTRIP form: kind 0 toggles password visibility, and any other kind
 * saves the form to the database. Saving first checks the port. It then updates the row for the
 * fragment's connectionId if one exists. Otherwise it inserts a new row, unless findIdByAddress
 * finds a match for the port, address and mountpoint. Only a successful update or insert calls the
 * fragment's onSaved and dismisses its dialog; every failure returns early and leaves the dialog
 * open with its input.
 */
package app.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import app.gnss.AppDatabaseHolder
import np.com.aviyaan.gnsssetup.NtripServer

class FormClickListener(private val fragment: NtripDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                // Any method other than HideReturns switches to visible text, so a field showing
                // dots becomes readable and a readable one goes back to dots.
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
            else -> {
                // A port that is not a number keeps the dialog open with its input.
                if (fragment.binding.txtPort.text.toString().toIntOrNull() == null) {
                    Toast.makeText(fragment.requireContext(), "Invalid Port.", Toast.LENGTH_SHORT).show()
                    return
                }
                // A row found for connectionId means edit mode: its fields are overwritten in
                // place and written back with an update.
                val row = AppDatabaseHolder.database.ntripServerBinding().findById(fragment.connectionId)
                if(row != null){
                    row.address = fragment.binding.txtAddress.text.toString()
                    // The port field was checked above, so toInt does not throw.
                    row.port = fragment.binding.txtPort.text.toString().toInt()
                    row.mountpoint = fragment.binding.txtMountpoint.text.toString()
                    row.password = fragment.binding.txtPassword.text.toString()
                    AppDatabaseHolder.database.ntripServerBinding().updateNtripServers(row)
                    Toast.makeText(fragment.requireContext(), "NTRIP Caster Updated!", Toast.LENGTH_SHORT).show()
                }else{
                    val ntripServer = NtripServer(
                        address = fragment.binding.txtAddress.text.toString(),
                        mountpoint = fragment.binding.txtMountpoint.text.toString(),
                        id = 0,
                        port = fragment.binding.txtPort.text.toString().toInt(),
                        password = fragment.binding.txtPassword.text.toString()
                    )
                    // A result of 0 from findIdByAddress is taken to mean no caster with this
                    // port, address and mountpoint is stored yet; any other result shows a toast
                    // and returns without saving.
                    if(AppDatabaseHolder.database.ntripServerBinding().findIdByAddress(fragment.binding.txtPort.text.toString().toInt(), fragment.binding.txtAddress.text.toString(), fragment.binding.txtMountpoint.text.toString()) == 0) {
                        AppDatabaseHolder.database.ntripServerBinding()
                            .insertNtripServers(ntripServer)
                        Toast.makeText(fragment.requireContext(), "NTRIP Caster Added!", Toast.LENGTH_SHORT).show()
                    }else {
                        Toast.makeText(fragment.requireContext(), "NTRIP Caster with same settings exists!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // onSaved runs after the database write, so anything it reads already sees the new
                // or updated row.
                fragment.onSaved()
                fragment.dlg.dismiss()
            }
        }
    }
}
