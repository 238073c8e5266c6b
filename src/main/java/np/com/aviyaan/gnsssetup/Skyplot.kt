/*
 * Draws a skyplot view with a polar grid of azimuth spokes and elevation rings, and places each
 * satellite on it by azimuth and elevation, using a shape per constellation code and a colour from
 * signalColor. When the view is tall enough, onDraw also writes a twelve-row block of fix data
 * above the plot and draws SNR bars below it. Every frame reads the shared NmeaParser state and
 * GnssConnectionService.isConnected. drawSatellite, drawSatelliteLabel and the bar loop share the
 * same polar mapping and colour rule. The paints are built once in init and reused on every frame.
 */
package np.com.aviyaan.gnsssetup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import app.gnss.DistanceFormatter
import app.gnss.NmeaParser
import app.gnss.Satellite
import app.gnss.util.SatelliteOrder
import geodesy.Ellipsoid
import geodesy.ProjectedPoint
import geodesy.TransverseMercator
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A custom View that keeps no satellite data of its own; each onDraw reads the current NmeaParser
 * values.
 */
class Skyplot(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Used for the spokes and the elevation rings, so only its colour, stroke style and width
     * affect the output.
     */
    val strokePaint: Paint
    val labelPaint: Paint
    val infoPaint: Paint
    val satellitePaint: Paint
    val maskPaint: Paint
    /**
     * When false, onDraw shows only a message, and it does so only after the connection check has
     * passed.
     */
    var skyplotSupported: Boolean

    init {
        skyplotSupported = true
        strokePaint = Paint().apply {
            color = Color.GRAY
            // Sizes are given for an xhdpi screen and multiplied by the density ratio, so 30
            // becomes 45 on a 480 dpi screen.
            textSize = 30 * getXHDPIscale()
            isAntiAlias = true
            style = Paint.Style.STROKE
            textAlign = Paint.Align.CENTER
            strokeWidth = 1.5f
        }

        labelPaint = Paint().apply {
            color= Color.DKGRAY
            textSize = 20 * getXHDPIscale()
            isAntiAlias = true
            style= Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        infoPaint = Paint().apply {
            color= Color.DKGRAY
            textSize = 24 * getXHDPIscale()
            isAntiAlias = true
            style= Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }

        satellitePaint = Paint().apply {
            color= Color.argb(255,40,142,225) //water blue color
            textSize = 16 * getXHDPIscale()
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            isAntiAlias = true
            // The stroke width only shows where a copy of this paint is switched to STROKE, which
            // happens for the hollow E and Q markers.
            strokeWidth = 6 * getXHDPIscale()
        }

        maskPaint = Paint().apply {
            color= Color.TRANSPARENT
            style = Paint.Style.FILL
        }
    }

    /**
     * Screen density divided by 320 dpi, the xhdpi density. For example, 480 dpi gives 1.5 and 240
     * dpi gives 0.75.
     */
    private fun getXHDPIscale(): Float {
        return context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_XHIGH
    }

    /**
     * Maps elevation to the distance r = radius·cos(elevation), so a satellite at 0° lies on the
     * outer circle and one at 90° lies at the centre. The angle 90 − azimuth places north up and
     * east right, and y is negated because canvas y grows downward. Example: azimuth 90, elevation
     * 60, radius 400 gives r = 200 and a = 0, so the marker sits 200 px right of the centre.
     */
    fun drawSatellite(sat: Satellite, cx: Float, cy: Float,
                              radius: Float, canvas: Canvas, paint: Paint) {
        // Works on a copy, so the colour, shadow and style changes never reach the shared
        // satellitePaint.
        @Suppress("NAME_SHADOWING") val paint = Paint(paint)

        paint.color = signalColor(sat.used, sat.snr())
        paint.setShadowLayer(3.0f,2.0f,2.0f,Color.BLACK)

        val px = getXHDPIscale()
        val r = radius.toDouble() * cos(Math.toRadians(sat.elevation)).toFloat()
        val a = Math.toRadians(90 - sat.azimuth).toFloat()
        val x = (r * cos(a.toDouble())).toFloat()
        val y = (-r * sin(a.toDouble())).toFloat()
        // z is the half-size of a marker, so a filled square or circle is 16 units across.
        val z = 8 * px

        if (sat.system == "R") {
            // GLONASS to Square
            canvas.drawRect(cx+x-z, cy+y-z, cx+x+z, cy+y+z, paint)
        } else if (sat.system == "B") {
            // Beidou to Triangle
            val aSide = 2f * z
            // The base sits aSide/3 below the point and the apex 2·aSide/3 above it, which puts
            // the triangle's centroid exactly on the satellite position.
            val path = Path()
            path.moveTo(cx + x - aSide/2f, cy + y + aSide/3f)
            path.lineTo(cx + x, cy + y - 2f*aSide/3f)
            path.lineTo(cx + x + aSide/2f, cy + y + aSide/3f)
            path.close()
            canvas.drawPath(path, paint)
        } else if (sat.system == "E") {
            // Galileo to Rect Hollow
            paint.style= Paint.Style.STROKE
            // Outlines are drawn at 0.7 of the half-size, which keeps the hollow shapes smaller
            // than the filled ones.
            val cf = z * 0.7f
            canvas.drawRect(cx+x-cf, cy+y-cf, cx+x+cf, cy+y+cf, paint)
            paint.style= Paint.Style.FILL
        } else if (sat.system == "Q") {
            // Circle Hollow
            val cf = z * 0.7f
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(cx+x, cy+y, cf, paint)
            paint.style= Paint.Style.FILL

        } else {
            // GPS and others to Circle
            canvas.drawCircle(cx+x, cy+y, z, paint)
        }
    }

    /**
     * Uses the same polar mapping as drawSatellite and writes the text 14 units above the marker
     * centre, so it clears a marker of half-size 8.
     */
    fun drawSatelliteLabel(sat: Satellite, cx: Float, cy: Float,
                              radius: Float, canvas: Canvas, paint: Paint) {
        @Suppress("NAME_SHADOWING") val paint = Paint(paint)

        paint.color = signalColor(sat.used, sat.snr())

        val px = getXHDPIscale()
        val r = radius.toDouble() * cos(Math.toRadians(sat.elevation)).toFloat()
        val a = Math.toRadians(90 - sat.azimuth).toFloat()
        val x = (r * cos(a.toDouble())).toFloat()
        val y = (-r * sin(a.toDouble())).toFloat()
        val d = 14 * px

        // The system code followed by the PRN, e.g. "R5" for system R with PRN 5.
        val label = "${sat.system}${sat.prn}"
        canvas.drawText(label, cx+x, cy+y-d, paint)
    }

    companion object
    {
        @JvmStatic
        fun signalColor(used: Boolean, snr: Double): Int {
            if (!used && NmeaParser.active){
                when {
                    (snr < 10) -> return Color.argb(80,Color.red(Color.RED),Color.green(Color.RED),Color.blue(Color.RED))
                    (snr < 20) -> return Color.argb(80,Color.red(Color.rgb(255, 128, 0)),Color.green(Color.rgb(255, 128, 0)),Color.blue(Color.rgb(255, 128, 0)))
                    (snr < 30) -> return Color.argb(80,Color.red(Color.rgb(230, 180, 0)),Color.green(Color.rgb(230, 180, 0)),Color.blue(Color.rgb(230, 180, 0)))
                    (snr < 50) -> return Color.argb(80,Color.red(Color.rgb(117, 204, 0)),Color.green(Color.rgb(117, 204, 0)),Color.blue(Color.rgb(117, 204, 0)))
                    else -> return Color.argb(80,Color.red(Color.rgb(34, 177, 76)),Color.green(Color.rgb(34, 177, 76)),Color.blue(Color.rgb(34, 177, 76)))
                }
            }
            else{
                when {
                    (snr < 10) -> return Color.RED
                    (snr < 20) -> return Color.rgb(255, 128, 0)
                    (snr < 30) -> return Color.rgb(230, 180, 0)
                    (snr < 40) -> return Color.rgb(117, 204, 0)
                    else -> return Color.rgb(34, 177, 76)
                }
            }
        }
    }

    /**
     * Draws in this order: connection check, support check, layout, text block, grid, rings,
     * satellites, then bars. The layout preview stops after the rings.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val px = getXHDPIscale()

        canvas.drawColor(Color.TRANSPARENT)

        if(!GnssConnectionService.isConnected) {
            canvas.drawText("Instrument not connected!", 0f, 1 * 30f * px, infoPaint)
            return
        }

        if(!skyplotSupported) {
            canvas.drawText("Skyplot is only supported in Rover Mode with NMEA enabled", 0f, 1 * 30f * px, infoPaint)
            return
        }

        val cx: Float  // center
        val cy: Float
        val w = width.toFloat()
        val h = height.toFloat()

        // radius is limited by width or height of the screen
        val barAreaHeight: Float  // height available for the signal bars

        val gap=28*px
        val labelHeight=18*px
        val p=20f
        // The radius is 0.4 of the smaller side, so the plot circle spans 80% of it.
        val radius : Float = if (h > w) {
            0.4f * w
        } else {
            0.4f * h
        }

        // The text block and bar graph are shown only if the plot, the twelve text rows above it and
        // the bar area fit in the height. With scale 1 and width 1080: 864 + 20 + 336 + 80 + 56 =
        // 1356 must be below h.
        val isGraphEnabled = (radius * 2) + p * px + (12 * gap) + 80f + (2 * gap) < h

        // src is the offset of the twelfth text row (index 11). barAreaHeight is the height left
        // after the plot and that offset. Example: with h = 2000, w = 1080 and scale 1, radius =
        // 432 and src = 308, so barAreaHeight = 2000 − 864 − 20 − 308 = 808.
        val src=11 * gap
        barAreaHeight = h - (radius * 2) - p * px - src

        cx = w / 2f
        // With the text block shown, the centre is pushed down so that the top of the circle sits
        // at 12·gap + p·px, just below the rows; otherwise the plot is centred vertically.
        cy = when {
            isGraphEnabled -> 12 * gap + (radius + p * px)
            else -> h / 2f
        }

        if(isGraphEnabled)
        {
            var lat: Double
            var lon: Double
            lat = NmeaParser.latitude
            lon = NmeaParser.longitude
            val tm: TransverseMercator
            val pp: ProjectedPoint
            var latLngLabels = arrayOf("","")
            var zone_number=0

            // Six-degree UTM zones counted from 180°W. For longitude 85.3: floor(265.3/6) + 1 =
            // 45, and the central meridian passed below is 45·6 − 183 = 87.
            zone_number= (Math.floor((lon+180.0)/6) + 1).toInt()

            val wgs84Ellipsoid = Ellipsoid(0, 6378137.0, 6356752.314245179)

            // Display GPS coordinates relative to the WGS84 ellipsoid
            tm = TransverseMercator(wgs84Ellipsoid,(zone_number*6-183).toDouble(),0.9996)

            // Our location
            val loc = Ellipsoid(1, lat, lon)

            // Project loc from geodesic to transverse mercator in its UTM zone
            pp = tm.project(loc)

            // Coordinates are printed as absolute values, with these hemisphere letters carrying
            // the sign.
            var ns="N"
            var ew="E"
            if(lat<0)
            {
                ns="S"
            }
            if(lon<0)
            {
                ew="W"
            }


            latLngLabels[0]= "${DistanceFormatter.eightDecimals.format(abs(lat))}° $ns"
            latLngLabels[1]= "${DistanceFormatter.eightDecimals.format(abs(lon))}° $ew"
            // Appends the zone number padded to two digits, followed by the hemisphere letter,
            // e.g. "45N", and then the absolute northing in metres.
            latLngLabels[0]= latLngLabels[0] + " (${DistanceFormatter.twoDigits.format(zone_number)}$ns ${DistanceFormatter.threeDecimals.format(abs(pp.northing))}m $ns)"
            latLngLabels[1]= latLngLabels[1] + " (${DistanceFormatter.twoDigits.format(zone_number)}$ns ${DistanceFormatter.threeDecimals.format(pp.easting)}m E)"

            // Without a valid fix only two rows are written, the fix type and the satellite count,
            // and every other row is skipped.
            if (NmeaParser.fixType == NmeaFixQuality.Invalid) {
                canvas.drawText("Fix type: ${NmeaParser.fixType}", 0f, 0 * gap + p * px, infoPaint)
                canvas.drawText("Satellites in view: ${NmeaParser.satellites.size}", 0f, 1 * gap + p * px, infoPaint)
            } else {

                val df = DateFormat.getDateInstance()
                val tf = DateFormat.getTimeInstance()
                df.timeZone = TimeZone.getTimeZone("UTC")
                // Both formatters are set to UTC, so the time shown does not depend on the
                // device's time zone.
                tf.timeZone = TimeZone.getTimeZone("UTC")

                val cal = Calendar.getInstance()
                // fixTime is treated as epoch milliseconds, since it is assigned directly to
                // timeInMillis.
                cal.timeInMillis = NmeaParser.fixTime
                canvas.drawText("UTC Time: ${tf.format(cal.time)}", 0f, 0 * gap + p * px, infoPaint)
                canvas.drawText("Latitude: ${latLngLabels[0]}", 0f, 1 * gap + p * px, infoPaint)
                canvas.drawText("Longitude: ${latLngLabels[1]}", 0f, 2 * gap + p * px, infoPaint)
                // The ellipsoidal height is the altitude plus the geoid separation. The "− 0" term
                // does not change the value.
                canvas.drawText("Ellipsoidal Height: ${DistanceFormatter.formatDistance(NmeaParser.altitude + NmeaParser.geoidSeparation - 0)}", 0f, 3 * gap + p * px, infoPaint)
                canvas.drawText("Orthometric Height: ${DistanceFormatter.formatDistance(NmeaParser.altitude)}", 0f, 4 * gap + p * px, infoPaint)
                // The factor 3.6 is the conversion from metres per second to the km/hr shown in
                // the label.
                canvas.drawText("Speed: ${DistanceFormatter.twoDecimals.format(NmeaParser.speed*3.6)} km/hr", 0f, 5 * gap + p * px, infoPaint)
                canvas.drawText("Fix type: ${NmeaParser.fixType.Name}", 0f, 6 * gap + p * px, infoPaint)
                val sv=NmeaParser.satellites
                canvas.drawText("Satellites in view: ${sv.size}", 0f, 7 * gap + p * px, infoPaint)
                // Counts the entries of the satellite map whose used flag is set.
                var svu=0
                if (!sv.isEmpty())
                    for (s in sv) {
                        if(s.value.used) svu++
                    }
                canvas.drawText("Satellites in use: $svu", 0f, 8 * gap + p * px, infoPaint)
                canvas.drawText("PDOP: ${NmeaParser.pdop}", 0f, 9 * gap + p * px, infoPaint)
                canvas.drawText("HDOP: ${NmeaParser.hdop}", 0f, 10 * gap + p * px, infoPaint)
                // src equals 11·gap, so VDOP lands on the twelfth row, the last of the twelve rows
                // reserved above the plot.
                canvas.drawText("VDOP: ${NmeaParser.vdop}", 0f, src + 0 * gap + p * px, infoPaint)
            }
        }


        // cos/sin of 60° and 30° give the endpoints of the four diagonal spokes. Example: with
        // radius 400, off1 starts at (cx + 200, cy − 346), which is azimuth 30° measured clockwise
        // from north.
        val cf=Math.cos(Math.toRadians(60.0)).toFloat()
        val st=Math.sin(Math.toRadians(60.0)).toFloat()
        val cl=Math.cos(Math.toRadians(30.0)).toFloat()
        val sl=Math.sin(Math.toRadians(30.0)).toFloat()
        val off1= floatArrayOf(radius*cf + cx, cy - radius*st , cx - radius*cf, cy + radius*st) //30deg/210deg line
        val off2= floatArrayOf(radius*cl + cx, cy - radius*sl , cx - radius*cl, cy + radius*sl) //60deg/240deg line
        val off3= floatArrayOf(radius*cf + cx, cy + radius*st , cx - radius*cf, cy - radius*st) //150deg/330deg line
        val off4= floatArrayOf(radius*cl + cx, cy + radius*sl , cx - radius*cl, cy - radius*sl) //120deg/300deg line

        canvas.drawLine(off1[0], off1[1], off1[2], off1[3], strokePaint)
        canvas.drawLine(off2[0], off2[1], off2[2], off2[3], strokePaint)
        canvas.drawLine(off4[0], off4[1], off4[2], off4[3], strokePaint)
        canvas.drawLine(off3[0], off3[1], off3[2], off3[3], strokePaint)
        canvas.drawLine(cx - radius, cy, cx + radius, cy, strokePaint)      // horizontal line
        canvas.drawLine(cx, cy - radius, cx, cy + radius, strokePaint)      // vertical line
        // The cardinal letters sit just outside the circle; these offsets are raw pixels and are
        // not scaled by density.
        canvas.drawText("N", cx, cy - radius - 20f, labelPaint)
        canvas.drawText("S", cx, cy + radius + 40f, labelPaint)
        canvas.drawText("E", cx + radius + 20f, cy, labelPaint)
        canvas.drawText("W", cx - radius - 20f, cy, labelPaint)

        // Each spoke label is placed near the matching end of its spoke, using the endpoint pairs
        // stored in off1 to off4.
        canvas.drawText("30°",off1[0]+p,off1[1]-10f,labelPaint)
        canvas.drawText("60°",off2[0]+p,off2[1],labelPaint)
        canvas.drawText("210°",off1[2]-25f,off1[3]+25f,labelPaint)
        canvas.drawText("240°",off2[2]-25f,off2[3]+25f,labelPaint)
        canvas.drawText("300°",off4[2]-25f,off4[3],labelPaint)
        canvas.drawText("330°",off3[2]-25f,off3[3]-10f,labelPaint)
        canvas.drawText("120°",off4[0]+25f,off4[1]+25f,labelPaint)
        canvas.drawText("150°",off3[0]+25f,off3[1]+25f,labelPaint)


        // The inner rings use the same radius·cos(elevation) mapping as the satellites, so each
        // ring marks its elevation. With radius 400, they fall at 346, 283, 200 and 104 px for
        // 30°, 45°, 60° and 75°.
        canvas.drawCircle(cx, cy, radius, strokePaint)                      // max circle
        canvas.drawCircle(cx, cy, radius * cos(Math.toRadians(30.0)).toFloat(), strokePaint)
        canvas.drawCircle(cx, cy, radius*cos(Math.toRadians(45.0)).toFloat(), strokePaint)
        canvas.drawCircle(cx, cy, radius*cos(Math.toRadians(60.0)).toFloat(), strokePaint)
        canvas.drawCircle(cx, cy, radius*cos(Math.toRadians(75.0)).toFloat(), strokePaint)


        //Label 30 deg
        var ix=cx + radius* cos(Math.toRadians(30.0)).toFloat()
        // Ring labels go on the east half of the horizontal axis, just above the line, where each
        // ring crosses it.
        canvas.drawRect(ix-20f,cy-20f,ix+20f,cy-3f,maskPaint)       // just to hollow the label
        canvas.drawText("30°",ix, cy-5,labelPaint)

        //Label 45 deg
        ix=cx + radius* cos(Math.toRadians(45.0)).toFloat()
        canvas.drawRect(ix-20f,cy-20f,ix+20f,cy-3f,maskPaint)       // just to hollow the label
        canvas.drawText("45°",ix, cy-5,labelPaint)

        //Label 60 deg
        ix=cx + radius* cos(Math.toRadians(60.0)).toFloat()
        canvas.drawRect(ix-20f,cy-20f,ix+20f,cy-3f,maskPaint)       // just to hollow the label
        canvas.drawText("60°",ix, cy-5,labelPaint)

        //Label 75 deg
        ix=cx + radius* cos(Math.toRadians(75.0)).toFloat()
        canvas.drawRect(ix-20f,cy-20f,ix+20f,cy-3f,maskPaint)       // just to hollow the label
        canvas.drawText("75°",ix, cy-5,labelPaint)
        // In the layout preview the method stops here, so the live satellite data is never read.
        if (isInEditMode) return

        // Any failure while sorting or drawing the satellites silently stops the drawing
        val s: List<Satellite>
        try
        {
            // The sort order decides both the drawing order of the markers and the left-to-right
            // order of the bars. If sorting throws, the frame keeps only the grid.
            s = NmeaParser.satellites.values.sortedWith(SatelliteOrder(1))
        }
        catch (e:Exception)
        {
            return
        }
        try
        {
            // All markers are drawn before any label, so every label paints over the markers.
            for (sat in s) {
                drawSatellite(sat, cx, cy, radius, canvas, satellitePaint)
            }
            for (sat in s) {
                drawSatelliteLabel(sat, cx, cy, radius, canvas, satellitePaint)
            }
            if(isGraphEnabled) {
                // The width is shared evenly across satellites and capped at 60 units. Example: w
                // = 1080 with 30 satellites gives 36; with 10 satellites it gives 108, which is
                // capped to 60 at scale 1.
                var totalWidth = w / s.size
                val maxSize=60*getXHDPIscale()
                if (totalWidth>maxSize)
                {
                    totalWidth=maxSize
                }
                var l = 0f
                for(sat in s)
                {
                    // The bar height is snr/100 of barAreaHeight, measured up from a base two
                    // label rows above the bottom. Example: SNR 45 with barAreaHeight 808 gives a
                    // 363.6 px bar. The system code, the description and the SNR value are written
                    // below and above the bar.
                    val r=(sat.snr())/100.0
                    // This sets the colour on the shared satellitePaint, and the colour persists
                    // after the loop. drawSatellite and drawSatelliteLabel override it on their
                    // copies, so the markers are unaffected.
                    satellitePaint.color = signalColor(sat.used, sat.snr())
                    canvas.drawRect(l+5f, h - (r * barAreaHeight).toFloat()-labelHeight*2,l+totalWidth-5f, h-labelHeight*2, satellitePaint)
                    canvas.drawText(sat.system,l+totalWidth/2f, h-(labelHeight), satellitePaint)
                    canvas.drawText(sat.describe(),l+totalWidth/2f, h-4, satellitePaint)
                    canvas.drawText(sat.snr().toString(),l+totalWidth/2f, h - (r * barAreaHeight).toFloat()-4f-labelHeight*2, satellitePaint)
                    l += totalWidth
                }
            }
        }
        catch (e:Exception)
        {
            return
        }

    }
}
