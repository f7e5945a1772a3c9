// Stand-in for the sign-in and feedback API servers (login.example and api.example), which can't
// be had here: a small HTTPS server on port 443 of the loopback address, with its own certificate
// (stubs/server/server.p12). The JVM reaches it through stubs/server/hosts (jdk.net.hosts.file)
// and trusts it through stubs/server/truststore.p12 (javax.net.ssl.trustStore). Surefire's run
// listener starts it in a JVM of its own before any test or start runs (Robolectric puts its own
// TLS provider first in the test JVM, which the JDK's server side can't work with) and stops it
// after; every request of the run is appended to the file named by stub.server.log, one line
// each: METHOD path?query body.
package com.vallenor.spartacus.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StubApiServer extends RunListener {
    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (listening()) {
            return;
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dstub.server.dir=" + System.getProperty("stub.server.dir"),
                "-Dstub.server.log=" + System.getProperty("stub.server.log"), StubApiServer.class.getName())
                .inheritIO().start();
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            server.destroy();
        }
    }

    /** The last request the stand-in took in this run, as logged. */
    public static String lastRequest() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.server.log")));
        return lines.get(lines.size() - 1);
    }

    private static boolean listening() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(System.getProperty("stub.server.dir"));
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        String categories = new String(Files.readAllBytes(dir.resolve("categories.json")), StandardCharsets.UTF_8);
        Files.deleteIfExists(Paths.get(System.getProperty("stub.server.log")));

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/1/api/oauth2/revoke", handler(p -> ret(!empty(p.get("access_token")))));
        https.createContext("/1/api/feedback/cate", handler(p -> empty(p.get("client_id")) ? ret(false)
                : "{\"ret\":1,\"data\":{\"Categorys\":" + categories + "}}"));
        https.createContext("/1/api/feedback/add_quiz",
                handler(p -> ret(!empty(p.get("msg")) && !empty(p.get("cate_id")))));
        https.start();
    }

    interface Api {
        String answer(Map<String, String> params);
    }

    private static HttpHandler handler(Api api) {
        return exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            record(exchange, query, body);
            Map<String, String> params = parse(query);
            params.putAll(parse(body));
            byte[] answer = api.answer(params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        };
    }

    private static synchronized void record(HttpExchange exchange, String query, String body) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query) + " " + body + "\n";
        Files.write(Paths.get(System.getProperty("stub.server.log")), line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String ret(boolean ok) {
        return ok ? "{\"ret\":1}" : "{\"ret\":0}";
    }
}
