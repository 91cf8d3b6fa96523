package com.tencent.stat;

/** Stand-in for Tencent MTA's settings (the analytics service can't be had): they are kept only. */
public class StatConfig {
    private static boolean debugEnable;
    private static boolean autoExceptionCaught;
    private static StatReportStrategy strategy = StatReportStrategy.APP_LAUNCH;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy sendStrategy) {
        strategy = sendStrategy;
    }

    public static StatReportStrategy getStatSendStrategy() {
        return strategy;
    }
}
