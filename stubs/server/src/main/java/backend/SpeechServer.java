package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the speech scoring service, which can't be had here: a WebSocket endpoint on a loopback
 * port that speaks the speech SDK's protocol. A client sends the meta request (text), the recording as
 * 16 kHz 16-bit mono PCM (binary frames) and {"action": "stop"}; each answer is
 * {"code": 0, "result": {...}}: a real-time result after each frame when the meta asks for one, and the
 * last one (is_last_response) after stop. Scoring pronunciation is beyond it: it splits the part of the
 * recording that holds sound evenly among the words of spoken_text and scores each word by how much of
 * its part is sound and how loud that is.
 */
public final class SpeechServer extends WebSocketServer {
    /** 10 ms of 16 kHz audio. */
    private static final int FRAME = 160;
    /** A frame whose RMS is above this (about -40 dBFS) holds sound. */
    private static final double SOUND = 328;
    private static final Pattern WORD = Pattern.compile("\\S+");
    private static final Gson GSON = new Gson();

    private final CountDownLatch started = new CountDownLatch(1);

    /** One evaluation: the meta request and the audio received so far. */
    private static final class Session {
        JsonObject meta = new JsonObject();
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    }

    /** Starts on [port] (0: a free one) of the loopback address; the socket's url is [url]. */
    public static SpeechServer start(int port) throws InterruptedException {
        SpeechServer server = new SpeechServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.setReuseAddr(true);
        server.start();
        server.started.await();
        return server;
    }

    private SpeechServer(InetSocketAddress address) {
        super(address);
    }

    /** The host part of the socket's address, for the app's setting speech.ws.host. */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("speech: open " + handshake.getResourceDescriptor());
        conn.setAttachment(new Session());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Session session = conn.getAttachment();
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        if (message.has("meta")) {
            session.meta = message.getAsJsonObject("meta");
            System.out.println("speech: meta " + text);
        } else if (message.has("action") && message.get("action").getAsString().equals("stop")) {
            JsonObject result = score(spokenText(session), session.audio.toByteArray(), true);
            System.out.println("speech: stop after " + session.audio.size() + " bytes of audio -> " + result);
            conn.send(GSON.toJson(result));
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session session = conn.getAttachment();
        session.audio.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
        JsonObject options = session.meta.getAsJsonObject("options");
        if (options != null && options.has("require_real_time_result") && options.get("require_real_time_result").getAsBoolean()) {
            conn.send(GSON.toJson(score(spokenText(session), session.audio.toByteArray(), false)));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("speech: closed " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("speech: " + ex);
    }

    private static String spokenText(Session session) {
        JsonObject content = session.meta.getAsJsonObject("content");
        return content == null || !content.has("spoken_text") ? "" : content.get("spoken_text").getAsString();
    }

    /** The answer for [pcm] (16-bit little-endian mono) read against the words of [text]. */
    static JsonObject score(String text, byte[] pcm, boolean last) {
        ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double[] rms = new double[samples.remaining() / FRAME];
        int first = -1, end = 0, sounding = 0;
        for (int f = 0; f < rms.length; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) sum += Math.pow(samples.get(f * FRAME + i), 2);
            rms[f] = Math.sqrt(sum / FRAME);
            if (rms[f] > SOUND) {
                if (first < 0) first = f;
                end = f + 1;
                sounding++;
            }
        }
        int start = Math.max(first, 0), span = end - start;
        Matcher words = WORD.matcher(text);
        int count = (int) WORD.matcher(text).results().count(), k = 0, total = 0, spoken = 0;
        JsonArray infos = new JsonArray();
        while (words.find()) {
            int from = start + span * k / count, to = start + span * (k + 1) / count;
            double heard = 0, energy = 0;
            for (int f = from; f < to; f++) {
                if (rms[f] > SOUND) heard++;
                energy += rms[f] * rms[f];
            }
            // the share of the word's part that sounds, times its loudness from -40 dBFS (0) to -20 dBFS (1)
            double db = to > from && energy > 0 ? 20 * Math.log10(Math.sqrt(energy / (to - from)) / 32768) : -100;
            int score = to > from ? (int) Math.round(100 * heard / (to - from) * Math.min(1, Math.max(0, (db + 40) / 20))) : 0;
            total += score;
            if (score > 0) spoken++;
            JsonObject base = new JsonObject();
            base.addProperty("text_content", words.group());
            base.addProperty("pronunciation_score", score);
            base.add("char_range", range(words.start(), words.end()));
            base.add("frame_range", range(from, to));
            JsonObject info = new JsonObject();
            info.add("base_info", base);
            infos.add(info);
            k++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("overall", count == 0 ? 0 : Math.round((float) total / count));
        result.addProperty("integrity", count == 0 ? 0 : 100 * spoken / count);
        result.addProperty("fluency", span == 0 ? 0 : 100 * sounding / span);
        result.addProperty("is_last_response", last);
        result.add("word_infos", infos);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject range(int start, int end) {
        JsonObject range = new JsonObject();
        range.addProperty("start", start);
        range.addProperty("end", end);
        return range;
    }
}
