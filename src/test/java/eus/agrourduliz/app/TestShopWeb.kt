package eus.agrourduliz.app

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.junit.rules.ExternalResource

/**
 * A shop's web on 127.0.0.1 for one test: serves versionJson (404 when null) and answers orders
 * with orderStatus and orderReply, keeping each order's body. Points agrourduliz.web at itself.
 */
class TestShopWeb(var versionJson: String? = null) : ExternalResource() {
    var orderStatus = 200
    var orderReply = "Pedido nº 7 recibido."
    /**
     * Runs on a server thread after the order body is stored and before the reply is sent, so a
     * test can block it to hold a request in flight.
     */
    var beforeOrderReply: () -> Unit = {}
    val orders = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private var previousWeb: String? = null

    public override fun before() {
        // Port 0 lets the system pick a free port, which is read back from server.address below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app/version.json") { ex ->
            val body = versionJson?.toByteArray() ?: ByteArray(0)
            ex.sendResponseHeaders(if (versionJson == null) 404 else 200, body.size.toLong())
            ex.responseBody.write(body); ex.close()
        }
        server.createContext("/app/orders") { ex ->
            orders += ex.requestBody.readBytes().toString(Charsets.UTF_8)
            beforeOrderReply()
            val body = orderReply.toByteArray()
            ex.sendResponseHeaders(orderStatus, body.size.toLong()); ex.responseBody.write(body); ex.close()
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        // setProperty returns the earlier value, which after uses to restore it.
        previousWeb = System.setProperty("agrourduliz.web", "http://127.0.0.1:${server.address.port}/")
    }

    public override fun after() {
        // stop(0) closes the server without waiting for open exchanges; CheckoutServiceTest calls
        // after early to make the server unreachable.
        server.stop(0)
        previousWeb?.let { System.setProperty("agrourduliz.web", it) } ?: System.clearProperty("agrourduliz.web")
    }
}
