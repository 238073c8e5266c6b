/*
 * Lists the saved Wi-Fi networks and lets the user choose one, remove one or add one through a
 * dialog. onCreate finds the empty label, the list and the toolbar, fills a binding object with
 * them, hooks the list's item click to the adapter and then calls loadWifiSettings.
 * loadWifiSettings rereads the WiFiSetting table on every call, builds a new adapter and sets the
 * empty label's visibility. Deleting a row or closing the add dialog calls it again. Choosing a
 * row returns RESULT_OK with that row's id under EXTRA_WIFI_ID and closes the activity.
 */
package np.com.aviyaan.gnsssetup.activities

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.viewbinding.ViewBindings
import app.gnss.AppDatabaseHolder
import app.gnss.NtripServerBinding
import np.com.aviyaan.gnsssetup.WiFiSetting
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog
import np.com.aviyaan.gnsssetup.adapters.WifiListAdapter
import np.com.aviyaan.gnsssetup.AppDatabase_Impl
import np.com.aviyaan.gnsssetup.R

class WifiSettingActivity : AppCompatActivity() {
    private lateinit var binding: NtripServerBinding
    /**
     * Rebuilt on each loadWifiSettings call; the list click listener looks it up only when a click
     * happens, so it reaches the current adapter.
     */
    lateinit var adapter: WifiListAdapter
    companion object {
        const val DEFAULT_INDEX = 0
        /** Int extra of the RESULT_OK intent: the id of the picked WiFiSetting row. */
        const val EXTRA_WIFI_ID = "wifiId"
    }

    fun loadWifiSettings() {
        // Reads every stored Wi-Fi setting straight from the Room database
        val dao = AppDatabaseHolder.database.wifiSettingBinding()
        // The query is taken from Room's pool with no arguments and is handed back in the finally
        // block.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM WiFiSetting", 0)
        val db: RoomDatabase = dao.root as AppDatabase_Impl
        // Fails if called within a suspending transaction on this thread, since the query runs
        // synchronously.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = query(db, query, false, null)
        val directory: ArrayList<WiFiSetting> = try {
            // A column missing from the table throws here, before the loop, and the finally block
            // still runs.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val ssidIndex = getColumnIndexOrThrow(cursor, "ssid")
            val passwordIndex = getColumnIndexOrThrow(cursor, "password")
            // Capacity equals the row count, so a table with no rows gives an empty list.
            val settings = ArrayList<WiFiSetting>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idIndex)
                val ssid = if (cursor.isNull(ssidIndex)) null else cursor.getString(ssidIndex)
                val password = if (cursor.isNull(passwordIndex)) null else cursor.getString(passwordIndex)
                // A NULL ssid or password is stored as an empty string, so such rows still appear
                // in the list.
                settings.add(WiFiSetting(id, ssid ?: "", password ?: ""))
            }
            settings
        } finally {
            // Closing the cursor and releasing the query happen whether reading succeeded or
            // threw.
            cursor.close()
            query.release()
        }
        adapter = WifiListAdapter(this, supportFragmentManager, directory)

        // it is a position in directory, which lines up because the adapter was created from this
        // list.
        adapter.onItemClick = { setResult(RESULT_OK, Intent().putExtra(EXTRA_WIFI_ID, directory[it].id)); finish() }
        // After the row is deleted, the reload builds a new directory and adapter, so positions
        // keep matching the table.
        adapter.onItemDelete = { dao.delete(directory[it]); loadWifiSettings() }
        (binding.currentRequest as ListView).adapter = adapter
        // The label is visible only for an empty table and gone as soon as one row exists.
        if (directory.isEmpty()) {
            (binding.handler as TextView).visibility = View.VISIBLE
        } else {
            (binding.handler as TextView).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binds the layout's views by hand, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_wifi_setting, null, false)
        // Holds the id being searched for at each step, so the thrown message names the first
        // absent view; with lblEmpty and lstWifi present but no toolbar, it names toolbar.
        var missingId = R.id.lblEmpty
        val emptyText = ViewBindings.findChildViewById<TextView>(view, R.id.lblEmpty)
        if (emptyText != null) {
            missingId = R.id.lstWifi
            val listView = ViewBindings.findChildViewById<ListView>(view, R.id.lstWifi)
            if (listView != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    val layout = view as ConstraintLayout
                    // Fields are set one by one; the later casts depend on handler being the
                    // label, currentRequest the list and pendingTask the toolbar.
                    val newBinding = NtripServerBinding()
                    newBinding.lock = layout
                    newBinding.handler = emptyText
                    newBinding.currentRequest = listView
                    newBinding.pendingTask = toolbar
                    binding = newBinding
                    setContentView(layout)

                    setSupportActionBar(binding.pendingTask as Toolbar)
                    (binding.pendingTask as Toolbar).setTitleTextColor(Color.WHITE)
                    title = "Wi-Fi Connections"

                    (binding.currentRequest as ListView).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> adapter.onItemClick(position) }
                    loadWifiSettings()
                    return
                }
            }
        }
        // Only reached when a lookup found nothing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_options, menu)
        // Returning true lets the inflated options menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.optionsAdd -> {
                // A new dialog each tap; saving reloads the list.
                WifiDialog().apply {
                    dismissListener = { loadWifiSettings() }
                }.show(supportFragmentManager, "")
            }
        }
        // The superclass also sees every selection, optionsAdd as well.
        return super.onOptionsItemSelected(item)
    }
}
