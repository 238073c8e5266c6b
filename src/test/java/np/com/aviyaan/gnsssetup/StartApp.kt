/*
 * Connects a ReceiverSession to a GnssReceiver that has a fixed position and five satellites, one
 * of them not used. It drains the main looper, closes any alert dialog and prints the Connect
 * screen's toolbar subtitle and visible texts before saving a picture. It then switches to the
 * Skyplot tab, sends two epochs and saves a second picture. It ends by destroying the session's
 * service and closing the feed server, in that order.
 */
package np.com.aviyaan.gnsssetup

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import np.com.aviyaan.gnsssetup.fragments.ReceiverSession
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.GnssReceiver
import stubs.UpdateFeedServer
import java.io.File

/**
 * The README's start command: runs the app in Robolectric with the stand-ins from stubs/ (the
 * update feed server and the GNSS receiver streaming a fix), launches GnssActivity, connects to the
 * receiver as a user does, prints the texts on screen and saves PNGs of the Connect and Skyplot
 * screens (target/screen.png, target/skyplot.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val feed = UpdateFeedServer()
        // The update.url system property is set before the session connects. This way everything
        // launched afterwards sees the feed server's URL.
        System.setProperty("update.url", feed.url)
        val receiver = GnssReceiver().apply {
            position = GnssReceiver.Position(27.7172, 85.3240, 1350.0, quality = 4, geoid = -40.0)
            satellites = listOf(GnssReceiver.Satellite('G', 5, 40, 120, 44), GnssReceiver.Satellite('G', 13, 65, 310, 47),
                GnssReceiver.Satellite('R', 70, 30, 200, 38), GnssReceiver.Satellite('E', 11, 55, 20, 41),
                GnssReceiver.Satellite('B', 23, 20, 45, 35, used = false))
        }
        val session = ReceiverSession()
        val activity = session.connect(receiver)
        // The sleep gives work on other threads real time to deliver. idle then runs whatever
        // those threads posted to the main looper.
        Thread.sleep(500)
        session.idle()
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.let {
            println("Dialog: ${it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text}")
            it.dismiss()
        }
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        println("Toolbar: ${toolbar.subtitle}")
        printTexts(activity.window.decorView)
        save(activity.window.decorView, "target/screen.png")

        // Sets the bottom navigation's selection just as a tap would. The idle that follows lets
        // the fragment change complete.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.skyplotFragment
        session.idle()
        // Two epochs are sent and the looper is drained before saving, so the skyplot is drawn
        // after receiver data has arrived.
        receiver.sendEpoch()
        receiver.sendEpoch()
        session.idle()
        save(activity.window.decorView, "target/skyplot.png")
        session.service.destroy()
        session.idle()
        feed.close()
    }

    private fun save(root: View, name: String) {
        // Robolectric gives views no real screen, so the tree is measured and laid out at exactly
        // 1080 by 2200 pixels before being drawn into a bitmap of that size.
        val bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        root.draw(Canvas(bitmap))
        val file = File(name)
        // PNG is lossless, so the quality of 100 does not change the file. use closes the stream
        // even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Walks the tree depth first. A view that is INVISIBLE or GONE is skipped together with
        // all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) {
            // Blank texts are left out. A disabled view is marked with a suffix, so the printout
            // shows which buttons cannot be pressed.
            println("${view.javaClass.simpleName}: ${view.text}${if (view.isEnabled) "" else " (disabled)"}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
