/*
 * Binds NtripServer objects to list rows, with the address, port and mountpoint in one label. The
 * edit button opens an NtripDialog for that server's id and reloads the activity's servers when
 * the dialog closes. The delete button only calls onItemDelete after the confirmation dialog's
 * positive button.
 */
package np.com.aviyaan.gnsssetup.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import np.com.aviyaan.gnsssetup.NtripServer
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.activities.NtripListActivity
import np.com.aviyaan.gnsssetup.dialogs.MessageDialog
import np.com.aviyaan.gnsssetup.dialogs.NtripDialog

class NtripListAdapter(val activity: NtripListActivity, val fm: FragmentManager, val items: List<NtripServer>): BaseAdapter() {

    /**
     * Both callbacks get the row position, not the server id, and do nothing until the activity
     * assigns them.
     */
    var onItemClick: ((Int) -> Unit) = {}
    var onItemDelete: ((Int) -> Unit) = {}

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Returns the database id, so a row's item id follows the record rather than its place in the
     * list.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused and only inflated when none is passed in. Every listener is set
        // again below, so a reused row acts on its new position.
        var vi = convertView
        if(convertView == null){
            vi = View.inflate(activity,R.layout.row_item_wifi,null)
        }
        val lblName = vi!!.findViewById<TextView>(R.id.lblName)
        val btnEdit = vi.findViewById<ImageButton>(R.id.btnEdit)
        val btnDelete = vi.findViewById<ImageButton>(R.id.btnDelete)

        val server = items[position]
        lblName.text = "${server.address}:${server.port}\n${server.mountpoint}"
        btnEdit.setOnClickListener {
            val dialog = NtripDialog()
            dialog.NtripId = items[position].id
            // Reloading on dismiss lets the list show any change the dialog saved.
            dialog.dismissListener = { activity.loadServers() }
            dialog.show(this.fm,"")
        }
        btnDelete.setOnClickListener {
            val dialog = MessageDialog.Create("Delete NTRIP Caster","Are You Sure?","Yes","No",true)
            dialog.PositiveButtonClickListener = { onItemDelete(position); true }
            dialog.show(this.fm,"")
        }
        lblName.setOnClickListener {
             onItemClick(position)
        }
        return vi
    }
}
