/*
 * Stand-in for the app's backend, which is not part of this project: a small HTTP server on
 * 127.0.0.1 that answers the POST paths the app calls ({errcode, errmsg, data}, errcode 200 on
 * success) from backend.json beside this file. Tests and the app's start run it themselves.
 */
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object BackendServer {

    private val data = JsonParser.parseString(File("stubs/backend/backend.json").readText()).asJsonObject

    private var server: HttpServer? = null

    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/api/") { exchange -> handle(exchange) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val form = exchange.requestBody.bufferedReader().readText().split("&")
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val reply = answer(exchange.requestURI.path, form, exchange.requestHeaders.getFirst("token")).toString().toByteArray()
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.use { it.write(reply) }
    }

    private fun answer(path: String, form: Map<String, String>, token: String?): JsonObject = when (path) {
        "/api/app/bottomTab" -> reply(data["bottomTab"])
        "/api/app/config" -> reply(data["config"])
        "/api/app/versionv2" -> {
            val ver = form["ver"]
            val newest = data["version"].asString
            if (ver.isNullOrEmpty()) error("ver is missing")
            else reply(JsonObject().apply {
                addProperty("version", newest)
                addProperty("update", compareVersions(ver, newest) < 0)
            })
        }
        "/api/user/refresh" -> data["users"].asJsonArray.map { it.asJsonObject }
                .find { it["token"].asString == token }
                ?.let { user -> reply(JsonObject().apply { add("userinfo", user) }) }
                ?: error("token is invalid")
        else -> error("no such path: $path")
    }

    /** Compares two versions number by number between the dots; a missing number counts as 0. */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val difference = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
            if (difference != 0) return difference
        }
        return 0
    }

    private fun reply(data: JsonElement?) = JsonObject().apply {
        addProperty("errcode", 200)
        addProperty("errmsg", "ok")
        add("data", data)
    }

    private fun error(errmsg: String) = JsonObject().apply {
        addProperty("errcode", 400)
        addProperty("errmsg", errmsg)
    }
}
