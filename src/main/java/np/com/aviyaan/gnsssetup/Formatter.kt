/*
 * Turns numbers into display strings for angles, lengths, elevations, areas, speeds, times,
 * coordinates and file sizes, and renders a text label into a bitmap. The methods keep no state of
 * their own; they share the fixed-pattern DecimalFormat fields declared first. Most length labels
 * pick a unit by magnitude and then append a suffix. Coordinate labels first project the point
 * into its UTM zone through TransverseMercatorProjection, then format the easting and northing.
 */
package np.com.aviyaan.gnsssetup

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Log

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.abs

import np.com.aviyaan.gnsssetup.projections.LatLng
import np.com.aviyaan.gnsssetup.projections.TransverseMercatorProjection

/**
 * The zeros in each pattern set the minimum number of digits, so d3 formats 7 as 007 and df4
 * formats 3.5 as 03.5000.
 */
object Formatter {
    val d1 = DecimalFormat("0")
    val d2 = DecimalFormat("00")
    val d3 = DecimalFormat("000")
    val df1 = DecimalFormat("0.0")
    val df2 = DecimalFormat("0.00")
    val df3 = DecimalFormat("0.000")
    val df4 = DecimalFormat("00.0000")
    val df6 = DecimalFormat("0.000000")
    val df8 = DecimalFormat("0.00000000")

    /**
     * Degrees are zero-padded to three digits and minutes and seconds to two, so (85, 4, 9) gives
     * 085° 04' 09".
     */
    fun FormatAngle(degree: Int, minute: Int, second: Int): String {
        return d3.format(degree) + "° " + d2.format(minute) + "' " + d2.format(second) + "\""
    }

    fun FormatAngle(degree: Double): String {
        // Minutes and seconds come from the fractional parts: 27.5125 gives 30.75 minutes and then
        // 45 seconds, printed as 27° 30' 45.00". Kotlin's % keeps the sign of the dividend, so a
        // negative input gives negative parts.
        val minute = (degree % 1) * 60.0
        val second = (minute % 1) * 60.0

        return d2.format(degree.toInt()) + "° " + d2.format(minute.toInt()) + "' " + df2.format(second) + "\" "
    }

    fun textAsBitmap(labelText: String, labelSize: Float, textColor: Int): Bitmap {
        var labeltext = labelText
        val paint = Paint()
        // Sizes above 60 are capped, so a large request cannot grow the bitmap past that text
        // size.
        val textSize = Math.min(labelSize, 60f)
        paint.textSize = textSize
        paint.color = textColor
        paint.strokeWidth = 5f
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT
        // Labels longer than 40 characters keep only their first 40, which bounds the bitmap
        // width.
        if (labeltext.length > 40) {
            labeltext = labeltext.substring(0, 40)
        }
        // The width adds textSize as padding, which matches the textSize / 2 left offset used in
        // drawText.
        var width = (paint.measureText(labeltext) + 0.5f + textSize).toInt() // round

        // The baseline is placed at the rounded ascent so glyphs touch the top edge; the height
        // then adds the descent below the baseline.
        var y = (-paint.ascent() + 0.5f).toInt().toFloat() // ascent() is negative
        var height = (y + paint.descent() + 0.5f).toInt()

        // Estimates usable heap as the JVM limit minus the allocated heap plus the free part of
        // that allocation.
        var memoryAvailable =
                (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory())
        Log.e("MEMORY", memoryAvailable.toString())
        // 4 bytes per ARGB_8888 pixel
        val numBytesNeeded = width * height * 4
        if (memoryAvailable < numBytesNeeded) {
            // For example, a 300 by 60 label needs 72,000 bytes; if the estimate is smaller, the
            // text size is scaled by freeMemory divided by 216,000.
            val reduceFactor = Runtime.getRuntime().freeMemory().toFloat() / (numBytesNeeded * 3)
            Log.e("BITMAP", "Memory Insufficient")
            // shrink the text so the bitmap fits into the available memory
            paint.textSize = Math.max(paint.textSize * reduceFactor, 1f)
            width = (paint.measureText(labeltext) + 0.5f + textSize).toInt() // round

            y = (-paint.ascent() + 0.5f).toInt().toFloat() // ascent() is negative
            height = (y + paint.descent() + 0.5f).toInt()
        }
        // Both sides are kept at 10 pixels or more, so an empty label still yields a 10 by 10
        // bitmap.
        if (width < 10) width = 10

        if (height < 10) height = 10
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        c.drawText(labeltext, textSize / 2, y, paint)
        return b
    }

