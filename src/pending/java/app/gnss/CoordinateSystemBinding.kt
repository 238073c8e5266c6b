package app.gnss

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.viewbinding.ViewBinding
import geodesy.Ellipsoid
import geodesy.HelmertTransform
import geodesy.LatLngHt
import geodesy.ProjectedPoint
import geodesy.TransverseMercator
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import javax.net.ssl.SSLSocket
import np.com.aviyaan.gnsssetup.AppDatabase_Impl

/**
 * Holds three values whose meaning depends on the constructor used: a view binding root,
 * a reflective method lookup (return type, method name, parameter types), a coordinate
 * system conversion (system, datum transform, ellipsoid) or a coordinate system DAO.
 */
class CoordinateSystemBinding(val crs: Any?, val transform: Any?, val adapter: Any?) : ViewBinding {

    /**
     * Seven transform parameters come from sigmaUp, speed, heading, hdop, vdop, pdop and age, in
     * that order. The ellipsoid axes come from sigmaNorth and sigmaEast.
     */
    constructor(crs: BaseStation) : this(
        crs,
        HelmertTransform(crs.sigmaUp, crs.speed, crs.heading, crs.hdop, crs.vdop, crs.pdop, crs.age),
        Ellipsoid(0, crs.sigmaNorth, crs.sigmaEast)
    )

    /**
     * In this form crs holds the database, transform an insert adapter and adapter a
     * delete-or-update adapter of kind 0.
     */
    constructor(db: AppDatabase_Impl) : this(db, InsertAdapter(db, 0), DeleteOrUpdateAdapter(db, 0)) {
        DeleteOrUpdateAdapter(db, 1)
    }

    /**
     * Only valid in the station form. An Ellipsoid with kind 1 carries latitude in semiMajorAxis
     * and longitude in semiMinorAxis, both here and in convertInverse.
     */
    fun convertForward(xy: ProjectedPoint): Ellipsoid {
        val system = crs as BaseStation
        val ellipsoid = adapter as Ellipsoid
        val unproject = TransverseMercator(
            referenceSource = ellipsoid,
            t1 = system.latitude,
            t2 = system.longitude,
            cp = system.antennaHeight,
            sp = system.elevation
        ).unproject(xy)
        // Built from the same station fields as adapter in the station constructor.
        val local = Ellipsoid(0, system.sigmaNorth, system.sigmaEast)
        val latLng = LatLngHt(unproject)
        val xyz = local.geodeticToEcef(latLng.latitude, latLng.longitude, latLng.height)
        val helmert = transform as HelmertTransform
        val xyz2 = helmert.applyTransform(xyz)
        // WGS84 semi-axes in meters: a = 6378137, b ≈ 6356752.314.
        val wgs = Ellipsoid(0, 6378137.0, 6356752.314245179)
        val wgsLl = wgs.ecefToGeodetic(xyz2)
        // The point is lifted again with the negated WGS84 height of the first pass
        val xyz3 = ellipsoid.geodeticToEcef(unproject.semiMajorAxis, unproject.semiMinorAxis, -wgsLl.height)
        val transformed = helmert.applyTransform(xyz3)
        val result = wgs.ecefToGeodetic(transformed)
        return Ellipsoid(1, result.latitude, result.longitude)
    }

    /**
     * The input height is not used: the point is lifted at height 0.0 before the inverse Helmert
     * step, so no height survives into the projection.
     */
    fun convertInverse(ll: Ellipsoid): ProjectedPoint {
        val wgs = Ellipsoid(0, 6378137.0, 6356752.314245179)
        val xyz = wgs.geodeticToEcef(ll.semiMajorAxis, ll.semiMinorAxis, 0.0)
        val inverted = (transform as HelmertTransform).invertTransform(xyz)
        val ellipsoid = adapter as Ellipsoid
        val projected = ellipsoid.ecefToGeodetic(inverted)
        val system = crs as BaseStation
        return TransverseMercator(
            referenceSource = ellipsoid,
            t1 = system.latitude,
            t2 = system.longitude,
            cp = system.antennaHeight,
            sp = system.elevation
        ).project(Ellipsoid(1, projected.latitude, projected.longitude))
    }

