/*
 * Stand-in for the Toto remote-config server, which cannot be reached here: a small HTTP server
 * on this machine. It serves the config beside it (config.json) to GET /v3/config/<package>,
 * checks the path's package and the app key (the requestId query parameter), and records the
 * configs posted back to POST /v3/config/<package> and the registrations sent to
 * POST /v3/register.
 */
package totoserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class TotoServer(
    private val appPackage: String,
    private val appKey: String,
    port: Int = 0,
    private val config: String = TotoServer::class.java.getResourceAsStream("config.json")!!.reader().readText()
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The bodies posted back, and the registrations, in the order they came. */
    val posts = CopyOnWriteArrayList<String>()
    val registrations = CopyOnWriteArrayList<String>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        val post = exchange.requestMethod == "POST"
        val (code, answer) = when {
            post && path == "/v3/register" ->
                if ("\"app_package\":\"$appPackage\"" in body) 200 to "".also { registrations += body } else 403 to ""
            path != "/v3/config/$appPackage" -> 404 to ""
            query["requestId"] != appKey -> 403 to ""
            post -> 200 to "".also { posts += body }
            exchange.requestMethod == "GET" -> {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.responseHeaders.add("x-country", "US")
                exchange.responseHeaders.add("x-cache", "MISS")
                200 to config
            }
            else -> 405 to ""
        }
        val bytes = answer.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }
}
