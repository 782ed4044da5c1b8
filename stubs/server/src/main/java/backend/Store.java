package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        public boolean rightsUsed;
        public boolean newUser;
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

    Store(File dataDir, Supplier<String> baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        filesDir = new File(dataDir, "files");
        settings = read(new File(dataDir, "settings.json"), JsonObject.class, new JsonObject());
        List<User> list = read(new File(dataDir, "users.json"), new TypeToken<List<User>>() {}.getType(), new ArrayList<>());
        for (User user : list) users.put(user.uid, user);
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

    synchronized void seeDevice(String did) {
        if (!did.isEmpty()) devices.add(did);
    }

    public synchronized Set<String> devices() {
        return new LinkedHashSet<>(devices);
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
