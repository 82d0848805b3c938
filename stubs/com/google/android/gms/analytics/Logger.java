// Stand-in for Google Play services' analytics Logger: holds the level at which GoogleAnalytics logs.
package com.google.android.gms.analytics;

public final class Logger {

    private int logLevel = LogLevel.WARNING;

    Logger() {
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public static final class LogLevel {

        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;

        private LogLevel() {
        }
    }
}
