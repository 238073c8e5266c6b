/*
 * Callbacks for a GNSS device session: BLE device list updates, connection results, status,
 * settings writes and disconnection.
 */
package app.gnss;

import np.com.aviyaan.gnsssetup.GnssStatus;

public interface SessionController {

    void onBleDeviceListUpdated();

    void onConnectionFailed();

    void onConnected();

    void onStatusChanged(GnssStatus status);

    void onSettingsChanged(GnssSettings settings);

    void onSettingsWriteCompleted();

    void onDisconnected();
}
