package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement backend's state, loaded from a data folder: settings.json (the sign secret and
 * the server switches), users.json (accounts with their tokens, profile, level and rights),
 * levels.json (the course levels), pops.json (the home pop-ups),
 * releases.json (the release table of the app and of each resource) and files/ (what it serves for
 * download; a folder there is served as a zip of its content). Requests change the state in memory.
 */
public final class Store {

    /** An account, as users.json holds it. */
    public static final class User {
        public String uid = "";
        public String phone = "";
        public String token = "";
        public String nickname = "";
        public int gender;
        public int year;
        public int month;
        public int courseLevel = -1;
        public int ageStage;
        /** The rights the account holds (bought or given), and whether they are bound to it yet. */
        public List<String> rights = new ArrayList<>();
        public boolean rightsUsed;
        public boolean newUser;
        public boolean firstLogin;
    }

    /** A course level, as levels.json holds it. */
    public static final class Level {
        public int courseLevel;
        public String courseLevelName = "";
        public String title = "";
        public String image = "";
    }

    /** A row of the release table; md5 and url are worked out from the file when the table is loaded. */
    public static final class Release {
        public String appId = "";
        public String version = "";
        public int upgradeType;
        public String title = "";
        public String content = "";
        public String file = "";
        public String date = "";
        transient String md5 = "";
    }

    private final Gson gson = new Gson();
    private final File filesDir;
    private final Supplier<String> baseUrl;
    private final JsonObject settings;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Release> releases;
    private final Set<String> devices = new LinkedHashSet<>();
    private final List<Level> levels;
    /** Login codes by phone: the code and when it stops working. */
    private final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** One-key sign-in tokens issued for a phone's SIM, each good for one login. */
    private final Map<String, String> oneKeyTokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Home pop-ups: each is shown once to each user it is for ("forUid", or everyone when empty). */
    private final List<JsonObject> pops;
    private final Set<String> popsShown = new LinkedHashSet<>();
    /** Customer-service access tokens by uid, and the uploaded log files. */
    private final Map<String, String> imTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> logs = new LinkedHashMap<>();

    Store(File dataDir, Supplier<String> baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        filesDir = new File(dataDir, "files");
        settings = read(new File(dataDir, "settings.json"), JsonObject.class, new JsonObject());
        List<User> list = read(new File(dataDir, "users.json"), new TypeToken<List<User>>() {}.getType(), new ArrayList<>());
        for (User user : list) users.put(user.uid, user);
        pops = read(new File(dataDir, "pops.json"), new TypeToken<List<JsonObject>>() {}.getType(), new ArrayList<>());
        levels = read(new File(dataDir, "levels.json"), new TypeToken<List<Level>>() {}.getType(), new ArrayList<>());
        releases = read(new File(dataDir, "releases.json"), new TypeToken<List<Release>>() {}.getType(), new ArrayList<>());
        for (Release release : releases) {
            byte[] bytes = release.file.isEmpty() ? null : fileBytes(release.file);
            release.md5 = bytes == null ? "" : BackendServer.md5Hex(bytes);
        }
    }

