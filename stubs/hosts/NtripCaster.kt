// Stand-in for an NTRIP caster: a TCP server on 127.0.0.1 that answers a client's `GET / HTTP/1.0`
// with its source table (SOURCETABLE 200 OK, one STR; record per mountpoint it is given,
// ENDSOURCETABLE) and closes the connection; any other request gets 404. Port 0 takes any free port.
package stubs

import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

class NtripCaster(private val mountpoints: List<String>, port: Int = 0) : Closeable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    val host = "127.0.0.1"
    val port: Int get() = server.localPort

    init {
        Thread({ serve() }, "ntrip-caster").apply { isDaemon = true }.start()
    }

    private fun serve() {
        while (!server.isClosed) {
            val client = try { server.accept() } catch (e: IOException) { return }
            try { client.use { answer(it) } } catch (e: IOException) { }
        }
    }

    private fun answer(client: Socket) {
        val reader = client.getInputStream().bufferedReader(Charsets.US_ASCII)
        val request = reader.readLine() ?: return
        while (!reader.readLine().isNullOrEmpty()) { }
        val reply = if (request.split(" ").getOrNull(1) == "/") {
            val body = mountpoints.joinToString("") {
                "STR;$it;$it;RTCM 3.2;1005(10),1074(1),1084(1),1094(1),1124(1);2;GPS+GLO+GAL+BDS;SNIP;NPL;0.00;0.00;0;0;stubs;none;B;N;0;\r\n"
            } + "ENDSOURCETABLE\r\n"
            "SOURCETABLE 200 OK\r\nServer: NTRIP stubs caster\r\nContent-Type: text/plain\r\n" +
                "Content-Length: ${body.length}\r\n\r\n$body"
        } else "HTTP/1.0 404 Not Found\r\n\r\n"
        client.getOutputStream().apply { write(reply.toByteArray(Charsets.US_ASCII)); flush() }
    }

    override fun close() = server.close()
}
