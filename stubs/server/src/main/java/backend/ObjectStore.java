package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the OSS object store and the app's STS token service, which can't be had here. GET
 * {@link #TOKEN_PATH} (on the API host) issues temporary credentials as flat JSON (StatusCode, AccessKeyId, AccessKeySecret,
 * SecurityToken, Expiration), as the OSS SDK's auth-server provider reads them. PUT /bucket/key stores an object
 * when its x-oss-security-token and its Authorization ("OSS id:signature", the base64 HMAC-SHA1 of the request's
 * canonical string under the credentials' secret) are those of live credentials; GET /bucket/key gives it back.
 * The store has its own plain-HTTP host, as the OSS SDK takes no https endpoint that is an IP address. Refusals are
 * OSS's XML error bodies. Objects are kept in memory.
 */
public final class ObjectStore {
    static final String TOKEN_PATH = "/api/feihua/v2/oss/token";
    private static final long TOKEN_SECONDS = 3600;

    /** Live credentials by AccessKeyId: secret, security token, expiry (epoch seconds). */
    private final Map<String, String[]> credentials = new HashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The object [key] of [bucket], or null. */
    public synchronized byte[] get(String bucket, String key) {
        return objects.get("/" + bucket + "/" + key);
    }

    /** The token service (on the API host), or the store itself (on its own host): PUT and GET of objects. */
    void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.equals(TOKEN_PATH)) {
            System.out.println("backend: GET " + path + " -> new STS credentials");
            BackendServer.send(ex, 200, "application/json;charset=UTF-8", issue().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (method.equals("GET")) {
            byte[] held;
            synchronized (this) {
                held = objects.get(path);
            }
            if (held == null) {
                BackendServer.send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
            } else {
                BackendServer.send(ex, 200, "application/octet-stream", held);
            }
            return;
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String[] refusal = refusal(ex.getRequestHeaders(), method, path);
        System.out.println("backend: OSS PUT " + path + " (" + body.length + " bytes) -> " + (refusal == null ? "stored" : refusal[0]));
        if (refusal != null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + refusal[0] + "</Code><Message>"
                    + refusal[1] + "</Message><RequestId>" + new BigInteger(64, random).toString(16) + "</RequestId><HostId>"
                    + ex.getLocalAddress().getHostString() + "</HostId></Error>";
            BackendServer.send(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            objects.put(path, body);
        }
        ex.getResponseHeaders().set("ETag", "\"" + BackendServer.md5Hex(body).toUpperCase(Locale.ROOT) + "\"");
        BackendServer.send(ex, 200, "text/plain", new byte[0]);
    }

    private synchronized String issue() {
        String id = "STS." + new BigInteger(64, random).toString(16);
        String[] issued = {new BigInteger(128, random).toString(16), new BigInteger(256, random).toString(36),
                String.valueOf(Instant.now().getEpochSecond() + TOKEN_SECONDS)};
        credentials.put(id, issued);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("StatusCode", 200);
        answer.put("AccessKeyId", id);
        answer.put("AccessKeySecret", issued[0]);
        answer.put("SecurityToken", issued[1]);
        answer.put("Expiration", Instant.ofEpochSecond(Long.parseLong(issued[2])).toString());
        return new Gson().toJson(answer);
    }

    /** null when the request carries live credentials and their signature, else OSS's error code and message. */
    private synchronized String[] refusal(Headers headers, String method, String path) {
        String authorization = String.valueOf(headers.getFirst("Authorization"));
        int colon = authorization.lastIndexOf(':');
        if (!authorization.startsWith("OSS ") || colon < 0) return new String[] {"AccessDenied", "no Authorization"};
        String[] issued = credentials.get(authorization.substring(4, colon));
        if (issued == null || !issued[1].equals(headers.getFirst("x-oss-security-token"))) {
            return new String[] {"InvalidAccessKeyId", "unknown AccessKeyId or security token"};
        }
        if (Instant.now().getEpochSecond() > Long.parseLong(issued[2])) return new String[] {"SecurityTokenExpired", "expired"};
        // the canonical string: method, Content-MD5, Content-Type, Date, the x-oss- headers, the resource
        TreeMap<String, String> signed = new TreeMap<>(Map.of("content-md5", "", "content-type", ""));
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            String name = header.getKey().toLowerCase(Locale.ROOT);
            if (name.equals("content-md5") || name.equals("content-type") || name.equals("date") || name.startsWith("x-oss-")) {
                signed.put(name, header.getValue().get(0).trim());
            }
        }
        StringBuilder text = new StringBuilder(method).append('\n');
        signed.forEach((name, value) -> text.append(name.startsWith("x-oss-") ? name + ":" + value : value).append('\n'));
        text.append(path);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(issued[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            return signature.equals(authorization.substring(colon + 1)) ? null : new String[] {"SignatureDoesNotMatch", "bad signature"};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
