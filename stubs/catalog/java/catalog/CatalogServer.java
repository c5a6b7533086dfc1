// Stand-in for the catalog server that Splashscreen fetches its product list and icons from, which
// can't be had here: an HTTP server on 127.0.0.1 that answers from the files in stubs/catalog/data.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class CatalogServer implements AutoCloseable {
    public static final Path DATA = Paths.get("stubs", "catalog", "data");
    private static final String PRODUCTS_PATH = "/store/get_all_products.php";
    private static final String IMAGE_PATH = "/store/image/";

    private final HttpServer server;
    /** The products JSON served; null answers with an HTTP error. */
    private volatile String products;

    public CatalogServer() throws IOException {
        products = new String(Files.readAllBytes(DATA.resolve("products.json")), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PRODUCTS_PATH, this::serveProducts);
        server.createContext(IMAGE_PATH, this::serveImage);
        server.start();
    }

    public void setProducts(String json) {
        products = json;
    }

    public String productsUrl() {
        return base() + PRODUCTS_PATH;
    }

    public String imageBaseUrl() {
        return base() + IMAGE_PATH;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serveProducts(HttpExchange exchange) throws IOException {
        String json = products;
        if (json == null) {
            send(exchange, 500, "text/plain", "no catalog".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
        Path file = DATA.resolve("image").resolve(name).normalize();
        if (!file.startsWith(DATA.resolve("image")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
