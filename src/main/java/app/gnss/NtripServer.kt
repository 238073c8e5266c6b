/*
 * Holds the address, port, mountpoint, password and id of an NTRIP server, with value equality
 * over all five.
 */
package app.gnss

class NtripServer(
    var address: String,
    var mountpoint: String,
    val id: Int,
    var port: Int,
    var password: String
) {
    /**
     * Two servers are equal only if all five properties match, including id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NtripServer) return false

        if (id != other.id) return false
        if (address != other.address) return false
        if (port != other.port) return false
        if (mountpoint != other.mountpoint) return false
        if (password != other.password) return false

        return true
    }

    /**
     * The same five properties make up the hash, so changing a stored instance's address, port,
     * mountpoint or password changes its hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + address.hashCode()
        result = 31 * result + port
        result = 31 * result + mountpoint.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "NtripServer(id=$id, address=$address, port=$port, mountpoint=$mountpoint, password=$password)"
    }


}
