// Stand-in for the update feed server: an HTTP server on 127.0.0.1 (any free port) that serves a
// JSON feed {"latestVersion": "...", "url": "..."} at /update.json, by default the file
// stubs/update/update.json. Point the app's update check at `url` (system property update.url).
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class UpdateFeedServer(json: String = File("stubs/update/update.json").readText(), path: String = "/update.json") : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}$path"

    init {
        server.createContext(path) { exchange ->
            val body = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
