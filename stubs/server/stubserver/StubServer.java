// Stand-in for two outside servers that can't be had here: the config service that
// Operator.GET_ALL_CITY_DATA names, and the storage server that a city's fileLoad_Url points at.
// Start: java stubs/server/stubserver/StubServer.java [host] [port] [files folder] [city data file]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {
    public static final String CONFIG_PATH = "/CyzgMobileConfigService/GetData/GetAllCityData/0";

    /**
     * GET CONFIG_PATH answers with the city list of the data file, "{server}" in it replaced by the
     * address the client asked for, wrapped as {"msg":1,"data":{"result":[...]}} and sent as a JSON
     * string literal. Any other GET sends the file at that path below the files folder.
     */
    public static HttpServer start(String host, int port, Path files, Path cityData) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                if (path.equals(CONFIG_PATH)) {
                    String result = String.join("", Files.readAllLines(cityData).stream().map(String::trim).toList())
                            .replace("{server}", exchange.getRequestHeaders().getFirst("Host"));
                    String text = "{\"msg\":1,\"data\":{\"result\":" + result + "}}";
                    send(exchange, ("\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Path file = files.resolve(path.substring(1)).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    send(exchange, Files.readAllBytes(file));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        Path files = Paths.get(args.length > 2 ? args[2] : "target/stub-files").toAbsolutePath().normalize();
        Path cityData = Paths.get(args.length > 3 ? args[3] : "stubs/server/cities.json");
        start(host, port, files, cityData);
        System.out.println("config service: http://" + host + ":" + port + CONFIG_PATH + ", files from " + files);
    }
}
