/*
 * Stand-in for the servers the app talks to (RSS feeds, Yahoo, Twitter, the Facebook Graph API,
 * mixi, Evernote), none of which can be reached here. It answers on this machine, on ports 80 and
 * 443 (stubs/hosts maps their host names here; the HTTPS key is made at build time), with what a
 * run gives it: a fixed document at a URL, or a handler for the endpoints that must compute.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Servers {
    private Servers() {
    }

    private static HttpServer http;
    private static HttpsServer https;
    private static final Map<String, HttpHandler> routes = new ConcurrentHashMap<String, HttpHandler>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the servers once, and forgets what an earlier run gave them. */
    public static synchronized void start() {
        routes.clear();
        requests.clear();
        if (http != null) return;
        try {
            HttpHandler dispatch = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    dispatch(exchange);
                }
            };
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", dispatch);
            http.start();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", dispatch);
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in servers need ports 80 and 443 on this machine", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        FileInputStream in = new FileInputStream(file);
        keys.load(in, password);
        in.close();
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static String key(String host, String path) {
        return host.toLowerCase() + path;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost";
        if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        URI uri = exchange.getRequestURI();
        requests.add(exchange.getRequestMethod() + " " + host + uri);
        HttpHandler handler = routes.get(key(host, uri.getPath()));
        try {
            if (handler != null) handler.handle(exchange);
            else reply(exchange, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Answers GETs of the URL (its query aside) with the document. */
    public static void serve(String url, final String contentType, final String body) {
        serve(url, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void serve(String url, final String contentType, final byte[] body) {
        handle(url, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, contentType, body);
            }
        });
    }

    /** Answers requests to the URL (its query aside) with the handler. */
    public static void handle(String url, HttpHandler handler) {
        URI uri = URI.create(url);
        routes.put(key(uri.getHost(), uri.getRawPath()), handler);
    }

    /** The requests made so far, each "METHOD host/path?query". */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toString("UTF-8");
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        reply(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
