/*
 * Decodes each value received from the receiver by characteristic UUID. Values go into the
 * manager's settings and status, or, for the NMEA stream, into NmeaParser's shared state. Handlers
 * for status fields end with BleDeviceManager.notifyStatus, and after every value each listener
 * gets onSettingsChanged, even when settings did not change. NMEA bytes are assembled into
 * sentences in NmeaParser.sentenceBuffer, which persists between calls, so chunks must arrive in
 * stream order.
 */
package app.gnss

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import app.ble.BlePeripheral
import app.gnss.NmeaParser.active
import app.gnss.NmeaParser.altitudeSigma
import app.gnss.NmeaParser.latitudeSigma
import app.gnss.NmeaParser.longitudeSigma
import app.gnss.NmeaParser.parseFileStatus
import app.gnss.NmeaParser.parseGga
import app.gnss.NmeaParser.parseGsa
import app.gnss.NmeaParser.parseGsv
import app.gnss.NmeaParser.parseRmc
import app.gnss.NmeaParser.sentenceBuffer
import np.com.aviyaan.gnsssetup.readInt32
import np.com.aviyaan.gnsssetup.readString
import java.util.regex.Pattern

/**
 * Handles GATT characteristic notifications/reads for GNSS devices.
 */
class GnssCharacteristicHandler(val manager: BleDeviceManager) {

