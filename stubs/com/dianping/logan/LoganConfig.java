// Stand-in for Logan's configuration (com.dianping.logan), which is not served: the members XLog sets.
package com.dianping.logan;

public final class LoganConfig {
    String cachePath;
    String path;
    long days = 7;
    int maxFile = 10;

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) { config.cachePath = cachePath; return this; }
        public Builder setPath(String path) { config.path = path; return this; }
        /**
         * This stub drops the key; Logan uses it to encrypt the log.
         */
        public Builder setEncryptKey16(byte[] key) { return this; }
        public Builder setEncryptIV16(byte[] iv) { return this; }
        public Builder setDay(int days) { config.days = days; return this; }
        public Builder setMaxFile(int maxFile) { config.maxFile = maxFile; return this; }
        public LoganConfig build() { return config; }
    }
}
