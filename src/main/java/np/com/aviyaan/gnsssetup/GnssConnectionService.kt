/*
 * Runs as a foreground service that opens a BLE connection to the peripheral left in the companion
 * object, using the shared BleDeviceManager, and keeps an ongoing notification up. Callers set
 * peripheral and then start the service. onStartCommand registers the service as a listener,
 * resets status and settings, starts the connection and only then goes foreground. Connection
 * callbacks update isConnected, and a disconnect or failure calls stopSelf. onDestroy then cancels
 * the notification, disconnects and unregisters. Device-list updates are passed on to every
 * controller in sessions.
 */
package np.com.aviyaan.gnsssetup

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.NotificationCompat

import app.ble.BlePeripheral
import app.gnss.BleDeviceManager
import app.gnss.GnssSettings
import app.gnss.SessionController

import java.io.IOException

class GnssConnectionService:Service(), SessionController {
    private val CHANNEL_ID = "swgnss"
    /**
     * Serves as the notification id, the PendingIntent request code and the id cancelled on
     * failure and destroy, so all three stay tied together.
     */
    private val notificationId = 415
    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    /**
     * peripheral must be set before the service is started; isConnected tracks whether a connection
     * session is active.
     */
    companion object {
        val deviceManager = BleDeviceManager()
        val sessions = mutableListOf<SessionController>()
        var peripheral: BlePeripheral? = null
        /**
         * Set true when foreground setup finishes and again on onConnected. Reset to false on
         * disconnect or failed connection.
         */
        var isConnected = false
    }
    override fun onSettingsWriteCompleted() {

    }
    override fun onDisconnected() {
        isConnected = false
        // stopSelf leads to onDestroy, which does the cleanup.
        stopSelf()
    }
    override fun onStatusChanged(status: GnssStatus) {

    }
    override fun onConnected() {
        isConnected = true
    }
    override fun onConnectionFailed() {
        isConnected = false
        stopSelf()
    }
    override fun onSettingsChanged(settings: GnssSettings) {}
    override fun onBleDeviceListUpdated() {
        // Each session is told on its own, so an exception from one does not stop the rest from
        // being told.
        sessions.forEach {
            try {
                it.onBleDeviceListUpdated()
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }
    override fun onDestroy() {

        getSystemService(NOTIFICATION_SERVICE).let {
            it as NotificationManager
        }.cancel(notificationId)
        deviceManager.disconnect()
        deviceManager.removeListener(this)
        super.onDestroy()
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (peripheral==null) {
            // Without a peripheral nothing is set up, and START_NOT_STICKY keeps the system from
            // restarting the service for this call.
            return START_NOT_STICKY
        }
        // Registered before connect, so callbacks fired during the connection already reach this
        // service.
        deviceManager.addListener(this)
        try {

            val device = peripheral!!
            // Fresh status and settings, so values from an earlier session are not reused.
            deviceManager.status = GnssStatus()
            deviceManager.settings = GnssSettings()
            deviceManager.peripheral = device
            deviceManager.connector.connect(
                device,
                deviceManager.handler
            )
        }catch (e:IOException) {
            e.printStackTrace()
            getSystemService(NOTIFICATION_SERVICE).let {
                it as NotificationManager
            }.cancel(notificationId)
            // onDestroy removes the listener again.
            stopSelf()
            return START_NOT_STICKY
        }
        val notificationIntent = Intent(this,GnssActivity::class.java)
        notificationIntent.putExtras(
            Bundle().apply {
                putString("ExternalGPS","GPS")
            }
        )
        // If the activity is already on top it is reused instead of stacked, and any activities
        // above it are cleared.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val pendingIntent: PendingIntent? = PendingIntent.getActivity(this,
            notificationId, notificationIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT

        )
        
        // Notification channels exist only from Android O, so the channel is created only on those
        // versions.
        val channelId = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                "${App.context.getString(R.string.app_menu)} GNSS",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.apply {
               enableLights(false)
               enableVibration(false)
               setAllowBubbles(false)
               setShowBadge(false)
               lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            (App.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
            CHANNEL_ID
        }else ""
        val notificationBuilder =
            NotificationCompat.Builder(this,channelId)
                .setContentTitle(getString(R.string.app_menu))
                .setContentText("GNSS Connection Started")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_burger))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
        val builderStyle = NotificationCompat.BigTextStyle()
        builderStyle.bigText("GNSS Connection Started")
        notificationBuilder.setStyle(builderStyle)
        val notification = notificationBuilder.build()
        // These flags keep the user from swiping away or clearing the notification.
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // From Android 10 the foreground service type is passed explicitly, here connected
            // device.
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        else startForeground(notificationId, notification)
        isConnected = true
        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // calls onStartCommand again, which goes ahead only if peripheral is still set.
        return START_STICKY
    }
}
