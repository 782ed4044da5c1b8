package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backend (its API host and its download host), which can't be had here.
 * It speaks the app's protocol over HTTPS on a loopback port: the {code, msg, data} envelope with
 * code "0" for success, the utoken header, the common parameters, and the sign of GET and form
 * requests checked by the app's rule (md5 of the sorted non-empty key=value& pairs plus the secret
 * from settings.json; a "maintenance" message there turns every call away). Its state is in {@link Store}, loaded from a data folder. The certificate is
 * self-signed for 127.0.0.1, made by the JDK's keytool at start; a client trusts {@link #trustStore()}.
 *
 * <p>Run alone: {@code java -cp <classes>:<gson> backend.BackendServer [dataDir] [port]}.
 */
public final class BackendServer {
    public static final String STORE_PASSWORD = "backend";

    /** A business error: answered as the envelope with this code and message. */
    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call) throws ApiError;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpsServer http;
    private final HttpServer oss;
    private final File trustStore;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final ObjectStore objects = new ObjectStore();

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        BackendServer server = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("backend at " + server.url() + ", OSS at " + server.ossUrl() + ", trust store " + server.trustStore()
                + " (PKCS12, password " + STORE_PASSWORD + ")");
    }

    public static BackendServer start(File dataDir, int port) throws IOException {
        return start(dataDir, port, new File(Files.createTempDirectory("backend").toFile(), "server.p12"));
    }

    /**
     * Starts with the state of [dataDir] on [port] (0: a free one) of the loopback address, with the
     * certificate in [keyStore], made there first when the file does not exist yet.
     */
    public static BackendServer start(File dataDir, int port, File keyStore) throws IOException {
        return new BackendServer(dataDir, port, keyStore);
    }

    private BackendServer(File dataDir, int port, File keyStore) throws IOException {
        trustStore = keyStore;
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext(trustStore)));
        store = new Store(dataDir, this::url);
        Api.register(this, store);
        http.createContext("/", this::exchange);
        http.createContext(Pay.PATH, new Pay(store)::exchange);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        oss = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        oss.createContext("/", ex -> {
            try (ex) {
                objects.exchange(ex);
            }
        });
        oss.setExecutor(Executors.newCachedThreadPool());
        oss.start();
    }

    public String url() {
        return "https://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The PKCS12 file (password {@link #STORE_PASSWORD}) holding the server's certificate. */
    public File trustStore() {
        return trustStore;
    }

    public Store store() {
        return store;
    }

    /** The OSS object store and its STS token service. */
    public ObjectStore objects() {
        return objects;
    }

    /** The object store's endpoint (plain HTTP). */
    public String ossUrl() {
        return "http://127.0.0.1:" + oss.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        oss.stop(0);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals(ObjectStore.TOKEN_PATH)) {
                objects.exchange(ex);
                return;
            }
            if (method.equals("POST") && path.equals("/logan/upload.json")) {
                keepLog(ex);
                return;
            }
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(ex);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                String maintenance = store.setting("maintenance", "");
                if (!maintenance.isEmpty()) throw new ApiError("S0503", maintenance);
                call.checkSign(store.secret());
                Object data = handler.handle(call);
                envelope.put("code", "0");
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
                envelope.put("data", null);
            }
            System.out.println("backend: " + method + " " + path + " " + call.params + " -> " + envelope.get("code"));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.fileBytes(URLDecoder.decode(name, StandardCharsets.UTF_8));
        System.out.println("backend: GET /files/" + name + (bytes == null ? " -> 404" : " -> " + bytes.length + " bytes"));
        // "Range: bytes=N-" (a resumed download) gets the bytes from N on, or 416 when there are none
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : -1;
        if (bytes == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else if (from >= bytes.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(ex, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
        } else if (from >= 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(ex, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            send(ex, 200, "application/octet-stream", bytes);
        }
    }

    /** Logan's upload: the body is one day's log file, the headers say whose. */
    private void keepLog(HttpExchange ex) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String name = ex.getRequestHeaders().getFirst("fileDate") + "/" + ex.getRequestHeaders().getFirst("deviceId");
        store.keepLog(name, bytes);
        System.out.println("backend: POST /logan/upload.json " + name + " -> " + bytes.length + " bytes kept");
        send(ex, 200, "application/json;charset=UTF-8", "{\"code\":\"0\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query, form fields or multipart text parts), JSON body and token. */
    static final class Call {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final String token;
        JsonObject json;
        private final boolean signed;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String token = ex.getRequestHeaders().getFirst("utoken");
            this.token = token == null ? "" : token;
            parseQuery(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json")) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params);
            }
            signed = method.equals("GET") || !params.isEmpty();
        }

        private void parseQuery(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.putIfAbsent(key, value);
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }

        /** The app's rule: md5(sorted non-empty "key=value&" pairs, sign left out, + secret), any hex case. */
        void checkSign(String secret) throws ApiError {
            if (!signed) return;
            String[] keys = params.keySet().stream().filter(k -> !k.equals("sign")).toArray(String[]::new);
            Arrays.sort(keys);
            StringBuilder text = new StringBuilder();
            for (String key : keys) {
                if (!params.get(key).isEmpty()) text.append(key).append('=').append(params.get(key)).append('&');
            }
            if (!md5Hex((text + secret).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(param("sign"))) {
                throw new ApiError("S0001", "签名错误");
            }
        }
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate of [file]; a new self-signed one for 127.0.0.1, made by the JDK's keytool, if none. */
    private static synchronized SSLContext sslContext(File file) throws IOException {
        try {
            if (!file.isFile()) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                File keytool = new File(System.getProperty("java.home"), "bin/keytool");
                Process p = new ProcessBuilder(keytool.getPath(), "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                        "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD,
                        "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("keytool: " + out);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
