/*
 * Hosts a Skyplot view and redraws it on every NmeaParser update and every device-manager
 * connection or settings event. onCreateView inflates the layout by hand and keeps the layout and
 * the plot in a StateHolder. Every callback reaches the plot through a safe cast of its secondary
 * field, so a null holder or another view type is skipped. Connection events and settings writes
 * call NmeaParser.reset() before redrawing. Both listeners are added in onViewCreated and removed
 * in onDestroyView.
 */
package np.com.aviyaan.gnsssetup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.gnss.GnssSettings
import app.gnss.NmeaParser
import app.gnss.SessionController
import np.com.aviyaan.gnsssetup.GnssConnectionService
import np.com.aviyaan.gnsssetup.GnssStatus
import np.com.aviyaan.gnsssetup.GpsLocation
import np.com.aviyaan.gnsssetup.LocationListener
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.Skyplot
import app.gnss.util.StateHolder

class SkyplotFragment : Fragment(), LocationListener, SessionController {

    /**
     * Null until onCreateView runs; the safe calls in each callback make them do nothing before
     * then.
     */
    var binding: StateHolder? = null

    override fun onSettingsWriteCompleted() {
        NmeaParser.reset()
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onSettingsChanged(settings: GnssSettings) {
        // The plot counts as supported only for a rover with NMEA output; any base setup turns it
        // off.
        if (settings.isRover) {
            (binding?.secondary as? Skyplot)?.skyplotSupported = settings.enableNmeaOutput
        } else {
            (binding?.secondary as? Skyplot)?.skyplotSupported = false
        }
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onStatusChanged(status: GnssStatus) {

    }

    override fun onDisconnected() {
        NmeaParser.reset()
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onConnected() {
        NmeaParser.reset()
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onConnectionFailed() {
        NmeaParser.reset()
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onBleDeviceListUpdated() {

    }

    override fun LocationUpdated(point: GpsLocation) {
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun RecordingStateUpdate(fileName: String, size: Long) {
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun SatelliteDataUpdate() {
        (binding?.secondary as? Skyplot)?.invalidate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutRoot = inflater.inflate(R.layout.fragment_skyplot, null, false)
        // Looked up by id and checked, so a layout without the skyplot fails here with the
        // resource name in the message rather than later in a callback.
        val skyplot = ViewBindings.findChildViewById<Skyplot>(layoutRoot, R.id.skyplot)

        if (skyplot == null) {
            val missingId = layoutRoot.resources.getResourceName(R.id.skyplot)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The cast requires the root of fragment_skyplot to be a FrameLayout; any other root type
        // throws ClassCastException.
        val layout = layoutRoot as FrameLayout
        // Holder kind 3 wraps the skyplot layout and its plot view
        binding = StateHolder(3, layout, skyplot)

        return layout
    }

    override fun onDestroyView() {
        GnssConnectionService.deviceManager.removeListener(this)
        // Also removed in onDetach, so the parser drops the fragment even if onDetach runs without
        // this view teardown.
        NmeaParser.removeListener(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        NmeaParser.removeListener(this)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GnssConnectionService.deviceManager.addListener(this)
        NmeaParser.addListener(this)
    }
}
