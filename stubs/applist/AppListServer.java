// Stand-in for the app-list server behind AppHelper.home_static_url, a cross-promotion service
// that can't be had here. JDK only. Run: java stubs/applist/AppListServer.java PORT LISTFILE
// A POST gets the list file, each relative app_icon made a URL on this server; a GET gets the
// file of that name beside the list file.
package applist;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {

    public static HttpServer start(int port, Path list) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            if ("POST".equals(exchange.getRequestMethod())) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                body = Files.readString(list)
                        .replaceAll("(\"app_icon\"\\s*:\\s*\")(?!https?:)", "$1" + base)
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                body = Files.readAllBytes(list.resolveSibling(exchange.getRequestURI().getPath().substring(1)));
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]).toAbsolutePath());
        System.out.println("App list on http://127.0.0.1:" + args[0] + "/");
    }
}