    /**
     * Builds degrees, minutes and thousandths of a second as rationals, truncating each part
     * rather than rounding: 10.5 gives 10/1,30/1,0/1000.
     */
    fun dec2DMS(cIn: Double): String {
        var c = cIn
        var out = ""
        val deg: Int
        val min: Int
        val sec: Int
        // only the magnitude is written, the sign is dropped
        if (!(c > 0))
            c = -c

        deg = c.toInt()
        out = out + deg.toString() + "/1,"
        c = (c % 1 * 60)
        min = c.toInt()
        out = out + min.toString() + "/1,"
        c = (c % 1 * 60000)
        sec = c.toInt()
        out = out + sec.toString() + "/1000"
        return out
    }

    //FORMATTING FUNCTIONS
    // the unit setting is fixed to metric
    fun GetAccuracyLabel(len: Double): String {
        // Lengths above 1000 show as km, lengths above 1 as m with three decimals, and anything
        // else as truncated millimetres: 1500 gives 1.500km and 0.0257 gives 25mm.
        return if ("Meters, Kilometers" == "Meters, Kilometers") {
            if (len > 1000)
                df3.format(len / 1000) + "km"
            else if (len > 1)
                df3.format(len) + "m"
            else
                (len * 1000).toInt().toString() + "mm"
        } else if ("Meters, Kilometers" == "Feet, Miles") {
            // The imperial branch converts at 0.3048 m per foot and 5280 feet per mile.
            val feet = len / 0.3048
            if (feet > 5280)
                df3.format(feet / 5280) + "mi"
            else if (feet > 1)
                df3.format(feet) + "ft"
            else
                df3.format(feet * 12) + "in"
        } else
            df3.format(len) + "m"
    }

    fun GetLengthLabel(len: Double): String {
        return if ("Meters, Kilometers" == "Meters, Kilometers") {
            // Compares the magnitude, so negative lengths switch units at the same size: -2500
            // gives -2.500km.
            if (Math.abs(len) >= 1000)
                df3.format(len / 1000) + "km"
            else
                df3.format(len) + "m"
        } else if ("Meters, Kilometers" == "Feet, Miles") {
            val feet = len / 0.3048
            if (Math.abs(feet) >= 5280)
                df3.format(feet / 5280) + "mi"
            else
                df3.format(feet) + "ft"
        } else
            df3.format(len) + "m"
    }

    /**
     * Fewer decimals as the value grows: 1234 gives 1.234km, 12340 gives 12.34km, 123400 gives
     * 123.4km and 1234000 gives 1234km. Below 1000 the value is rounded to whole metres, so 845.6
     * gives 846m.
     */
    fun GetChainageLabel(len: Double): String {
        return if ("Meters, Kilometers" == "Meters, Kilometers") {
            if (Math.abs(len) >= 1000000)
                d1.format(len / 1000) + "km"
            else if (Math.abs(len) >= 100000)
                df1.format(len / 1000) + "km"
            else if (Math.abs(len) >= 10000)
                df2.format(len / 1000) + "km"
            else if (Math.abs(len) >= 1000)
                df3.format(len / 1000) + "km"
            else
                d1.format(len) + "m"
        } else if ("Meters, Kilometers" == "Feet, Miles") {
            val feet = len / 0.3048
            if (Math.abs(feet) >= 5280)
                df3.format(feet / 5280) + "mi"
            else
                d1.format(feet) + "ft"
        } else
            df3.format(len) + "m"
    }

    /**
     * One decimal, so 1337.26 gives 1337.3m.
     */
    fun GetElevationLabel1DP(len: Double): String {
        return if ("Meters" == "Meters") {
            df1.format(len) + "m"
        } else if ("Meters" == "Feet") {
            val feet = len / 0.3048
            df1.format(feet) + "ft"
        } else
            df1.format(len) + "m"
    }

