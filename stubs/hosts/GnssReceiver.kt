// Stand-in for the GNSS receiver, a Bluetooth LE device (the host of the app's GATT profile). It
// advertises a name and the two service UUIDs, serves the status service 030e3495-2521-...-1111
// (characteristics 0001..0008), the battery service 180F (2a19) and the Nordic UART service
// (6e400003 = NMEA stream), keeps the configuration written to 0001 and reports it back, follows the
// REC, COM2 and WIFI commands, notifies subscribed characteristics whose value changed, and streams
// NMEA (GGA, GSA, GSV, RMC, GST and the REC file status) built from the position and satellites it is
// given, with true checksums. The app's GATT requests reach it through ShadowGnssGatt; every answer
// is posted on the main looper, as a real link answers later.
package stubs

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.abs

class GnssReceiver(val address: String = "C0:FF:EE:00:00:01", val name: String = "GNSS-Stub") {
    /** height is the ellipsoidal height; quality is the GGA fix quality (0 none, 1 GPS, 2 DGPS, 4 RTK fixed, 5 float). */
    data class Position(
        val lat: Double, val lon: Double, val height: Double, val quality: Int = 1, val geoid: Double = 0.0,
        val pdop: Double = 1.6, val hdop: Double = 0.9, val vdop: Double = 1.3,
        val speedKnots: Double = 0.0, val course: Double = 0.0, val sigma: Double = 0.02, val sigmaHeight: Double = 0.03
    )

    /** system: G GPS, S SBAS, R GLONASS, E Galileo, B BeiDou, Q QZSS, I NavIC; svid as sent by that system's talker. */
    data class Satellite(val system: Char, val svid: Int, val elevation: Int, val azimuth: Int, val snr: Int, val used: Boolean = true)

    companion object {
        val SERVICE: UUID = UUID.fromString("030e3495-2521-4da8-1111-d9ae95916f37")
        val BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        val BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
        val NUS_SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val NMEA: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        fun status(n: Int): UUID = UUID.fromString("030e3495-2521-4da8-%04x-d9ae95916f37".format(n))

        fun sentence(body: String) = "$" + body + "*%02X\r\n".format(body.fold(0) { cs, c -> cs xor c.code })
    }

    private val handler = Handler(Looper.getMainLooper())
    private val values = HashMap<UUID, ByteArray>()
    /** Characteristics whose CCC descriptor the app set; a link loss clears them. */
    internal val subscribed = HashSet<UUID>()
    private var link: ShadowGnssGatt? = null
    private var files = 0
    private var recordedBytes = 0L
    private var ticker: Runnable? = null

    var position = Position(27.7, 85.3, 1300.0)
    var satellites: List<Satellite> = emptyList()
    var config: String get() = text(1); set(v) = put(status(1), v.toByteArray())
    val recording: Boolean get() = values[status(2)]!![0].toInt() == 1
    var fileName: String get() = text(3); set(v) = put(status(3), v.toByteArray())
    var batteryLevel: Int get() = values[BATTERY_LEVEL]!![0].toInt(); set(v) = put(BATTERY_LEVEL, byteArrayOf(v.toByte()))
    var batteryVoltage: String get() = text(4); set(v) = put(status(4), v.toByteArray())
    var firmware: Int get() = int(5); set(v) = put(status(5), int32(v))
    var com2Baud: Int get() = int(6); set(v) = put(status(6), int32(v))
    var com2Output: Boolean get() = int(7) != 0; set(v) = put(status(7), int32(if (v) 1 else 0))
    var message: String get() = text(8); set(v) = put(status(8), v.toByteArray())

    val device: BluetoothDevice

