// Stand-in for the smart-lights bridge, a device on the home network that this machine has not
// got: a small HTTP server on this machine that lists the lights it is given and keeps each
// light's state as the app sets it (GET /lights, PUT /lights/ID/state). The app reaches it
// through the lights setting LightsBridge.BRIDGE_URL_KEY pointed at base.
package lightsbridge

import com.jalvarix.zeroandroid.data.lights.BridgeLight
import com.jalvarix.zeroandroid.data.lights.BridgeLightState
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** [names] are the lights' names; their ids are 1, 2 ... in that order. */
class LightsBridgeService(names: List<String>, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val lights = ConcurrentHashMap<String, BridgeLight>()
    private val order = names.indices.map { "${it + 1}" }
    val base: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        names.forEachIndexed { i, name -> lights[order[i]] = BridgeLight(order[i], name) }
        server.createContext("/lights") { exchange ->
            val path = exchange.requestURI.path.trim('/').split('/')
            val light = path.getOrNull(1)?.let(lights::get)
            val body = when {
                path.size == 1 && exchange.requestMethod == "GET" -> Json.encodeToString(ListSerializer(BridgeLight.serializer()), state())
                light != null && path.getOrNull(2) == "state" && exchange.requestMethod == "PUT" -> {
                    val set = Json.decodeFromString(BridgeLightState.serializer(), exchange.requestBody.bufferedReader().readText())
                    val now = light.copy(on = set.on, red = set.red, green = set.green, blue = set.blue, white = set.white, brightness = set.brightness)
                    lights[light.id] = now
                    println("lights bridge: ${describe(now)}")
                    "{}"
                }
                else -> null
            }
            val bytes = body?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1L)
            bytes?.let { exchange.responseBody.use { out -> out.write(it) } } ?: exchange.close()
        }
        server.start()
    }

    /** The lights as they are now, in order. */
    fun state(): List<BridgeLight> = order.map(lights::getValue)

    /** A light as one line: its name, on or off, its colour as #RRGGBB, white and brightness. */
    fun describe(light: BridgeLight): String =
        "${light.name} " + if (!light.on) "off" else "on #%02X%02X%02X white %d at %d%%".format(light.red, light.green, light.blue, light.white, light.brightness)

    override fun close() = server.stop(0)
}