    fun GetElevationLabel(len: Double): String {
        return if ("Meters" == "Meters") {
            df3.format(len) + "m"
        } else if ("Meters" == "Feet") {
            val feet = len / 0.3048
            df3.format(feet) + "ft"
        } else
            df3.format(len) + "m"
    }

    fun GetTimeLabel(time: Long): String {
        // Produces month/day/year, a 24-hour time with milliseconds and the short zone name, all
        // using the default locale and time zone.
        val formatter = SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS z")
        val date = Date(time)
        return formatter.format(date) ?: ""
    }

    fun GetAreaLabel(area: Double): String {
        // The unit is always square metres, with three decimals and no switching.
        return df3.format(area) + "m"+"²"
    }

    fun FormatLatLng(value: Double): String {
        // Eight decimals resolve roughly a millimetre of latitude.
        return df8.format(value).toString() + "° "
    }

    fun getLatLngLabel(lat: Double, lon: Double, z: Boolean): Array<String> {
        val retVal = arrayOf("", "")
        // The zone depends on longitude alone; the projection for that zone yields easting X and
        // northing Y.
        val zone = TransverseMercatorProjection.UtmZone(lon)
        val projection = TransverseMercatorProjection.UTM(zone)

        val xy = projection.LatLngToXY(LatLng(lat, lon))
        val north = if (lat < 0) "S" else "N"
        val east = if (lon < 0) "W" else "E"

        // Hemisphere letters replace the sign, so a latitude of -27.5 prints as 27.50000000° S.
        retVal[0] = FormatLatLng(abs(lat)) + north
        retVal[1] = FormatLatLng(abs(lon)) + east
        // When z is false, each line also gets the zone, the hemisphere and its UTM coordinate in
        // brackets, with the northing printed as an absolute value.
        if (!z) {
            retVal[0] += " (" + d2.format(zone) + north + " " + df3.format(abs(xy.Y)) + "m " + north + ")"
            retVal[1] += " (" + d2.format(zone) + north + " " + df3.format(xy.X) + "m E)"
        }
        return retVal
    }

    fun GetUtmLabel(lat: Double, lon: Double): Array<String> {
        val retVal = arrayOf("", "")
        val zone = TransverseMercatorProjection.UtmZone(lon)
        val projection = TransverseMercatorProjection.UTM(zone)

        val xy = projection.LatLngToXY(LatLng(lat, lon))
        val north = if (lat < 0) "S" else "N"

        // Uses the same zone and projection as getLatLngLabel; the first element holds the
        // northing and the second the easting.
        retVal[0] = d2.format(zone) + north + " " + df3.format(abs(xy.Y)) + "m " + north
        retVal[1] = retVal[1] + d2.format(zone) + north + " " + df3.format(xy.X) + "m E"
        return retVal
    }

    fun GetSpeedLabel(speed_ms: Double): String {
        // Multiplies by 3.6 to get km/h, so 10 m/s gives 36.00 km/hr.
        return df2.format(speed_ms * 3.6) + " km/hr"
    }

    fun GetUtmLengthLabel(d: Double): String {
        return df3.format(Math.abs(d)) + "m"
    }

    fun GetFileSizeLabel(size: Long): String {

        // The thresholds are powers of 1024. KB uses integer division, so 1536 bytes gives 1 KB.
        // MB and GB show two decimals, so 1572864 bytes gives 1.50 MB.
        if (size < 1024) {
            return size.toString() + " Bytes"
        }
        if (size < 1024 * 1024)
            return (size / 1024).toString() + " KB"
        if (size < 1024 * 1024 * 1024)
            return df2.format(size / 1024.0 / 1024.0) + " MB"
        // The L makes the last multiplication a Long, since 1024 to the fourth power overflows
        // Int; sizes at or above it fall back to bytes.
        if (size < 1024 * 1024 * 1024 * 1024L)
            return df2.format(size / 1024.0 / 1024.0 / 1024.0) + " GB"

        return size.toString() + " Bytes"
    }
}