    /**
     * Called when a characteristic value has been received (for example NMEA messages).
     *
     * @param peripheral The peripheral the characteristic belongs to.
     * @param value The received data.
     * @param characteristic The characteristic whose value was received.
     */
    fun onCharacteristicChanged(peripheral: BlePeripheral, value: ByteArray, characteristic: BluetoothGattCharacteristic) {
        // UUID.toString yields lowercase text, so these literals must stay lowercase to match. An
        // unknown UUID falls through to the listener loop only.
        when (characteristic.uuid.toString()) {
            "030e3495-2521-4da8-0001-d9ae95916f37" -> {
                manager.settings.loadFromCommand(readString(characteristic))
            }
            "00002a19-0000-1000-8000-00805f9b34fb" -> {
                // If the value is empty or null, the exception is printed and level stays 0.
                // Values from 0 to 127 pass through unchanged.
                var level: Byte = 0
                try {
                    level = characteristic.value[0]
                } catch(ex:Exception) {
                    ex.printStackTrace()
                }
                manager.status.batteryLevel = level.toInt()
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0006-d9ae95916f37" -> {
                // The baud rate is stored in both settings and status, so both views agree.
                manager.settings.baudRate = readInt32(characteristic)
                manager.status.uart2BaudRate = manager.settings.baudRate
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0005-d9ae95916f37" -> {
                // sendUart2Rate compares this value with 9. No status notification is sent here;
                // listeners see the change through onSettingsChanged below.
                manager.settings.firmwareVersion = readInt32(characteristic)
            }
            "030e3495-2521-4da8-0008-d9ae95916f37" -> {
                manager.status.message = readString(characteristic)
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0004-d9ae95916f37" -> {
                manager.status.battery = readString(characteristic)
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0003-d9ae95916f37" -> {
                manager.status.recordingFileName = readString(characteristic)
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0002-d9ae95916f37" -> {
                // Recording counts as on only when the first byte is exactly 1. An empty value
                // leaves it off.
                var enabled: Byte = 0
                try {
                    enabled = characteristic.value[0]
                } catch(ex:Exception) {
                    ex.printStackTrace()
                }
                manager.status.sdCardRecording = (enabled).toInt() == 1
                BleDeviceManager.notifyStatus(manager)
            }
            "030e3495-2521-4da8-0007-d9ae95916f37" -> {
                // Any nonzero 32-bit value means output is enabled.
                manager.settings.outputEnabled = readInt32(characteristic) != 0
                manager.status.uart2OutputEnabled = manager.settings.outputEnabled
                BleDeviceManager.notifyStatus(manager)
            }
            "6e400003-b5a3-f393-e0a9-e50e24dcca9e" -> {
                // Bytes build up in sentenceBuffer across calls, so one sentence may span several
                // notifications. A '$' discards any partial sentence and starts a new one.
                for (b in value) {
                    val c = b.toInt().toChar()

                    // A '$' drops whatever partial text was buffered and starts a new sentence.
                    if (c == '$') {
                        sentenceBuffer = ""
                        sentenceBuffer += c
                    } else if((c != '\r') && (c != '\n')) {
                        sentenceBuffer += c
                    } else {
                        // A CR or LF ends the sentence. In a CR LF pair, the second terminator
                        // finds an empty buffer, so pos is -1 and nothing is parsed.
                        val pos = sentenceBuffer.indexOf("$")
                        // A rejected sentence leaves this block; the buffer is cleared below in every case.
                        if (pos >= 0) run sentence@{
                            var nmea = sentenceBuffer.substring(pos)

                            val csPos = nmea.indexOf('*')
                            // Exactly two characters must follow the '*'. A sentence without a
                            // checksum, or with the '*' elsewhere, is dropped silently.
                            if (csPos == (nmea.length - 3)) {
                                Log.v("NMEA", nmea)
                                var cs = 0

                                try {
                                    val nc = nmea.split("*")
                                    if(nc.size < 2) return@sentence
                                    val n = nc[0].trim()
                                    val ne = nc[1].trim()
                                    // The checksum is the XOR of every character between '$' and
                                    // '*'. For example, in "$AB*03", 0x41 xor 0x42 = 0x03, which
                                    // matches "03", so the sentence is accepted.
                                    for (index in (if (n.startsWith("$")) 1 else 0)
                                            until n.length) {
                                        cs = cs xor n[index].code
                                    }

                                    // A non-hex checksum makes toInt(16) throw, and the catch
                                    // below logs it and rejects the sentence.
                                    if (cs != ne.toInt(16)) return@sentence
                                } catch(ex:Exception) {
                                    Log.w("NMEA", "Checksum Error: $nmea")
                                    return@sentence
                                }

                                // Strips line breaks, then appends exactly one CR LF so the
                                // pattern can require it.
                                nmea = nmea.replace("\r", "").replace("\n", "")
                                nmea = nmea + "\r\n"
                                // The body may not contain '$' or '*', and the checksum must be
                                // uppercase hex. A lowercase checksum therefore passes the XOR
                                // test but is ignored here.
                                val pattern = Pattern.compile("\\$([^*$]*)\\*([0-9A-F][0-9A-F])?\r\n")
                                val matcher = pattern.matcher(nmea)
                                if(matcher.matches()) {
                                    // The input should contain a valid NMEA sentence.
                                    val msg = nmea.split("[,*]".toRegex())

                                    // Transform the sentence in a list of fields, dropping trailing empty fields.
                                    val columns = msg
                                            .dropLastWhile { it.isEmpty() }
                                            .toTypedArray()

                                    // Parse the NMEA elements into output objects.
                                    try {
                                        // Matching on the suffix accepts any talker prefix; for
                                        // example, "$GNGGA" ends with "GGA". columns[0] still
                                        // includes the '$', and the last column holds the checksum
                                        // followed by CR LF.
                                        if (columns[0].endsWith("GGA")) {
                                            parseGga(columns)
                                        } else if (columns[0].endsWith("GSA")) {
                                            // active is set before parseGsa runs, on every GSA
                                            // sentence.
                                            active = true
                                            parseGsa(columns)
                                        } else if (columns[0].endsWith("RMC")) {
                                            parseRmc(columns)
                                        } else if (columns[0].endsWith("GSV")) {
                                            parseGsv(columns)
                                        } else if (columns[0].endsWith("GST")) {
                                            // Fields 6, 7 and 8 feed the three sigma values.
                                            // Assignments stop at the first missing or non-numeric
                                            // field, and fields already assigned keep their new
                                            // values.
                                            try {
                                                latitudeSigma = columns[6].toDouble()
                                                longitudeSigma = columns[7].toDouble()
                                                altitudeSigma = columns[8].toDouble()
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                            }
                                        } else if (columns[0].endsWith("REC")) {
                                            // REC sentences go to parseFileStatus.
                                            parseFileStatus(columns)
                                        }
                                    } catch(ex:Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            }
                        }
                        // Cleared after every terminator, whether or not the sentence was
                        // accepted, so leftover text never joins the next sentence.
                        sentenceBuffer = ""
                    }
                }
            }
        }

        // Runs after every characteristic, NMEA chunks included, so listeners get
        // onSettingsChanged for every value received.
        for(each in manager.listeners) {
            try {
                each.onSettingsChanged(manager.settings)
            } catch(ex:Exception) {
                ex.printStackTrace()
            }
        }
    }
}
