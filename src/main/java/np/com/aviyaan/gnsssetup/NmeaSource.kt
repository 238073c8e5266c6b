/*
 * Names where NMEA input comes from: internal, external, or another app.
 */
package np.com.aviyaan.gnsssetup

enum class NmeaSource {
    Internal,
    External,
    ExtApp
}
