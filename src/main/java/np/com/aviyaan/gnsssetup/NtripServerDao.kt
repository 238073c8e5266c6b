/*
 * Room generates SQL for these over the NtripServer table: queries return rows or one id, while
 * insert, update and delete take whole NtripServer objects, with update and delete matching rows
 * by primary key.
 */
package np.com.aviyaan.gnsssetup

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface NtripServerDao {
    @Query("SELECT * FROM NtripServer")
    fun getAllServers(): List<NtripServer>

    @Query("SELECT * FROM NtripServer where id=:id")
    fun getServerByID(id: Int): NtripServer?

    @Query("SELECT id FROM NtripServer where address=:address and port=:port and mountpoint=:mountpoint")
    fun getNtripId(address: String, port: Int, mountpoint: String): Int

    @Insert
    fun insertAll(vararg servers: NtripServer)

    @Update
    fun update(w: NtripServer)

    @Delete
    fun delete(user: NtripServer)
}
