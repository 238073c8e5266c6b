/*
 * Keeps one untyped target whose type the kind decides, and each method casts target to the type
 * it needs: a string list of name/value pairs, a URL read as JSON, a device manager whose
 * listeners hear of new and lost peripherals, or a connector whose address-keyed maps track
 * connection state. Calling a method whose cast does not match target throws ClassCastException.
 * The connector paths end by posting a PeripheralRunnable on callbackHandler, with code 1 after a
 * failed reconnect and code 2 after removal.
 */
package app.gnss.util

import android.bluetooth.le.ScanResult
import android.util.Log
import app.ble.BlePeripheral
import app.ble.DebugLog
import app.ble.PeripheralConnector
import app.ble.PeripheralRunnable
import app.gnss.BleDeviceManager
import app.gnss.NmeaParser
import np.com.aviyaan.gnsssetup.GnssConnectionService
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.LinkedHashSet

class MultiListener {
@JvmField
val kind: Int
@JvmField
var target: Any? = null

/**
 * Kind 10 starts with an empty ArrayList of capacity 20, kind 13 with an empty LinkedHashSet, and
 * any other kind with target null.
 */
constructor(kind: Int) {
    this.kind = kind
    this.target = when (kind) {
        10 -> ArrayList<Any>(20)
        13 -> LinkedHashSet<Any>()
        else -> null
    }
}

constructor(kind: Int, target: Any?) {
    this.kind = kind
    this.target = target
}

override fun toString(): String {
    when (kind) {
        // Only kind 5 gets its own form, where target must be a String, e.g. "abc" gives "<abc>".
        5 -> return "<" + (target as String) + ">"
        else -> return super.toString()
    }
}

/**
 * Names sit at even indexes with their value right after; the value loses leading and trailing
 * characters at or below a space.
 */
fun addPair(str: String, str2: String) {
    (target as ArrayList<String>).add(str)
    (target as ArrayList<String>).add(str2.trim { it <= ' ' })
}

fun removePair(str: String) {
    val target: ArrayList<String> = target as ArrayList<String>
    var i = 0
    // Names match ignoring case, and each match drops the name and its value; i -= 2 cancels the
    // step so the entry that slid in is checked too. Example: [a,1,b,2,A,3] with "a" becomes
    // [b,2,A,3] with i still 0, b fails so i is 2, then A matches and [b,2] remains.
    while (i < target.size) {
        if (str.equals(target.get(i), ignoreCase = true)) {
            target.removeAt(i)
            target.removeAt(i)
            i -= 2
        }
        i += 2
    }
}

fun onDeviceFound(peripheral: BlePeripheral, scanResult: ScanResult) {
    val bleDeviceManager: BleDeviceManager = target as BleDeviceManager
    // Only the first sighting of a peripheral tells the listeners; repeat sightings do nothing.
    if (!bleDeviceManager.pending.contains(peripheral)) {
        bleDeviceManager.pending.add(peripheral)
        for (next in bleDeviceManager.listeners) {
            // A failing listener is logged and does not stop the rest.
            try {
                next.onBleDeviceListUpdated()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

@Throws(IOException::class, JSONException::class)
fun fetchJson(): JSONObject {
    // The body is read one character at a time as UTF-8 and parsed at end of stream; finally
    // closes the stream even when parsing throws, and an empty body throws JSONException.
    val openStream: InputStream = (target as URL).openStream()
    try {
        val bufferedReader: BufferedReader = BufferedReader(InputStreamReader(openStream, Charset.forName("UTF-8")))
        val sb: StringBuilder = StringBuilder()
        while (true) {
            val read: Int = bufferedReader.read()
            if (read != -1) {
                sb.append(read.toChar())
            } else {
                return JSONObject(sb.toString())
            }
        }
    } finally {
        openStream.close()
    }
}

fun handleDisconnect(blePeripheral: BlePeripheral, i: Int) {
    val peripheralConnector: PeripheralConnector = target as PeripheralConnector
    val bleMacAddress: String = blePeripheral.device.address
    // The address leaves pending and queued before the decision, so it is pending again only if a
    // reconnect starts.
    peripheralConnector.pendingPeripherals.remove(bleMacAddress)
    peripheralConnector.queuedPeripherals.remove(bleMacAddress)
    val u = peripheralConnector.retryCounts
    val intValue: Int? = u.get(bleMacAddress) as Int?
    val valueOf: Int = intValue ?: 0
    // One reconnect attempt per address, none for status 8.
    if (valueOf < 1 && i != 8) {
        DebugLog.warn(blePeripheral.displayName(), bleMacAddress)
        u.put(bleMacAddress, valueOf + 1)
        peripheralConnector.pendingPeripherals.put(bleMacAddress, blePeripheral)
        blePeripheral.connect()
        return
    }
    // Reached when the count is already 1 or the status is 8; e.g. a first drop with status 19
    // reconnects with count 1, and the next drop lands here, clears the count and posts code 1.
    DebugLog.warn(blePeripheral.displayName(), bleMacAddress)
    u.remove(bleMacAddress)
    peripheralConnector.callbackHandler.post(PeripheralRunnable(this, blePeripheral, i, 1))
}

fun removePeripheral(peripheral: BlePeripheral, i: Int) {
    val peripheralConnector: PeripheralConnector = target as PeripheralConnector
    // The timeout is cancelled first so its runnable no longer waits on timeoutHandler; the flag
    // clears even with no runnable stored.
    if (peripheralConnector.timeoutActive) {
        val runnable: Runnable? = peripheralConnector.timeoutRunnable
        if (runnable != null) {
            peripheralConnector.timeoutHandler.removeCallbacks(runnable)
            peripheralConnector.timeoutRunnable = null
        }
        peripheralConnector.timeoutActive = false
    }
    val bleMacAddress: String = peripheral.device.address
    peripheralConnector.connectedPeripherals.remove(bleMacAddress)
    peripheralConnector.pendingPeripherals.remove(bleMacAddress)
    peripheralConnector.queuedPeripherals.remove(bleMacAddress)
    peripheralConnector.retryCounts.remove(bleMacAddress)
    peripheralConnector.callbackHandler.post(PeripheralRunnable(this, peripheral, i, 2))
}

fun onDisconnected(peripheral: BlePeripheral) {
    // The parser is reset and the connected flag cleared before listeners are told; a failing
    // listener is logged without stopping the others.
    NmeaParser.reset()
    val bleDeviceManager: BleDeviceManager = target as BleDeviceManager
    GnssConnectionService.isConnected = false
    val iterator = bleDeviceManager.listeners.iterator()
    while (iterator.hasNext()) {
        try {
            iterator.next().onDisconnected()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

companion object {
    @JvmStatic
    fun checkUpdateSource(updateFrom: Int) {
        // Value 1 only logs, 2, 4 and 6 throw IllegalArgumentException, and any other value
        // returns without effect.
        if (updateFrom == 1) {
            Log.e("AppUpdater", "UpdateFrom.GOOGLE_PLAY isn't valid: update varies by device.")
        } else {
            if (updateFrom == 2) {
                throw IllegalArgumentException("GitHub user or repo is empty!")
            }
            if (updateFrom == 4) {
                throw IllegalArgumentException("XML file is not valid!")
            }
            if (updateFrom == 6) {
                throw IllegalArgumentException("JSON file is not valid!")
            }
        }
    }
}
}
