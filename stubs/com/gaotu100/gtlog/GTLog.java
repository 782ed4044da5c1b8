// Stand-in for GTLog (com.gaotu100.gtlog), the maker's Logan-based logging library, which is not
// served. Formats the message with its arguments and writes it, tagged, to Logan with the given
// level as the log type.
package com.gaotu100.gtlog;

import com.dianping.logan.Logan;

public final class GTLog {
    public static final GTLog INSTANCE = new GTLog();

    private GTLog() {
    }

    public void w(int level, String tag, String msg, Object... args) {
        String text = args == null || args.length == 0 ? msg : String.format(msg, args);
        Logan.w(tag + ": " + text, level);
    }
}