    /**
     * If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the change
     * back.
     */
    fun handleInTransaction(system: BaseStation) {
        val db: RoomDatabase = crs as AppDatabase_Impl
        // Room throws here if this blocking call runs inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (adapter as DeleteOrUpdateAdapter).handle(system)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getAll(): ArrayList<BaseStation> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM CoordinateSystem", 0)
        val db = crs as AppDatabase_Impl
        db.assertNotSuspendingTransaction()
        // No cancellation signal, so the query runs to completion.
        val cursor = DBUtil.query(db, query, false, null)
        try {
            // Each lookup throws IllegalArgumentException when the column is missing, so a schema
            // mismatch fails before any row is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val centralMeridianIndex = CursorUtil.getColumnIndexOrThrow(cursor, "centralMeridian")
            val scaleFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scaleFactor")
            val falseEastingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "falseEasting")
            val falseNorthingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "falseNorthing")
            val ellipsoidAIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsoid_a")
            val ellipsoidBIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsoid_b")
            val txIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tx")
            val tyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ty")
            val tzIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tz")
            val rxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rx")
            val ryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ry")
            val rzIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rz")
            val scalePpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scale_ppm")
            // Sized from the row count. An empty table gives an empty list.
            val list = ArrayList<BaseStation>(cursor.count)
            // Only name is null-checked. Every other column is read as a number directly.
            while (cursor.moveToNext()) {
                list.add(
                    BaseStation(
                        cursor.getInt(idIndex),
                        if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                        cursor.getDouble(centralMeridianIndex),
                        cursor.getDouble(scaleFactorIndex),
                        cursor.getDouble(falseEastingIndex),
                        cursor.getDouble(falseNorthingIndex),
                        cursor.getDouble(ellipsoidAIndex),
                        cursor.getDouble(ellipsoidBIndex),
                        cursor.getDouble(txIndex),
                        cursor.getDouble(tyIndex),
                        cursor.getDouble(tzIndex),
                        cursor.getDouble(rxIndex),
                        cursor.getDouble(ryIndex),
                        cursor.getDouble(rzIndex),
                        cursor.getDouble(scalePpmIndex)
                    )
                )
            }
            return list
        } finally {
            // Runs on success and on failure, and returns the query object to Room's pool.
            cursor.close()
            query.release()
        }
    }

    /** Returns the public method with the stored name and parameter types, if its return type fits. */
    fun findMethod(cls: Class<*>): Method? {
        val name = transform as String
        val parameterTypes = adapter as Array<Class<*>>
        var method: Method? = try {
            cls.getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
        if (method != null && (method.modifiers and Modifier.PUBLIC) == 0) {
            method = null
        }
        if (method != null) {
            // A null return type accepts any method. Otherwise the method's return type must be
            // the same as it or a subtype of it.
            val returnType = crs as Class<*>?
            if (returnType != null && !returnType.isAssignableFrom(method.returnType)) {
                return null
            }
        }
        return method
    }

    /**
     * A missing method and an IllegalAccessException both become AssertionError. An exception
     * thrown by the method itself reaches the caller still wrapped in InvocationTargetException.
     */
    fun invokeOrThrow(socket: SSLSocket, vararg args: Any?): Any? {
        val method = findMethod(socket.javaClass)
            ?: throw AssertionError("Method ${transform as String} not supported for object $socket")
        try {
            return method.invoke(socket, *args)
        } catch (e: IllegalAccessException) {
            val error = AssertionError("Unexpectedly could not call: $method")
            error.initCause(e)
            throw error
        }
    }

    /**
     * A missing or inaccessible method makes this a no-op. A RuntimeException thrown by the method
     * is rethrown unwrapped; anything else, including an Error, is wrapped in AssertionError.
     */
    fun invokeIfSupported(socket: SSLSocket, vararg args: Any?) {
        try {
            val method = findMethod(socket.javaClass) ?: return
            try {
                method.invoke(socket, *args)
            } catch (e: IllegalAccessException) {
                // An inaccessible method is skipped like an unsupported one
            }
        } catch (e: InvocationTargetException) {
            val target = e.targetException
            if (target is RuntimeException) {
                throw target
            }
            val error = AssertionError("Unexpected exception")
            error.initCause(target)
            throw error
        }
    }

    /**
     * Valid only in the view-binding form. Any other form throws ClassCastException.
     */
    override fun getRoot(): View = crs as ConstraintLayout
}
