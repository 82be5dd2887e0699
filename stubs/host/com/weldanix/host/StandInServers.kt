/*
 * Stand-ins for the app's servers, run on this machine (stubs/hosts points their names here):
 *  - the data server (port 8188): checkDataUpdate and getDownloadUrl, from the newest database
 *    file it holds (db/<name>-ful-<yyyyMMddHHmm>.bin), and the files under /pkedata/;
 *  - the update server (port 9110): FindEmbeddedSlaveApkUpdate, which decodes the request
 *    (Base64 JSON, see EncryptUtils) and offers the newest APK it holds (apk/<version>.apk) when
 *    it is newer than the version asked about, and the files under /apk/;
 *  - the picture server (port 8188, /update/pic/<name>): pictures held in pic/.
 * Every reply follows from the request and the files held. start() runs them until stop().
 */
package com.weldanix.host

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

class StandInServers(val dir: File) {
    private val servers = mutableListOf<HttpServer>()

    fun start(): StandInServers {
        servers += serve(8188) { path, query ->
            when {
                path.endsWith("/checkDataUpdate") ->
                    json(mapOf("Code" to 0, "Value" to ((newestDb()?.let { dbDate(it) } ?: "0").toLong() > (query["localDataTime"] ?: "0").toLong()).toString()))
                path.endsWith("/getDownloadUrl") -> newestDb()?.let {
                    json(mapOf("Code" to 0, "Value" to "http://data.example:8188/pkedata/${it.name}"))
                } ?: json(mapOf("Code" to 1, "Value" to null))
                path.startsWith("/pkedata/") -> file("db", path)
                path.startsWith("/update/pic/") -> file("pic", path)
                else -> null
            }
        }
        servers += serve(9110) { path, query ->
            when {
                path.endsWith("/FindEmbeddedSlaveApkUpdate") -> {
                    val request = String(Base64.getDecoder().decode(query["param"] ?: ""))
                    val asked = JsonParser.parseString(request).asJsonObject["Versions"].asString
                    val newest = File(dir, "apk").listFiles()?.map { it.name.removeSuffix(".apk") }?.maxWithOrNull(::compareVersions)
                    val value = newest?.takeIf { compareVersions(it, asked) > 0 }?.let {
                        mapOf("Versions" to it, "Name" to "$it.apk", "FileAddress" to "./apk/$it.apk",
                            "FileAddressV2" to "http://www.download.example:9110/apk/$it.apk", "IsForceUpdate" to 0)
                    }
                    json(mapOf("Code" to 0, "Value" to value))
                }
                path.startsWith("/apk/") -> file("apk", path)
                else -> null
            }
        }
        return this
    }

    fun stop() = servers.forEach { it.stop(0) }

    private fun newestDb() = File(dir, "db").listFiles()?.filter { it.name.contains("-ful-") }?.maxByOrNull { dbDate(it) }

    private fun dbDate(file: File) = file.name.substringAfter("-ful-").substringBefore(".bin")

    private fun file(folder: String, path: String): Pair<String, ByteArray>? =
        File(File(dir, folder), path.substringAfterLast('/')).takeIf { it.isFile }?.let { "application/octet-stream" to it.readBytes() }

    private fun json(value: Any) = "application/json" to Gson().newBuilder().serializeNulls().create().toJson(value).toByteArray()

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split("."); val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(y.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        return 0
    }

    private fun serve(port: Int, route: (String, Map<String, String>) -> Pair<String, ByteArray>?): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange: HttpExchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val reply = route(exchange.requestURI.path, query)
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", reply.first)
                exchange.sendResponseHeaders(200, reply.second.size.toLong())
                exchange.responseBody.use { it.write(reply.second) }
            }
            exchange.close()
        }
        server.start()
        return server
    }
}
