package np.com.aviyaan.gnsssetup

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A transverse Mercator coordinate system with its ellipsoid and its seven-parameter datum shift
 * from WGS84. id 0 lets the database assign a new key when the row is inserted.
 */
@Entity(tableName = "CoordinateSystem")
data class CoordinateSystem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "centralMeridian") val centralMeridian: Double,
    @ColumnInfo(name = "scaleFactor") val scaleFactor: Double,
    @ColumnInfo(name = "falseEasting") val falseEasting: Double,
    @ColumnInfo(name = "falseNorthing") val falseNorthing: Double,
    @ColumnInfo(name = "ellipsoid_a") val ellipsoid_a: Double,
    @ColumnInfo(name = "ellipsoid_b") val ellipsoid_b: Double,
    @ColumnInfo(name = "tx") val tx: Double,
    @ColumnInfo(name = "ty") val ty: Double,
    @ColumnInfo(name = "tz") val tz: Double,
    @ColumnInfo(name = "rx") val rx: Double,
    @ColumnInfo(name = "ry") val ry: Double,
    @ColumnInfo(name = "rz") val rz: Double,
    @ColumnInfo(name = "scale_ppm") val scale_ppm: Double
) {
    // Spinners and lists show the name only.
    override fun toString(): String = name
}
