// Stand-in for the definitions service that DefinitionLoader asks for words that words.db lacks.
// GET /searchWord?word=W answers W's definition from words.txt beside this file, as plain text
// encoded ISO-8859-1, or an empty answer for a word it doesn't hold.
package example.definitions;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class DefinitionsServer {
    static final String WORDS = "stubs/java/example/definitions/words.txt";

    /** Serves the definitions on the port of the definitions.url setting. */
    public static HttpServer start() throws IOException {
        URI setting = URI.create(System.getProperty("definitions.url",
                "http://localhost:8765/searchWord?word="));
        Map<String, String> definitions = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(WORDS), StandardCharsets.UTF_8)) {
            int equals = line.indexOf('=');
            if (equals > 0) definitions.put(line.substring(0, equals), line.substring(equals + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", setting.getPort()), 0);
        server.createContext("/searchWord", exchange -> {
            // The server reads the request line as ISO-8859-1; the client sent the word's UTF-8 bytes.
            String query = exchange.getRequestURI().getRawQuery();
            String word = query != null && query.startsWith("word=") ? URLDecoder.decode(new String(
                    query.substring(5).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8") : "";
            byte[] body = definitions.getOrDefault(word, "").getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start();
        System.out.println("Definitions served at http://localhost:" + server.getAddress().getPort()
                + "/searchWord?word=");
    }
}
