/*
 * Binds WiFiSetting records to list rows that show each SSID. Tapping the label calls onItemClick
 * with the row position. The edit button opens a WifiDialog for that record's id and reloads the
 * activity's Wi-Fi settings when the dialog closes. The delete button only calls onItemDelete
 * after the confirmation dialog's positive button.
 */
package np.com.aviyaan.gnsssetup.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.activities.WifiSettingActivity
import np.com.aviyaan.gnsssetup.dialogs.MessageDialog
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog

class WifiListAdapter(val activity: WifiSettingActivity, val fm: FragmentManager, val items: List<WiFiSetting>): BaseAdapter() {

    var onItemClick: ((Int) -> Unit) = {}
    var onItemDelete: ((Int) -> Unit) = {}

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Uses the Room primary key, so the item id stays tied to the stored record.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a row only when no recycled view is given. The listeners are replaced below on
        // every call, so a reused row never keeps an older position.
        var vi = convertView
        if(convertView == null){
            vi = View.inflate(activity,R.layout.row_item_wifi,null)
        }
        val lblName = vi!!.findViewById<TextView>(R.id.lblName)
        val btnEdit = vi.findViewById<ImageButton>(R.id.btnEdit)
        val btnDelete = vi.findViewById<ImageButton>(R.id.btnDelete)

        lblName.text = items[position].ssid
        btnEdit.setOnClickListener {
            val dialog = WifiDialog()
            dialog.WifiId = items[position].id
            // After the dialog closes, the activity reloads its settings so edits appear in the
            // list.
            dialog.dismissListener = { activity.loadWifiSettings() }
            dialog.show(this.fm,"")
        }
        btnDelete.setOnClickListener {
            val dialog = MessageDialog.Create("Delete Wi-Fi Connection","Are You Sure?","Yes","No",true)
            dialog.PositiveButtonClickListener = { onItemDelete(position); true }
            dialog.show(this.fm,"")
        }
        lblName.setOnClickListener {
             onItemClick(position)
        }
        return vi
    }
}
