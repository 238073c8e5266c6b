/*
 * Lets the user add or edit a stored NTRIP caster record and pick a mountpoint from the caster's
 * source table. onCreateDialog builds the form and fills it from the record whose id is NtripId.
 * The scan button starts GetMountpointsTask, which sends an HTTP request in the background,
 * collects the STR mountpoint names and hands them to MountpointsReceived; that shows a picker
 * which writes the chosen name into the mountpoint field. Save_Click checks the port, then updates
 * or inserts the record, runs dismissListener and closes the dialog. NtripId must be set before
 * the dialog is created.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.Socket
import np.com.aviyaan.gnsssetup.NtripServer
import np.com.aviyaan.gnsssetup.appDb
import np.com.aviyaan.gnsssetup.databinding.FragmentNtripDialogBinding

class NtripDialog : DialogFragment() {
    lateinit var dlg:AlertDialog
    lateinit var binding:FragmentNtripDialogBinding
    /**
     * Runs only after a successful update or insert, not on Cancel or on a failed save.
     */
    var dismissListener : (() -> Unit)  = {}

    /**
     * Id of the record to edit. When no row matches it, the form starts empty and Save inserts a
     * new record.
     */
    var NtripId = 0

    /**
     * Called from onPostExecute on the main thread. A failed connection, a reply that is not a
     * source table and a table with no STR rows all give an empty list, so they all show the same
     * toast.
     */
    val MountpointsReceived = { mountpoints:ArrayList<String> ->
        if(mountpoints.size == 0) {
            Toast.makeText(context, "No mountpoints found!", Toast.LENGTH_SHORT).show()
        }
        else {
            val options = mountpoints.toTypedArray<CharSequence>()
            val dlg = AlertDialog.Builder(context)
            dlg.setItems(options, { _, index ->
                binding.txtMountpoint.setText(options[index])
            })
            dlg.create().show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentNtripDialogBinding.inflate(requireActivity().layoutInflater)

        val dlg = AlertDialog.Builder(requireActivity())
        dlg.setTitle("NTRIP Connection")
        dlg.setView(binding.root)
        // The listener is null here because the default handler would always close the dialog. The
        // real handler is attached in the show listener below.
        dlg.setPositiveButton("Save", null)
        dlg.setNegativeButton("Cancel", null)

        // Kept in a field so Save_Click can dismiss the dialog after a successful save.
        this.dlg = dlg.create()

        // Replace the positive button handler so the dialog only closes after a successful save
        this.dlg.setOnShowListener {
            (this.dlg.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener {
                Save_Click()
            }
        }

        binding.btnShowPwd.setOnClickListener {
            if(binding.txtPassword.transformationMethod is HideReturnsTransformationMethod)
                binding.txtPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            else
                binding.txtPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }

        binding.btnScanMountpoint.setOnClickListener {
            try {
                val host = binding.txtAddress.text.toString()
                // A port that is not a number throws here, and the catch below reports it as an
                // invalid address or port.
                val port = binding.txtPort.text.toString().toInt()

                // An IPv4 address typed with commas instead of dots
                var numCommas = 0
                for(i in host) if(i == ',') numCommas +=1

                val address = if(numCommas == 3) host.replace(',' , '.') else host

                Toast.makeText(context, "Getting Mountpoints", Toast.LENGTH_SHORT).show()
                // A new task is created on each click because an AsyncTask can execute only once.
                GetMountpointsTask(address, port, MountpointsReceived).execute()
            } catch (e: Exception) {
                Toast.makeText(context, "Invalid Address/Port.", Toast.LENGTH_SHORT).show()
            }
        }

        val ntrip = appDb.ntripServerBinding().getServerByID(NtripId)

        if(ntrip != null) {
            binding.txtAddress.setText(ntrip.address)
            binding.txtPort.setText(ntrip.port.toString())
            binding.txtMountpoint.setText(ntrip.mountpoint)
            binding.txtPassword.setText(ntrip.password)
        }

        return this.dlg
    }

    fun Save_Click() {
        // A port that is not a number keeps the dialog open with its input.
        if (binding.txtPort.text.toString().toIntOrNull() == null) {
            Toast.makeText(requireContext(), "Invalid Port.", Toast.LENGTH_SHORT).show()
            return
        }
        val ntrip = appDb.ntripServerBinding().getServerByID(NtripId)

        if(ntrip != null) { //update server
            ntrip.address = binding.txtAddress.text.toString()
            ntrip.port = binding.txtPort.text.toString().toInt()
            ntrip.mountpoint = binding.txtMountpoint.text.toString()
            ntrip.password = binding.txtPassword.text.toString()
            appDb.ntripServerBinding().update(ntrip)
            Toast.makeText(requireContext(), "NTRIP Caster Updated!", Toast.LENGTH_SHORT).show()
        }
        else {
            var ntrip = NtripServer(0,binding.txtAddress.text.toString(),binding.txtPort.text.toString().toInt() , binding.txtMountpoint.text.toString() , binding.txtPassword.text.toString())

            // The duplicate check matches address, port and mountpoint only, so a different
            // password still counts as a duplicate. A duplicate returns early and leaves the
            // dialog open.
            val _id =  appDb.ntripServerBinding().getNtripId(binding.txtAddress.text.toString(), binding.txtPort.text.toString().toInt() , binding.txtMountpoint.text.toString())
            if(_id != 0) { //already in db
                Toast.makeText(requireContext(), "NTRIP Caster with same settings exists!", Toast.LENGTH_SHORT).show()
                return;
            }

            appDb.ntripServerBinding().insertAll(ntrip)
            Toast.makeText(requireContext(), "NTRIP Caster Added!", Toast.LENGTH_SHORT).show()
        }

        // The listener runs before the dialog is dismissed.
        this.dismissListener()
        dlg.dismiss()
    }

    class GetMountpointsTask(var address:String, var port: Int , var callback:(list:ArrayList<String>) -> Unit): AsyncTask<String, Int, ArrayList<String>>() {
        override fun doInBackground(vararg params: String?): ArrayList<String> {
            var header = ArrayList<String>();

            header.add("GET / HTTP/1.0");
            header.add("User-Agent: NTRIP SWMAPS");
            header.add("Accept: */*");

            var socket: Socket? = null
            try {
                val inetAddr = InetAddress.getByName(address);
                socket = Socket(inetAddr, port);

                // A read that stalls for 10 seconds throws, and the exception path returns an
                // empty list.
                socket.soTimeout = 10000;

                val inputStream = socket.getInputStream()

                with(DataOutputStream(socket.getOutputStream())) {
                    // The blank line (CRLF CRLF) ends the request headers.
                    val headerData = "${header.joinToString("\r\n")}\r\n\r\n".toByteArray(Charsets.US_ASCII);
                    write(headerData);
                }

                var buffer = ByteArray(128)
                var read = 0;
                var data = "";

                // isConnected stays true after a successful connect, so the loop actually ends
                // when read returns -1 at end of stream.
                while(socket.isConnected) {
                    read = inputStream.read(buffer);
                    if(read <= 0)
                        break;
                    // Each chunk is decoded on its own. This is safe for ASCII because every byte
                    // is a whole character.
                    data += String(buffer.copyOfRange(0, read),  Charsets.US_ASCII);
                    Log.e("NTRIP", String(buffer.copyOfRange(0, read),  Charsets.US_ASCII))
                }

                inputStream.close();

                Log.e("NTRIP", data);

                // Replies that do not begin with SOURCETABLE, such as an error status line, yield
                // an empty list.
                if(!data.startsWith("SOURCETABLE")) {
                    return ArrayList<String>();
                }

                // Mountpoint name is the second field of each STR record
                var mountpoints = ArrayList<String>();
                // trim strips the carriage return left by CRLF line endings. For example,
                // "STR;BASE1;..." yields "BASE1".
                val source = data.split("\n").map { it.trim() }
                for(i in source.indices) {
                    if(source[i].startsWith("STR;")) {
                        mountpoints.add(source[i].split(";")[1]);
                    }
                }

                return mountpoints
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closes the socket on success, on the early returns and after an exception.
                socket?.close()
            }
            // Reached only after an exception.
            return  ArrayList<String>();
        }

        override fun onPostExecute(result: ArrayList<String>?) {
            // Safe to unwrap because doInBackground returns a list on every path.
            callback(result!!)
        }
    }
}
