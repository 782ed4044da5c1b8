// Stand-in for Logan (com.dianping.logan), which is not served. Writes each log line, with its time and
// type, as plain text to one file a day (yyyy-MM-dd) in the configured path, keeps the configured number
// of days, lists the files and sends one day's file by HTTP POST to the given address.
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike Logan, which encrypts and compresses each entry through its mmap cache, this stub appends
 * plain text lines straight to the day's file, and it never uses the cache path or maxFile.
 */
public final class Logan {
    private static LoganConfig config;
    private static boolean debug;

    private Logan() {
    }

    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        new File(config.path).mkdirs();
        long oldest = System.currentTimeMillis() - config.days * 24L * 3600 * 1000;
        File[] files = new File(config.path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static synchronized void w(String log, int type) {
        if (config == null) {
            return;
        }
        Date now = new Date();
        File file = new File(config.path, day(now));
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(now) + " [" + type + "] " + log + "\n");
        } catch (IOException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
    }

    /** Day name to file size, for each log file kept. */
    public static synchronized Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        File[] files = config == null ? null : new File(config.path).listFiles();
        if (files != null) {
            for (File f : files) {
                info.put(f.getName(), f.length());
            }
        }
        return info;
    }

    public static void s(String url, String date, String appId, String unionId, String deviceId,
                         String buildVersion, String appVersion, SendLogCallback callback) {
        new Thread(() -> {
            int status = -1;
            byte[] answer = null;
            try {
                // This stub sends the plain text file as it is, where Logan sends its encrypted,
                // compressed file.
                byte[] body = Files.readAllBytes(new File(config.path, date).toPath());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("fileDate", date);
                connection.setRequestProperty("appId", appId);
                connection.setRequestProperty("unionId", unionId);
                connection.setRequestProperty("deviceId", deviceId);
                connection.setRequestProperty("buildVersion", buildVersion);
                connection.setRequestProperty("appVersion", appVersion);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                status = connection.getResponseCode();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    answer = bytes.toByteArray();
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onLogUpload(status, answer);
            }
        }).start();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }
}
