/*
 * Room queries for the CoordinateSystem table: all rows, the first row with a given name, and
 * insert, update and delete. Update and delete find their row by the id primary key.
 */
package np.com.aviyaan.gnsssetup

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface CoordinateSystemDao {
    @Query("SELECT * FROM CoordinateSystem")
    fun getAllCrs(): List<CoordinateSystem>

    @Query("SELECT * FROM CoordinateSystem WHERE name = :name LIMIT 1")
    fun getByName(name: String): CoordinateSystem?

    @Insert
    fun insertAll(vararg systems: CoordinateSystem)

    @Update
    fun update(system: CoordinateSystem)

    @Delete
    fun delete(system: CoordinateSystem)
}
