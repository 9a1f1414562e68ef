package gnu.cajo.utils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for cajo's gnu.cajo.utils.CodebaseServer (cajo is not served by Maven Central): a
 * small HTTP server from which RMI clients load the classes they lack, named to them through
 * java.rmi.server.codebase.
 */
public class CodebaseServer {
    private final String base;

    /**
     * Serves the files under the directory base (null: this program's class path) on port
     * (0: a free one).
     */
    public CodebaseServer(String base, int port) throws IOException {
        this.base = base;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::serve);
        server.start();
        String host = System.getProperty("java.rmi.server.hostname", InetAddress.getLocalHost().getHostAddress());
        System.setProperty("java.rmi.server.codebase", "http://" + host + ":" + server.getAddress().getPort() + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        InputStream in = null;
        if (!path.contains("..")) {
            if (base == null) {
                in = CodebaseServer.class.getClassLoader().getResourceAsStream(path);
            } else if (new File(base, path).isFile()) {
                in = new FileInputStream(new File(base, path));
            }
        }
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try (InputStream data = in; OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = data.readAllBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            out.write(bytes);
        }
    }
}
