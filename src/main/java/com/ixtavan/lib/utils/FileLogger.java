/*
 * Copies d, i, w and e messages to Logcat and keeps a timestamped copy of each in memory. A
 * background HandlerThread appends that copy to logFile once 5 s pass with no new entry.
 * addToCache, writeLog and flush share the buffer under the instance lock, and flush() writes at
 * once on the caller's thread. v messages go to Logcat only.
 */
package com.ixtavan.lib.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class FileLogger implements Logger {

    private static final int MAX_FILE_SIZE = 10000000;//10M
    private static final int DELAY = 5 * 1000;//5 秒

    private static final int WRITE_LOG = 101;

    private File logFile;

    private final HandlerThread handlerThread;
    private Handler handler;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private Queue<String> logCache = new LinkedList<>();

    public FileLogger(File logFile) {
        this.logFile = logFile;
        // The size limit is checked only here, so the file can grow past it while this logger
        // runs.
        if (logFile.exists()) {
            long length = logFile.length();
            if (length > MAX_FILE_SIZE) {
                logFile.delete();
                Log.d("FileLogger", "FileLogger: delete");
            }
        }
        handlerThread = new HandlerThread("FileLogger");
        handlerThread.start();
        // Runs on handlerThread, so scheduled writes stay off the callers' threads.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WRITE_LOG) {
                    writeLog();
                }
            }
        };
    }

    private synchronized void writeLog() {
        OutputStreamWriter writer = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
            writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            for (String log : logCache) {
                writer.write(log + "\n");
            }
            // If opening or writing throws, this line is skipped and the lines stay in the cache
            // for the next write.
            logCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
        addToCache(format("D", tag, msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
        addToCache(format("E", tag, msg));
    }

    @Override
    public void v(String tag, String msg) {
        // verbose messages are not written to the log file
        Log.v(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
        addToCache(format("I", tag, msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
        addToCache(format("W", tag, msg));
    }

    public synchronized void flush() {
        handler.removeMessages(WRITE_LOG);
        writeLog();
    }

    private synchronized void addToCache(String msg) {
        logCache.add(msg);
        // Each entry reschedules the write, so writing happens only after a 5 s pause in logging
        // or on flush().
        handler.removeMessages(WRITE_LOG);
        handler.sendEmptyMessageDelayed(WRITE_LOG, DELAY);
    }

    public String format(String level, String tag, String msg) {
        String time;
        // SimpleDateFormat is not thread-safe, and d, i, w and e may be called from any thread.
        synchronized (simpleDateFormat) {
            time = simpleDateFormat.format(new Date());
        }
        // For level D, tag SpeechEval and message hi, this gives the timestamp followed by "
        // D/SpeechEval: hi".
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
