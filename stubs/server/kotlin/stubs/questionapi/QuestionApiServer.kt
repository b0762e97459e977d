/*
 * Stand-in for the question API server at AppConstants.URL_JI_SU ("https://api.jisuapi.com/"),
 * which can't be reached here. It answers `GET dalvelio/query` (DalveLioApi) from the questions in
 * the test resource /questions.json, and serves their pictures under /pic/<name>.
 */
package stubs.questionapi

import com.dorteza.kbvyuwvpqr.DalveLioData
import com.dorteza.kbvyuwvpqr.DalveLioResponse
import com.dorteza.kbvyuwvpqr.DriverResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class QuestionApiServer {

    // Nulls are written out, so a judgment question shows "option1": null and an error "result": null.
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** Questions by subject ("1", "4"), in file order. */
    private val questions: Map<String, List<DalveLioData>> by lazy {
        val text = javaClass.getResourceAsStream("/questions.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        gson.fromJson(text, object : TypeToken<Map<String, List<DalveLioData>>>() {}.type)
    }

    /** Binds a free loopback port and returns the base URL, with the trailing slash. */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        http.createContext("/dalvelio/query") { exchange -> handle(exchange) { query(it) } }
        http.createContext("/pic/") { exchange -> handle(exchange) { pic(it) } }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange, body: (HttpExchange) -> Unit) {
        try {
            if (exchange.requestMethod != "GET") {
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed".toByteArray())
            } else {
                body(exchange)
            }
        } catch (e: Exception) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().toByteArray())
        } finally {
            exchange.close()
        }
    }

    private fun query(exchange: HttpExchange) {
        if (exchange.requestURI.path != "/dalvelio/query") {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
            return
        }
        val params = parseQuery(exchange.requestURI.rawQuery)
        // Only an empty appkey is refused here, so any non-empty key gets results; the public
        // service also checks that the key exists and is allowed this call.
        val response = if (params["appkey"].isNullOrEmpty()) {
            DalveLioResponse(msg = "appkey为空", result = null, status = 101)
        } else {
            DalveLioResponse(msg = "ok", result = page(params), status = 0)
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(response).toByteArray(Charsets.UTF_8))
    }

    private fun page(params: Map<String, String>): DriverResult {
        val subject = params["subject"].orEmpty()
        val type = params["type"].orEmpty()
        val sort = params["sort"].orEmpty()
        val chapter = params["chapter"].orEmpty()
        val pagenum = params["pagenum"]?.toIntOrNull()?.takeIf { it >= 1 } ?: 1
        val pagesize = params["pagesize"]?.toIntOrNull()?.takeIf { it >= 1 } ?: 100
        val matching = questions[subject].orEmpty().filter { q ->
            q.type.split(",").any { it.trim() == type } && (chapter.isEmpty() || q.chapter == chapter)
        }
        val ordered = if (sort == "rand") matching.shuffled() else matching
        val from = ((pagenum - 1).toLong() * pagesize).coerceAtMost(ordered.size.toLong()).toInt()
        val to = (from + pagesize).coerceAtMost(ordered.size)
        val list = ordered.subList(from, to).map { q ->
            // The file keeps pictures relative; the client gets them on this server's own address.
            val pic = q.pic
            if (pic.isNullOrEmpty() || pic.startsWith("http")) q else q.copy(pic = baseUrl + pic)
        }
        return DriverResult(
            total = matching.size,
            pagenum = pagenum,
            pagesize = pagesize,
            subject = subject.toIntOrNull() ?: 0,
            type = type,
            sort = sort,
            list = list
        )
    }

    private fun pic(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/pic/")
        val bytes = if (name.matches(Regex("[A-Za-z0-9_.-]+")) && !name.startsWith(".")) {
            javaClass.getResourceAsStream("/pic/$name")?.use { it.readBytes() }
        } else {
            null
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
        } else {
            send(exchange, 200, "image/png", bytes)
        }
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore("=")
            val value = if (pair.contains("=")) pair.substringAfter("=") else ""
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun send(exchange: HttpExchange, code: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }
}
