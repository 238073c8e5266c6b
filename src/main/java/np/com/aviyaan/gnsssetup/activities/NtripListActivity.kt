/*
 * Lists the stored NTRIP casters and lets the user pick one, delete one or add one through a
 * dialog. onCreate looks up the empty label, the list and the toolbar, wires the list's item click
 * to the adapter and then calls loadServers. loadServers rereads the whole table on every call and
 * builds a fresh adapter over the rows. It runs again after each delete and each time the add
 * dialog is dismissed. Picking a row ends the activity with RESULT_OK and puts the row's id in
 * EXTRA_NTRIP_ID.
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
import np.com.aviyaan.gnsssetup.NtripServer
import app.gnss.WiFiSettingBinding
import np.com.aviyaan.gnsssetup.dialogs.NtripDialog
import np.com.aviyaan.gnsssetup.adapters.NtripListAdapter
import np.com.aviyaan.gnsssetup.AppDatabase_Impl
import np.com.aviyaan.gnsssetup.R

class NtripListActivity : AppCompatActivity() {
    private lateinit var binding: WiFiSettingBinding
    /**
     * Replaced on every loadServers call; the click listener set in onCreate reads this field when
     * a click happens, so clicks always reach the newest adapter.
     */
    lateinit var adapter: NtripListAdapter
    companion object {
        const val DEFAULT_INDEX = 0
        /** Int extra of the RESULT_OK intent: the id of the picked NtripServer row. */
        const val EXTRA_NTRIP_ID = "ntripId"
    }

    fun loadServers() {
        // Reads every stored NTRIP server straight from the Room database
        val dao = AppDatabaseHolder.database.ntripServerBinding()
        // The query has no bound arguments and comes from Room's pool, so the finally block below
        // must release it once the cursor has been read.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM NtripServer", 0)
        val db: RoomDatabase = dao.lock as AppDatabase_Impl
        // Throws if this thread is inside a suspending transaction, because the read below blocks
        // the calling thread.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = query(db, query, false, null)
        val directory: ArrayList<NtripServer> = try {
            // Columns are looked up by name once, so the loop does not depend on column order; a
            // missing column throws before any row is read.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val addressIndex = getColumnIndexOrThrow(cursor, "address")
            val portIndex = getColumnIndexOrThrow(cursor, "port")
            val mountpointIndex = getColumnIndexOrThrow(cursor, "mountpoint")
            val passwordIndex = getColumnIndexOrThrow(cursor, "password")
            // Sized to the row count; an empty table gives an empty list and leaves the loop
            // unentered.
            val servers = ArrayList<NtripServer>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idIndex)
                val address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                val port = cursor.getInt(portIndex)
                val mountpoint = if (cursor.isNull(mountpointIndex)) null else cursor.getString(mountpointIndex)
                val password = if (cursor.isNull(passwordIndex)) null else cursor.getString(passwordIndex)
                // NULL text columns become empty strings, so a row with no mountpoint is still
                // listed instead of breaking the NtripServer constructor.
                servers.add(NtripServer(id, address ?: "", port, mountpoint ?: "", password ?: ""))
            }
            servers
        } finally {
            // Runs on success and on a thrown lookup alike, so the cursor and the pooled query are
            // always freed.
            cursor.close()
            query.release()
        }
        adapter = NtripListAdapter(this, supportFragmentManager, directory)

        // Row click picks the caster for the opener; a confirmed delete removes it and reloads.
        adapter.onItemClick = { setResult(RESULT_OK, Intent().putExtra(EXTRA_NTRIP_ID, directory[it].id)); finish() }
        // Reloading after the delete rebuilds both the adapter and directory, so later positions
        // match the new table.
        adapter.onItemDelete = { dao.delete(directory[it]); loadServers() }
        (binding.deleteAdapter as ListView).adapter = adapter
        // The empty label is shown only when the table has no rows and is hidden otherwise.
        if (directory.isEmpty()) {
            (binding.insertAdapter as TextView).visibility = View.VISIBLE
        } else {
            (binding.insertAdapter as TextView).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binds the layout's views by hand, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_ntrip_list, null, false)
        // missingId always holds the id about to be looked up, so the exception names the first
        // view not found; if lblEmpty exists but lstNtrip does not, the message names lstNtrip.
        var missingId = R.id.lblEmpty
        val emptyText = ViewBindings.findChildViewById<TextView>(view, R.id.lblEmpty)
        if (emptyText != null) {
            missingId = R.id.lstNtrip
            val listView = ViewBindings.findChildViewById<ListView>(view, R.id.lstNtrip)
            if (listView != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    val layout = view as ConstraintLayout
                    binding = WiFiSettingBinding(layout, emptyText, listView, toolbar, 1)
                    setContentView(layout)

                    setSupportActionBar(binding.updateAdapter as Toolbar)
                    (binding.updateAdapter as Toolbar).setTitleTextColor(Color.WHITE)
                    title = "NTRIP Connections"

                    (binding.deleteAdapter as ListView).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> adapter.onItemClick(position) }
                    loadServers()
                    return
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.optionsAdd -> {
                // Each tap creates a new dialog; its dismiss listener reloads the list so a newly
                // added caster appears.
                NtripDialog().apply {
                    dismissListener = { loadServers() }
                }.show(supportFragmentManager, "")
            }
        }
        // Every item, optionsAdd included, is also passed to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
