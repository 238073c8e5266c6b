/*
 * Holds receiver status values: position, accuracy, tilt, battery, SD card recording and UART2
 * output settings.
 */
package np.com.aviyaan.gnsssetup

class GnssStatus {
    var position = ""
    var accuracy = ""
    var tilt = ""
    var message = ""
    var battery = "0.0"
    var recordingFileSize = 0
    var recordingFileName = ""
    var sdCardRecording = false
    var batteryLevel = 0
    var uart2OutputEnabled = true
    var uart2BaudRate = 0
}
