/*
 * Stand-in for the booking REST server that the app talks to, which can't be had here: a small
 * working replacement on the JDK's HttpServer, started in-process on 127.0.0.1 on a free port by the
 * tests and by AppStart. It serves only the routes that the app calls and keeps its state in memory,
 * seeded with three caravans, one user and one booking; every answer is {success, data, message}.
 */
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID

class ReservasServer {
    data class Caravana(val id: Int, val marca: String, val modelo: String, val descripcion: String, val precio: Int, val imagen: String)
    data class Usuario(val id: Int, val name: String, val email: String, val password: String)
    data class Sesion(val token: String, val name: String, val id: Int)
    data class Reserva(val id: Int, val caravana_id: Int, val cliente_id: Int, val fecha_inicio: String, val fecha_fin: String, val precio: Int, val caravana: Caravana? = null)
    data class Fechas(val fecha_inicio: String, val fecha_fin: String)
    data class Mensaje(val asunto: String?, val mensaje: String?)
    data class Respuesta(val success: Boolean, val data: Any?, val message: String)

    companion object {
        const val EMAIL = "ana@caravanas.example"
        const val PASSWORD = "caravana123"
    }

    private val caravanas = listOf(
        Caravana(1, "Weinsberg", "CaraOne 420", "Cuatro plazas, baño completo y toldo.", 80, "caravanas/caraone.jpg"),
        Caravana(2, "Adria", "Altea 392", "Ligera, para dos adultos y dos niños.", 65, "caravanas/altea.jpg"),
        Caravana(3, "Knaus", "Sport 500", "Cinco plazas con literas y cocina.", 95, "caravanas/sport.jpg")
    )
    private val usuarios = mutableListOf(Usuario(1, "Ana", EMAIL, PASSWORD))
    private val tokens = mutableMapOf<String, Int>()
    private val reservas = mutableListOf(Reserva(1, 1, 1, "2027-03-10", "2027-03-12", 80))
    private var siguienteReserva = 2

    /** Messages sent to the admin, in order. */
    val outbox = mutableListOf<Mensaje>()

    /** "METHOD path" of every request received, in order. */
    val requests = mutableListOf<String>()

    private val gson = Gson()
    private lateinit var server: HttpServer

    /** Starts the server and gives its base URL. */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    /** A new token for a right email and password, else null. */
    @Synchronized
    fun login(email: String?, password: String?): Sesion? {
        val usuario = usuarios.find { it.email == email && it.password == password } ?: return null
        val token = UUID.randomUUID().toString()
        tokens[token] = usuario.id
        return Sesion(token, usuario.name, usuario.id)
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod
        val path = ex.requestURI.path.trim('/')
        requests.add("$method $path")
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = if (ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded"))
            body.split("&").filter { "=" in it }.associate {
                val (k, v) = it.split("=", limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            } else emptyMap()
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val usuario = tokens[token]
        val id = path.substringAfterLast("/").toIntOrNull()

        if (path != "api/login" && path != "api/register" && usuario == null) {
            return responder(ex, 401, Respuesta(false, null, "No autenticado"))
        }
        val respuesta = when {
            method == "POST" && path == "api/login" ->
                login(form["email"], form["password"])?.let { Respuesta(true, it, "Sesión iniciada") }
                    ?: Respuesta(false, null, "Email o contraseña incorrectos")
            method == "POST" && path == "api/register" -> registrar(form)
            method == "POST" && path == "api/logout" -> {
                tokens.remove(token)
                Respuesta(true, mapOf("name" to usuarios.first { it.id == usuario }.name), "Sesión cerrada")
            }
            method == "GET" && path == "api/caravanas" -> Respuesta(true, caravanas.sortedBy { it.marca }, "Caravanas")
            method == "GET" && path == "api/reservas/caravana/$id" ->
                Respuesta(true, reservas.filter { it.caravana_id == id }.map { Fechas(it.fecha_inicio, it.fecha_fin) }, "Fechas reservadas")
            method == "GET" && path == "api/reservas" ->
                Respuesta(true, reservas.filter { it.cliente_id == usuario }.sortedBy { it.fecha_inicio }
                    .map { r -> r.copy(caravana = caravanas.find { it.id == r.caravana_id }) }, "Reservas")
            method == "POST" && path == "api/reservas" -> guardar(form, siguienteReserva++)
            method == "PUT" && id != null && path == "api/reservas/$id" -> {
                if (reservas.none { it.id == id }) Respuesta(false, null, "La reserva no existe") else guardar(form, id)
            }
            method == "DELETE" && path == "api/reservas/$id" -> {
                if (reservas.removeIf { it.id == id }) Respuesta(true, emptyList<Any>(), "Reserva eliminada")
                else Respuesta(false, emptyList<Any>(), "La reserva no existe")
            }
            method == "POST" && path == "api/email" -> {
                val mensaje = gson.fromJson(body, Mensaje::class.java)
                if (mensaje == null || mensaje.asunto.isNullOrBlank() || mensaje.mensaje.isNullOrBlank()) {
                    Respuesta(false, null, "El asunto y el mensaje son obligatorios")
                } else {
                    outbox.add(mensaje)
                    Respuesta(true, null, "Mensaje enviado al administrador")
                }
            }
            else -> return responder(ex, 404, Respuesta(false, null, "Ruta no encontrada"))
        }
        responder(ex, 200, respuesta)
    }

    private fun registrar(form: Map<String, String>): Respuesta {
        val name = form["name"].orEmpty()
        val email = form["email"].orEmpty()
        val password = form["password"].orEmpty()
        return when {
            listOf(name, email, password, form["confirm_password"].orEmpty()).any { it.isBlank() } ->
                Respuesta(false, null, "Todos los campos son obligatorios")
            password != form["confirm_password"] -> Respuesta(false, null, "Las contraseñas no coinciden")
            usuarios.any { it.email == email } -> Respuesta(false, null, "El email ya está registrado")
            else -> {
                usuarios.add(Usuario(usuarios.maxOf { it.id } + 1, name, email, password))
                Respuesta(true, login(email, password), "Usuario registrado")
            }
        }
    }

    /** Stores the booking under id, new or replacing the one with that id, once its fields pass the checks. */
    private fun guardar(form: Map<String, String>, id: Int): Respuesta {
        val caravana = caravanas.find { it.id == form["caravana_id"]?.toIntOrNull() }
            ?: return Respuesta(false, null, "La caravana no existe")
        val inicio = fecha(form["fecha_inicio"])
        val fin = fecha(form["fecha_fin"])
        if (inicio == null || fin == null) return Respuesta(false, null, "Las fechas deben tener el formato yyyy-MM-dd")
        if (fin.isBefore(inicio)) return Respuesta(false, null, "La fecha de fin es anterior a la de inicio")
        val ocupada = reservas.any {
            it.id != id && it.caravana_id == caravana.id &&
                !fin.isBefore(LocalDate.parse(it.fecha_inicio)) && !inicio.isAfter(LocalDate.parse(it.fecha_fin))
        }
        if (ocupada) return Respuesta(false, null, "La caravana ya está reservada en esas fechas")
        val reserva = Reserva(id, caravana.id, form["cliente_id"]?.toIntOrNull() ?: 0, inicio.toString(), fin.toString(), caravana.precio)
        reservas.removeIf { it.id == id }
        reservas.add(reserva)
        return Respuesta(true, reserva, "Reserva guardada")
    }

    private fun fecha(texto: String?): LocalDate? = texto?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    private fun responder(ex: HttpExchange, status: Int, respuesta: Respuesta) {
        val bytes = gson.toJson(respuesta).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
