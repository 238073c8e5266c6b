package app.gnss

/**
 * Represents the parameters and properties for a Base Station.
 *
 * @param index The index number of the station.
 * @param name The name of the station.
 * @param latitude The latitude of the base station.
 * @param longitude The longitude of the base station.
 * @param elevation The elevation of the base station.
 * @param antennaHeight The antenna height.
 * @param sigmaNorth The standard deviation of the north value.
 * @param sigmaEast The standard deviation of the east value.
 * @param sigmaUp The standard deviation of the up value.
 * @param speed The speed.
 * @param heading The heading.
 * @param hdop The Horizontal DOP.
 * @param vdop The Vertical DOP.
 * @param pdop The Positional DOP.
 * @param age The age.
 */
data class BaseStation(val index:Int, var name:String, val latitude:Double, val longitude:Double, val elevation:Double, val antennaHeight:Double,
                       val sigmaNorth:Double, val sigmaEast:Double, val sigmaUp:Double, val speed:Double, val heading:Double,
                       val hdop:Double, val vdop:Double, val pdop:Double, val age:Double) {
    /**
     * Only the name is shown, so two stations with the same name print alike. Because name is a
     * var and part of equals and hashCode, renaming a station inside a hash set changes its hash.
     */
    override fun toString() : String {
        return name
    }
}