    init {
        config = "ROVER|0|1|1|1"
        put(status(2), byteArrayOf(0))
        fileName = ""
        batteryLevel = 80
        batteryVoltage = "4.02"
        firmware = 9
        com2Baud = 38400
        com2Output = true
        message = ""
        val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
        device = manager.adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(Shadow.extract(gatt)) }
    }

    /** What a scan reports for this device: flags, both service UUIDs and the name. */
    fun scanResult(rssi: Int = -60): ScanResult {
        val uuids = listOf(SERVICE, NUS_SERVICE).flatMap { uuid ->
            ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array().toList()
        }
        // With the default 9-letter name this record is 48 bytes: 3 for the flags, 34 for the UUID
        // list and 11 for the name. That is past the 31 bytes of a legacy BLE advertisement, which
        // a real device could not fit in one packet; the stub hands the whole record to
        // ScanRecord.
        val record = byteArrayOf(2, 1, 6, 33, 7) + uuids + byteArrayOf((name.length + 1).toByte(), 9) + name.toByteArray()
        return ScanResult(device, ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos())
    }

    /** Sends one epoch of NMEA now, then every periodMs until stopNmea(). */
    fun startNmea(periodMs: Long = 1000) {
        stopNmea()
        ticker = object : Runnable { override fun run() { sendEpoch(); handler.postDelayed(this, periodMs) } }
        handler.post(ticker!!)
    }

    fun stopNmea() { ticker?.let { handler.removeCallbacks(it) }; ticker = null }

    /** Streams one epoch on 6e400003 in chunks of at most MTU - 3 bytes (20 before an MTU exchange). */
    fun sendEpoch() {
        val bytes = nmeaEpoch(System.currentTimeMillis()).toByteArray(Charsets.US_ASCII)
        if (recording) recordedBytes += bytes.size
        val size = (link?.mtu ?: 23) - 3
        for (start in bytes.indices step size) notify(NMEA, bytes.copyOfRange(start, minOf(start + size, bytes.size)))
    }

    fun nmeaEpoch(millis: Long): String {
        val p = position
        val fix = p.quality > 0
        val used = satellites.filter { it.used && it.snr > 0 }
        val time = SimpleDateFormat("HHmmss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis)) + ".%02d".format(millis % 1000 / 10)
        val date = SimpleDateFormat("ddMMyy", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
        val latLon = "${angle(p.lat, 2)},${if (p.lat < 0) "S" else "N"},${angle(p.lon, 3)},${if (p.lon < 0) "W" else "E"}"
        val out = StringBuilder()
        out.append(sentence("GNGGA,$time,$latLon,${p.quality},%02d,%.1f,%.3f,M,%.3f,M,,".format(Locale.ROOT, used.size, p.hdop, p.height - p.geoid, p.geoid)))
        for ((systemId, sats) in used.groupBy { systemId(it.system) }) for (group in sats.chunked(12)) {
            val ids = group.map { it.svid.toString() } + List(12 - group.size) { "" }
            out.append(sentence("GNGSA,A,${if (fix) 3 else 1},${ids.joinToString(",")},%.1f,%.1f,%.1f,$systemId".format(Locale.ROOT, p.pdop, p.hdop, p.vdop)))
        }
        for ((talker, sats) in satellites.groupBy { talker(it.system) }) {
            val groups = sats.chunked(4)
            groups.forEachIndexed { i, group ->
                val blocks = group.joinToString(",") { "${it.svid},${it.elevation},${it.azimuth},${if (it.snr > 0) it.snr else ""}" }
                out.append(sentence("${talker}GSV,${groups.size},${i + 1},${sats.size},$blocks,1"))
            }
        }
        out.append(sentence("GNRMC,$time,${if (fix) "A" else "V"},$latLon,%.2f,%.1f,$date,,,${if (fix) "A" else "N"}".format(Locale.ROOT, p.speedKnots, p.course)))
        out.append(sentence("GNGST,$time,%.3f,%.3f,%.3f,0.0,%.3f,%.3f,%.3f".format(Locale.ROOT, p.sigma, p.sigma, p.sigma, p.sigma, p.sigma, p.sigmaHeight)))
        out.append(sentence(if (recording) "GNREC,$fileName,$recordedBytes" else "GNREC,OFF"))
        return out.toString()
    }

    // ---- the device side of the GATT link (called by ShadowGnssGatt) ----

    internal fun accept(gatt: ShadowGnssGatt) {
        link = gatt
        subscribed.clear()
        gatt.receiver = this
        services().forEach { gatt.addDiscoverableService(it) }
        post(gatt) { gatt.notifyConnection(address) }
    }

    internal fun drop(gatt: ShadowGnssGatt) { if (link === gatt) { link = null; subscribed.clear() } }

    internal fun post(gatt: ShadowGnssGatt, action: () -> Unit) = handler.post { if (link === gatt && !gatt.isClosed) action() }

    internal fun read(gatt: ShadowGnssGatt, ch: BluetoothGattCharacteristic): Boolean {
        if (!gatt.isConnected || ch.properties and PROPERTY_READ == 0) return false
        post(gatt) {
            val value = values[ch.uuid]!!.copyOf()
            ch.value = value
            gatt.gattCallback.onCharacteristicRead(gatt.gatt, ch, value, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    internal fun write(gatt: ShadowGnssGatt, ch: BluetoothGattCharacteristic, value: ByteArray): Boolean {
        if (!gatt.isConnected || ch.properties and PROPERTY_WRITE == 0) return false
        ch.value = value
        post(gatt) {
            if (ch.uuid == status(1)) command(String(value, Charsets.US_ASCII).trim())
            gatt.gattCallback.onCharacteristicWrite(gatt.gatt, ch, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    internal fun writeDescriptor(gatt: ShadowGnssGatt, descriptor: BluetoothGattDescriptor, value: ByteArray?): Boolean {
        if (!gatt.isConnected) return false
        descriptor.value = value
        post(gatt) {
            val uuid = descriptor.characteristic.uuid
            // Here any nonzero first byte subscribes, including the indication value 0x0002. In
            // the Bluetooth CCC descriptor, bit 0 enables notifications and bit 1 enables
            // indications, and these characteristics declare only PROPERTY_NOTIFY.
            if (descriptor.uuid == CCC) if (value != null && value.isNotEmpty() && value[0].toInt() != 0) subscribed.add(uuid) else subscribed.remove(uuid)
            gatt.gattCallback.onDescriptorWrite(gatt.gatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    private fun command(cmd: String) {
        val parts = cmd.split("|")
        when (parts[0]) {
            "ROVER" -> if (parts.size == 5) config = cmd
            "BASE" -> if (parts.size == 6) config = cmd
            "NTRIP" -> if (parts.size == 11 || parts.size == 12) config = cmd
            "REC" -> if (parts.getOrNull(1) == "ON" && !recording) {
                recordedBytes = 0
                fileName = "LOG%04d.UBX".format(++files)
                put(status(2), byteArrayOf(1))
            } else if (parts.getOrNull(1) == "OFF") put(status(2), byteArrayOf(0))
            "COM2" -> parts.getOrNull(1)?.toIntOrNull()?.let { baud ->
                com2Baud = baud
                if (parts.size > 2 && firmware >= 9) com2Output = parts[2] == "1"
            }
            "WIFI" -> if (firmware >= 9) message = "Wi-Fi mode"
        }
    }

    private fun put(uuid: UUID, value: ByteArray) {
        if (values[uuid]?.contentEquals(value) == true) return
        values[uuid] = value
        notify(uuid, value)
    }

    /** Notifies when the app asked for it on both ends: the CCC descriptor and setCharacteristicNotification. */
    private fun notify(uuid: UUID, value: ByteArray) {
        val gatt = link ?: return
        if (uuid !in subscribed || uuid !in gatt.notifying) return
        val ch = gatt.gatt.services.firstNotNullOfOrNull { it.getCharacteristic(uuid) } ?: return
        post(gatt) {
            ch.value = value
            gatt.gattCallback.onCharacteristicChanged(gatt.gatt, ch, value.copyOf())
        }
    }

    private fun services(): List<BluetoothGattService> {
        val status = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for (n in 1..8) status.addCharacteristic(characteristic(status(n), when (n) { 1 -> PROPERTY_READ or PROPERTY_WRITE; 5 -> PROPERTY_READ; else -> PROPERTY_READ or PROPERTY_NOTIFY }))
        val battery = BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(characteristic(BATTERY_LEVEL, PROPERTY_READ or PROPERTY_NOTIFY))
        val nus = BluetoothGattService(NUS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        nus.addCharacteristic(characteristic(NMEA, PROPERTY_NOTIFY))
        return listOf(status, battery, nus)
    }

    private fun characteristic(uuid: UUID, properties: Int): BluetoothGattCharacteristic {
        val permissions = BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        val ch = BluetoothGattCharacteristic(uuid, properties, permissions)
        if (properties and PROPERTY_NOTIFY != 0) ch.addDescriptor(BluetoothGattDescriptor(CCC, permissions))
        return ch
    }

    private fun text(n: Int) = String(values[status(n)]!!, Charsets.US_ASCII)
    private fun int(n: Int) = ByteBuffer.wrap(values[status(n)]!!).order(ByteOrder.LITTLE_ENDIAN).int
    private fun int32(v: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()

    /** ddmm.mmmmm (latitude, 2 degree digits) or dddmm.mmmmm (longitude, 3). */
    private fun angle(value: Double, digits: Int): String {
        val degrees = abs(value).toInt()
        return "%0${digits}d%08.5f".format(Locale.ROOT, degrees, (abs(value) - degrees) * 60)
    }

    private fun talker(system: Char) = when (system) { 'R' -> "GL"; 'E' -> "GA"; 'B' -> "GB"; 'Q' -> "GQ"; 'I' -> "GI"; else -> "GP" }
    private fun systemId(system: Char) = when (system) { 'R' -> 2; 'E' -> 3; 'B' -> 4; 'Q' -> 5; 'I' -> 6; else -> 1 }
}
