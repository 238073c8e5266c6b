// Stand-in for the update-check library (not served here). Fetches the JSON feed
// {"latestVersion": "x.y.z", "url": "..."} off the main thread and, when its version is newer than
// the installed one, shows a dialog with the configured texts. The system property "update.url"
// overrides the configured feed URL, so a run can point it at a server on this machine.
package update

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.gnss.util.MultiListener
import java.net.URL

object Checker {
    private const val CHECKS_KEY = "update_successful_checks"

    @JvmStatic
    fun init(config: UpdateConfig) {
        val activity = config.activity ?: return
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: return
        val feedUrl = System.getProperty("update.url") ?: config.url
        val main = Handler(Looper.getMainLooper())
        Thread {
            // The app's own JSON fetch of the feed (MultiListener.fetchJson).
            val feed = try { MultiListener(0, URL(feedUrl)).fetchJson() } catch (e: Exception) { null } ?: return@Thread
            val latest = feed.optString("latestVersion")
            if (!isNewer(latest, installed)) return@Thread
            main.post {
                if (activity.isFinishing || !countCheck(config)) return@post
                AlertDialog.Builder(activity)
                    .setTitle(config.titleText)
                    .setMessage(config.messageText)
                    .setIcon(config.iconRes)
                    .setCancelable(!config.forceFlag)
                    .setPositiveButton(config.positiveText) { _, _ ->
                        val link = feed.optString("url")
                        if (link.isNotEmpty()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                    .setNegativeButton(config.negativeText, null)
                    .show()
            }
        }.start()
    }

    /** The dialog is offered on every interval-th successful check, the first one included. */
    private fun countCheck(config: UpdateConfig): Boolean {
        val prefs = config.stateHolder?.primary as? SharedPreferences ?: return true
        val count = prefs.getInt(CHECKS_KEY, 0)
        prefs.edit().putInt(CHECKS_KEY, count + 1).apply()
        return count % maxOf(config.interval, 1) == 0
    }

    /** Compares dotted version numbers part by part; missing parts count as 0. */
    @JvmStatic
    fun isNewer(latest: String, installed: String): Boolean {
        val a = latest.trim().split('.').map { it.toIntOrNull() ?: 0 }
        val b = installed.trim().split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
