// Stand-in server: plays every host the SDK calls (game hub, account service, stats page,
// the platform's own order/login/register/check-version service) on this machine.
// The code's host names stay; stubs/hosts (given by -Djdk.net.hosts.file) points them here,
// and the trust store made by the build lets https reach the self-signed port 443.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One host (or group of hosts) of the stand-in. */
    public interface Service {
        String[] hosts();

        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        /** True when the request came in on the https port. */
        public final boolean secure;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String host, String path, String query, String body, Map<String, String> headers,
                boolean secure) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.secure = secure;
            this.headers.putAll(headers);
            parseForm(query, params);
            String type = headers.getOrDefault("content-type", "");
            if (!type.contains("json") && !type.contains("xml")) {
                parseForm(body, params);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String xml) {
            return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static final List<Object> SERVERS = new ArrayList<>();

    private StubServer() {
    }

    private static void register(Service service) {
        for (String host : service.hosts()) {
            SERVICES.put(host.toLowerCase(), service);
        }
    }

    /** Starts the http (80) and https (443) listeners once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (!SERVERS.isEmpty()) {
            return;
        }
        register(new HubService());
        register(new AccountService());
        register(new OpenApiService());
        register(new PlatformService());
        HttpServer http = HttpServer.create();
        bind(http, Integer.getInteger("stub.http.port", 80));
        http.createContext("/", StubServer::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        SERVERS.add(http);
        String keyStore = System.getProperty("stub.keystore", "target/stub-keystore.jks");
        if (new java.io.File(keyStore).exists()) {
            char[] password = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create();
            bind(https, Integer.getInteger("stub.https.port", 443));
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            SERVERS.add(https);
        }
    }

    /** Waits while another run holds the port (tests of two builds may overlap). */
    private static void bind(HttpServer server, int port) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (java.net.BindException e) {
                if (tries >= 240) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    private static void serve(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            Request request = new Request(exchange.getRequestMethod(), host, path,
                    exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8), headers,
                    exchange instanceof HttpsExchange);
            Service service = SERVICES.get(host);
            Response response = service == null ? Response.status(404, "unknown host " + host) : service.handle(request);
            if (response == null) {
                response = Response.status(404, "not found " + path);
            }
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the exchange is closed below
            }
        } finally {
            exchange.close();
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    /** The text as a JSON string, or JSON null. */
    static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }
}
