package geodesy

/**
 * A projected position: easting and northing, also read as x and y.
 */
class ProjectedPoint(val easting: Double, val northing: Double) {
    val x: Double get() = easting
    val y: Double get() = northing
}
