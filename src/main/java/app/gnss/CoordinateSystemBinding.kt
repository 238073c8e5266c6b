/*
 * Wraps three untyped values that each constructor fills differently, and every method casts them
 * back to the types its constructor stored, so a method called on an instance built another way
 * fails with ClassCastException. Built from a BaseStation, it converts between grid coordinates
 * and WGS84 latitude and longitude through a transverse Mercator projection and a Helmert shift.
 * Built from the database, it serves the CoordinateSystem DAO, running each write in its own Room
 * transaction and reading the whole table for lookups. Built with a return type, method name and
 * parameter types, it finds and calls a public method on an SSLSocket by reflection.
 */
package app.gnss

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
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
import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.CoordinateSystemDao

/**
 * Holds three values whose meaning depends on the constructor used: a view binding root,
 * a reflective method lookup (return type, method name, parameter types), a coordinate
 * system conversion (system, datum transform, ellipsoid) or a coordinate system DAO.
 */
class CoordinateSystemBinding(val crs: Any?, val transform: Any?, val adapter: Any?) : ViewBinding, CoordinateSystemDao {

    /**
     * The station's sigmaUp, speed, heading, hdop, vdop, pdop and age become the seven
     * HelmertTransform arguments, and its sigmaNorth and sigmaEast become the ellipsoid axes; both
     * conversions read these back from transform and adapter.
     */
    constructor(crs: BaseStation) : this(
        crs,
        HelmertTransform(crs.sigmaUp, crs.speed, crs.heading, crs.hdop, crs.vdop, crs.pdop, crs.age),
        Ellipsoid(0, crs.sigmaNorth, crs.sigmaEast)
    )

    /**
     * transform gets the EntityInserter used by insertAll, and adapter gets the EntityWriter used
     * by delete.
     */
    constructor(db: AppDatabase_Impl) : this(db, EntityInserter(db, 0), EntityWriter(db, 0)) {
        EntityWriter(db, 1)
    }

    /**
     * Unprojects the grid point on the station ellipsoid, lifts it to ECEF, shifts it through the
     * Helmert transform and reads it as WGS84, then repeats the lift and shift. The first WGS84
     * result supplies only its elevation, and height is dropped from the returned Ellipsoid, which
     * carries the second pass's latitude and longitude.
     */
    fun convertForward(xy: ProjectedPoint): Ellipsoid {
        val system = crs as BaseStation
        val ellipsoid = adapter as Ellipsoid
        // convertInverse builds its projection from the station fields with this same mapping, so
        // a change here must be made there too.
        val unproject = TransverseMercator(
            ellipsoid = ellipsoid,
            centralMeridian = system.latitude,
            scaleFactor = system.longitude,
            falseNorthing = system.antennaHeight,
            falseEasting = system.elevation
        ).unproject(xy)
        val local = Ellipsoid(0, system.sigmaNorth, system.sigmaEast)
        val latLng = LatLngHt(unproject)
        val xyz = local.geodeticToEcef(latLng.latitude, latLng.longitude, latLng.elevation)
        val helmert = transform as HelmertTransform
        val xyz2 = helmert.applyTransform(xyz)
        val wgs = Ellipsoid(0, 6378137.0, 6356752.314245179)
        val wgsLl = wgs.ecefToGeodetic(xyz2)
        // The point is lifted again with the negated WGS84 height of the first pass
        val xyz3 = ellipsoid.geodeticToEcef(unproject.semiMajorAxis, unproject.semiMinorAxis, -wgsLl.elevation)
        val transformed = helmert.applyTransform(xyz3)
        val result = wgs.ecefToGeodetic(transformed)
        return Ellipsoid(1, result.latitude, result.longitude)
    }

    /**
     * Puts the WGS84 point in ECEF at height 0, undoes the Helmert shift, reads it back as
     * geodetic on the station ellipsoid and projects it, in a single pass unlike convertForward.
     */
    fun convertInverse(ll: Ellipsoid): ProjectedPoint {
        val wgs = Ellipsoid(0, 6378137.0, 6356752.314245179)
        val xyz = wgs.geodeticToEcef(ll.semiMajorAxis, ll.semiMinorAxis, 0.0)
        val inverted = (transform as HelmertTransform).invertTransform(xyz)
        val ellipsoid = adapter as Ellipsoid
        val projected = ellipsoid.ecefToGeodetic(inverted)
        val system = crs as BaseStation
        return TransverseMercator(
            ellipsoid = ellipsoid,
            centralMeridian = system.latitude,
            scaleFactor = system.longitude,
            falseNorthing = system.antennaHeight,
            falseEasting = system.elevation
        ).project(Ellipsoid(1, projected.latitude, projected.longitude))
    }

