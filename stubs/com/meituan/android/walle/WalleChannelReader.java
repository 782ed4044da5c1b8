// Stand-in for Walle's channel reader (com.meituan.android.walle), which is not served.
// Reads the channel the way the app expects: the JSON value {"channel": ...} stored under id 0x71777777 in
// the APK Signing Block of the installed APK; null where the APK or the value is missing.
package com.meituan.android.walle;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    @Nullable
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long centralDirectory = centralDirectoryOffset(file);
        if (centralDirectory < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        long size = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI || size < 24 || size > centralDirectory) {
            return null;
        }
        ByteBuffer pairs = read(file, centralDirectory - size, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            if (length < 4 || length - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (length - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The offset of the central directory, from the End of Central Directory record (no zip comment search past 64 KiB). */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        int scan = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer tail = read(file, length - scan, scan);
        for (int i = scan - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
