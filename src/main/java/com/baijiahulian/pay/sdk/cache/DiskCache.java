package com.baijiahulian.pay.sdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A small key-value store on disk with expiry. Each entry is one file in the cache folder, named
 * by the MD5 of its key, holding the expiry time (epoch ms) on the first line and the value after
 * it. When the folder grows past maxSize, the oldest entries are removed.
 */
public class DiskCache {
    private static File cacheDir;
    private static long maxSize;

    public static synchronized void init(File dir, int appVersion, long maxBytes) {
        cacheDir = new File(dir, String.valueOf(appVersion));
        if (!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        maxSize = maxBytes;
    }

    /**
     * Keeps value under key for expireMillis milliseconds from now.
     */
    public static synchronized void put(String key, String value, long expireMillis) {
        if (cacheDir == null || key == null || value == null) {
            return;
        }
        long expireAt = System.currentTimeMillis() + expireMillis;
        byte[] bytes = (expireAt + "\n" + value).getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        trimToSize();
    }

    /**
     * The value kept under key, or null when there is none or it has expired.
     */
    public static synchronized String getString(String key) {
        if (cacheDir == null || key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        String content;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int newline = content.indexOf('\n');
        long expireAt;
        try {
            expireAt = newline < 0 ? 0 : Long.parseLong(content.substring(0, newline));
        } catch (NumberFormatException e) {
            expireAt = 0;
        }
        if (expireAt <= System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    public static synchronized void delete(String key) {
        if (cacheDir == null || key == null) {
            return;
        }
        fileOf(key).delete();
    }

    private static File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void trimToSize() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
