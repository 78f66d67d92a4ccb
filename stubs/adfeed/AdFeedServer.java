// Stand-in for the publisher's ad-feed server: serves the files of stubs/adfeed (feed.json with
// made-up ids, icon.png) at http://localhost:8089/ from the working directory (project root).
// Local only; start() is for tests, main() runs until killed.
package adfeed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdFeedServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/adfeed", exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
