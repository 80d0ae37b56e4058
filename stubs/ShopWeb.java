/*
 * Stand-in for the shop's web (https://tienda.example/), which can't be had here: a small working
 * replacement, started with the JDK alone from the project's root:
 *
 *   java stubs/ShopWeb.java 8080 [folder]
 *
 * It listens on 127.0.0.1 only.
 *   GET  /app/version.json  serves version.json from the folder (default stubs/), read anew on
 *                           every request, so a tester can edit it while the stub runs.
 *   POST /app/orders        takes an order (the summary as text), numbers it, prints it, appends it
 *                           to orders.txt in the folder and answers with a confirmation that names
 *                           the number.
 * Point the app at it with -Dagrourduliz.web=http://127.0.0.1:8080/ (see README.md).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopWeb {
    private static final String ORDER_MARK = "== Pedido nº ";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs");
        Path orders = dir.resolve("orders.txt");
        // numbering goes on from the orders already kept
        AtomicInteger lastOrder = new AtomicInteger(Files.exists(orders)
            ? (int) Files.readAllLines(orders).stream().filter(l -> l.startsWith(ORDER_MARK)).count() : 0);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/version.json", ex -> {
            Path file = dir.resolve("version.json");
            if (!ex.getRequestMethod().equals("GET") || !Files.exists(file)) {
                answer(ex, 404, "text/plain", "No encontrado");
            } else {
                answer(ex, 200, "application/json", Files.readString(file));
            }
        });
        server.createContext("/app/orders", ex -> {
            String order = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!ex.getRequestMethod().equals("POST") || order.isEmpty()) {
                answer(ex, 400, "text/plain", "Pedido vacío");
                return;
            }
            synchronized (ShopWeb.class) {
                int n = lastOrder.incrementAndGet();
                String entry = ORDER_MARK + n + " (" + LocalDateTime.now() + ")\n" + order + "\n\n";
                System.out.print(entry);
                Files.writeString(orders, entry, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer(ex, 200, "text/plain", "Pedido nº " + n + " recibido. Te confirmaremos la disponibilidad en breve.");
            }
        });
        server.start();
        System.out.println("ShopWeb on http://127.0.0.1:" + port + "/ serving " + dir.toAbsolutePath());
    }

    private static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