    /**
     * setTransactionSuccessful is reached only if handle returns, so a throw leaves the
     * transaction unmarked and endTransaction rolls it back.
     */
    fun handleInTransaction(system: CoordinateSystem) {
        val db: RoomDatabase = crs as AppDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (adapter as EntityWriter).handle(system)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getAll(): ArrayList<CoordinateSystem> {
        // The 0 says the SQL has no bound arguments; the pooled query must be released after the
        // cursor is closed, which the finally block does.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM CoordinateSystem", 0)
        val db = crs as AppDatabase_Impl
        db.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(db, query, false, null)
        try {
            // A missing column throws IllegalArgumentException here, and the finally block still
            // closes the cursor.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val centralMeridianIndex = getColumnIndexOrThrow(cursor, "centralMeridian")
            val scaleFactorIndex = getColumnIndexOrThrow(cursor, "scaleFactor")
            val falseEastingIndex = getColumnIndexOrThrow(cursor, "falseEasting")
            val falseNorthingIndex = getColumnIndexOrThrow(cursor, "falseNorthing")
            val ellipsoidAIndex = getColumnIndexOrThrow(cursor, "ellipsoid_a")
            val ellipsoidBIndex = getColumnIndexOrThrow(cursor, "ellipsoid_b")
            val txIndex = getColumnIndexOrThrow(cursor, "tx")
            val tyIndex = getColumnIndexOrThrow(cursor, "ty")
            val tzIndex = getColumnIndexOrThrow(cursor, "tz")
            val rxIndex = getColumnIndexOrThrow(cursor, "rx")
            val ryIndex = getColumnIndexOrThrow(cursor, "ry")
            val rzIndex = getColumnIndexOrThrow(cursor, "rz")
            val scalePpmIndex = getColumnIndexOrThrow(cursor, "scale_ppm")
            // Sized to the row count; an empty table gives an empty list.
            val list = ArrayList<CoordinateSystem>(cursor.count)
            // Every column is read directly: the schema declares all of them NOT NULL.
            while (cursor.moveToNext()) {
                list.add(
                    CoordinateSystem(
                        cursor.getInt(idIndex),
                        cursor.getString(nameIndex),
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
            cursor.close()
            query.release()
        }
    }

    override fun getAllCrs(): List<CoordinateSystem> = getAll()

    // Names are unique in the table (the CRS sheet refuses a taken name), so the first match is the one.
    override fun getByName(name: String): CoordinateSystem? = getAll().firstOrNull { it.name == name }

    /**
     * Every system goes in within one transaction, so a failure on any of them rolls back the
     * whole batch.
     */
    override fun insertAll(vararg systems: CoordinateSystem) = write { (transform as EntityInserter).insert(systems) }

    /**
     * A fresh EntityWriter built with 1 is made per call, while delete uses the one built with 0
     * in the constructor.
     */
    override fun update(system: CoordinateSystem) = write { EntityWriter(crs as AppDatabase_Impl, 1).handle(system) }

    override fun delete(system: CoordinateSystem) = handleInTransaction(system)

    /** Runs one write of the DAO form in its own transaction, like handleInTransaction. */
    private fun write(block: () -> Unit) {
        val db = crs as AppDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Returns the public method with the stored name and parameter types, if its return type fits. */
    fun findMethod(cls: Class<*>): Method? {
        // Reads the primary-constructor layout: transform holds the name, adapter the parameter
        // types and crs the wanted return type or null.
        val name = transform as String
        val parameterTypes = adapter as Array<Class<*>>
        // getMethod throws NoSuchMethodException when no public method has this name and
        // signature, which becomes null here.
        var method: Method? = try {
            cls.getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
        if (method != null && (method.modifiers and Modifier.PUBLIC) == 0) {
            method = null
        }
        if (method != null) {
            // A null return type accepts any method; otherwise the declared return type must equal
            // it or be a subtype, so String fits CharSequence but CharSequence does not fit
            // String.
            val returnType = crs as Class<*>?
            if (returnType != null && !returnType.isAssignableFrom(method.returnType)) {
                return null
            }
        }
        return method
    }

    /**
     * Throws AssertionError when the method is missing or inaccessible; an
     * InvocationTargetException from invoke passes through unchanged.
     */
    fun invokeOrThrow(socket: SSLSocket, vararg args: Any?): Any? {
        val method = findMethod(socket.javaClass)
            ?: throw AssertionError("Method $transform not supported for object $socket")
        try {
            return method.invoke(socket, *args)
        } catch (e: IllegalAccessException) {
            val error = AssertionError("Unexpectedly could not call: $method")
            error.initCause(e)
            throw error
        }
    }

    /**
     * Does nothing when the method is missing or inaccessible. An exception from the called method
     * arrives wrapped in InvocationTargetException: a RuntimeException is rethrown as is, and
     * anything else is wrapped in AssertionError.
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
     * Valid only when crs holds the ConstraintLayout root.
     */
    override fun getRoot(): View = crs as ConstraintLayout
}
