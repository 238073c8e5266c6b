/*
 * Hosts the app's main screen. It inflates the StateHolder layout and asks for any missing
 * permissions. It makes the secondary toolbar the action bar, with a white title and a version
 * subtitle, and links the bottom navigation to the navigation controller. It finishes by filling
 * an UpdateConfig and passing it to Checker.init.
 */
package np.com.aviyaan.gnsssetup

import app.gnss.util.StateHolder

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView

import update.Checker
import update.UpdateConfig

class GnssActivity : AppCompatActivity() {
    lateinit var binding:StateHolder
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = StateHolder.inflate(layoutInflater)
        // setContentView must come before findViewById and findNavController below, because both
        // look up views in this content.
        setContentView(binding.root)

        REQUIRED_PERMISSIONS.let {
            // All granted means nothing to ask for. Otherwise the whole array is requested, and
            // the result arrives with PERMISSION_REQUEST_CODE.
            if (!it.any { permission -> ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED }) return@let
            ActivityCompat.requestPermissions(this,it,PERMISSION_REQUEST_CODE)
        }

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
//        Setting Up the Toolbar with Action Bar
        setSupportActionBar((binding.secondary as Toolbar))
        (binding.secondary as Toolbar).setTitleTextColor(Color.WHITE)
        (binding.secondary as Toolbar).setTitle("")
//        Attach the bottom navigation to the NavController
        navView.setupWithNavController(findNavController(R.id.container))
        (binding.secondary as Toolbar).setNavigationIcon(R.drawable.ic_burger)
//        Show the version of App

        try {
            // Flag 0 asks only for basic package information. If the lookup throws, the subtitle
            // is left unset.
            val packageInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            val version = packageInfo.versionName
            (binding.secondary as Toolbar).subtitle = "Version: $version"
            (binding.secondary as Toolbar).setSubtitleTextColor(Color.WHITE)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Fields are assigned one by one and the object is handed over only at the end, so any new
        // setting must be assigned before Checker.init.
        val updateConfig = UpdateConfig()
        updateConfig.activity = this
        // The checker gets its own StateHolder built from this activity, not the inflated binding.
        updateConfig.stateHolder = StateHolder(this)
        updateConfig.style = 1
        updateConfig.interval = 1

        updateConfig.mode = 1
        updateConfig.flags = 1
        updateConfig.autoCheck = false
        updateConfig.iconRes = R.drawable.ic_update_alert
        updateConfig.titleText = resources.getString(R.string.update_title)
        updateConfig.messageText = resources.getString(R.string.update_message)
        updateConfig.positiveText = resources.getString(R.string.update_positive) // Button Update
        updateConfig.negativeText = resources.getString(R.string.update_negative) // Button Ignore
        updateConfig.checkerText = resources.getString(R.string.update_checker)
        // Replaces the interval of 1 set above, so 6 is the value passed on.
        updateConfig.interval = 6
        updateConfig.url = "https://updates.example/Apps/GnssSetup/update.json"
        updateConfig.forceFlag = false
        updateConfig.listener = null
        // Start the update check
        Checker.init(updateConfig)

    }


}