    private <T> T read(File file, java.lang.reflect.Type type, T fallback) throws IOException {
        if (!file.isFile()) return fallback;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            T value = gson.fromJson(in, type);
            return value == null ? fallback : value;
        }
    }

    String secret() {
        return setting("secret", "");
    }

    synchronized String setting(String name, String fallback) {
        return settings.has(name) ? settings.get(name).getAsString() : fallback;
    }

    synchronized int intSetting(String name, int fallback) {
        return settings.has(name) ? settings.get(name).getAsInt() : fallback;
    }

    /** The user the token belongs to, or null. */
    public synchronized User userByToken(String token) {
        if (token.isEmpty()) return null;
        for (User user : users.values()) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    public synchronized User user(String uid) {
        return users.get(uid);
    }

    /** The account of [phone], made on its first login with the rights settings.json gives new accounts. */
    synchronized User signIn(String phone) {
        User user = null;
        for (User u : users.values()) {
            if (u.phone.equals(phone)) user = u;
        }
        if (user == null) {
            User created = new User();
            created.uid = String.valueOf(100001 + users.size());
            created.phone = phone;
            created.newUser = true;
            if (settings.has("newUserRights")) {
                settings.getAsJsonArray("newUserRights").forEach(right -> created.rights.add(right.getAsString()));
            }
            users.put(created.uid, created);
            user = created;
        }
        user.firstLogin = user.newUser && user.token.isEmpty();
        user.token = new BigInteger(128, random).toString(16);
        return user;
    }

    /** A new six-digit login code for [phone], good for the settings' smsCodeSeconds (300 by default). */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long until = System.currentTimeMillis() + intSetting("smsCodeSeconds", 300) * 1000L;
        smsCodes.put(phone, new String[] {code, String.valueOf(until)});
        return code;
    }

    /** The code last sent to [phone], as its owner reads it, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** null when [code] is the live code of [phone] (then it is used up), else why not. */
    synchronized String useSmsCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) return "验证码错误";
        smsCodes.remove(phone);
        return System.currentTimeMillis() > Long.parseLong(sent[1]) ? "验证码已过期，请重新获取" : null;
    }

    /** A one-key token for the SIM of [phone], as the carrier's gateway gives the sign-in SDK. */
    public synchronized String issueOneKeyToken(String phone) {
        String token = "ok-" + new BigInteger(96, random).toString(16);
        oneKeyTokens.put(token, phone);
        return token;
    }

    /** The phone a one-key token was issued for, once; null for an unknown or used token. */
    synchronized String redeemOneKeyToken(String token) {
        return oneKeyTokens.remove(token);
    }

    /** The pop-ups for [uid] not shown to it yet, marked shown now, without their "forUid". */
    synchronized List<JsonObject> takePops(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < pops.size(); i++) {
            JsonObject pop = pops.get(i);
            String forUid = pop.has("forUid") ? pop.get("forUid").getAsString() : "";
            if ((forUid.isEmpty() || forUid.equals(uid)) && popsShown.add(i + "/" + uid)) {
                JsonObject copy = pop.deepCopy();
                copy.remove("forUid");
                // a url "files/<name>" is one of the files this server serves
                for (String key : new String[] {"imgUrl", "mediaUrl", "lottieUrl", "voiceUrl"}) {
                    String url = copy.has(key) ? copy.get(key).getAsString() : "";
                    if (url.startsWith("files/")) copy.addProperty(key, baseUrl.get() + "/" + url);
                }
                if (!copy.has("id")) copy.addProperty("id", String.valueOf(i + 1));
                list.add(copy);
            }
        }
        return list;
    }

    /** The customer-service access token of [uid], issued on first asking. */
    public synchronized String imToken(String uid) {
        return imTokens.computeIfAbsent(uid, u -> "im-" + new BigInteger(96, random).toString(16));
    }

    /** A log file that the app uploaded, kept under its day and device. */
    synchronized void keepLog(String name, byte[] bytes) {
        logs.put(name, bytes);
    }

    /** The log files uploaded so far, by day and device. */
    public synchronized Map<String, byte[]> logs() {
        return new LinkedHashMap<>(logs);
    }

    public synchronized List<Level> levels() {
        return new ArrayList<>(levels);
    }

    synchronized void seeDevice(String did) {
        if (!did.isEmpty()) devices.add(did);
    }

    public synchronized Set<String> devices() {
        return new LinkedHashSet<>(devices);
    }

    /** The statistics batches that Hubble's senders posted, oldest first. */
    private final List<JsonObject> hubbleBatches = new ArrayList<>();

    synchronized void keepHubbleBatch(JsonObject batch) {
        hubbleBatches.add(batch);
    }

    public synchronized List<JsonObject> hubbleBatches() {
        return new ArrayList<>(hubbleBatches);
    }

    synchronized Release release(String appId) {
        for (Release release : releases) {
            if (release.appId.equals(appId)) return release;
        }
        return null;
    }

    String downloadUrl(Release release) {
        return release.file.isEmpty() ? "" : baseUrl.get() + "/files/" + release.file;
    }

    String md5(Release release) {
        return release.md5;
    }

    /** The bytes of files/[name] as served now: a folder becomes a zip of its files, in name order. */
    byte[] fileBytes(String name) throws IOException {
        File file = new File(filesDir, name);
        if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) return null;
        if (file.isFile()) return Files.readAllBytes(file.toPath());
        if (!file.isDirectory()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, file, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
                continue;
            }
            ZipEntry entry = new ZipEntry(prefix + child.getName());
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(Files.readAllBytes(child.toPath()));
            zip.closeEntry();
        }
    }

    /** Compares dotted versions by their numbers: "1.04.10" is after "1.04.9", "10405" after "10404". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
