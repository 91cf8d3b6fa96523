package com.beltetec.kashen.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logging helpers that write to logcat and to log files on the external
 * storage. Nothing is logged unless logging has been enabled.
 */
public class LogUtils {

    private LogUtils() {

    }

    /**
     * Tag for every method without a tag argument. Logcat output from those methods can be
     * filtered on this one value.
     */
    private static final String TAG = "WIK";

    /**
     * Starts false, so nothing reaches logcat, files or the logcat process until setEnabled(true)
     * is called.
     */
    private static boolean enabled = false;

    /**
     * Logcat methods need both this constant and enabled. The file writers and dumpLogcat check
     * only enabled.
     */
    private static final boolean DEBUG = true;

    /**
     * Resolved once when the class loads. All file writers put their files directly in this
     * directory.
     */
    private static final String logDir = Environment.getExternalStorageDirectory()
            .getPath() + "/wik_app";

    /**
     * Day-level pattern, so each calendar day gets a new file, e.g. Log_20150720.log. These
     * formatters are shared statics used by every file-writing call.
     */
    private static final SimpleDateFormat fileDateFormat = new SimpleDateFormat(
            "yyyyMMdd");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Logcat command that writes filtered log output to a file.<br>
     * 
     * <pre>
     * Format:-f <filename>
     * </pre>
     */
    public static String[] logcatDumpCommand = { "/system/bin/logcat", "-f",
            "/sdcard/beltetec/log.txt", "-v", "time", "-s",
            "ActivityManager:W", "BELTETEC:D" };

    /**
     * Logcat command that clears the log buffer.<br>
     * 
     * <pre>
     * Format: -c
     * </pre>
     */
    public static String[] logcatClearCommand = { "/system/bin/logcat", "-c" };

    private static Process logcatProcess;

    /**
     * Prefixes the message with the thread name and the caller's file, line
     * and method.
     *
     * @param message String
     */
    private static String buildLogMessage(final String message) {
        // Index 4 assumes a fixed call depth. buildLogMessage must be called directly by a public
        // logging method, which must be called directly by the code being logged. Adding a wrapper
        // layer in between reports the wrong frame.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement element = stack[4];
        // Example output: "[ main: MainActivity.java: 42: onCreate() ] ___ hello".
        return "[ " + Thread.currentThread().getName() + ": "
                + element.getFileName() + ": " + element.getLineNumber()
                + ": " + element.getMethodName() + "() ] ___ " + message;
    }

    /**
     * Send a DEBUG log message.
     * 
     * @param message String
     */
    public static void debug(String message) {
        if (DEBUG && enabled) {
            Log.d(TAG, buildLogMessage(message));
        }
    }

    /**
     * Log debug with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void debugWithTag(final String tag, final String message) {
        if (DEBUG && enabled) {
            Log.d(tag, buildLogMessage(message));
        }
    }

    /**
     * Log error.
     * 
     * @param message String
     */
    public static void error(final String message) {
        if (DEBUG && enabled) {
            Log.e(TAG, buildLogMessage(message));
        }
    }

    /**
     * Log error with exception.
     * 
     * @param message String
     * @param exception Exception
     */
    public static void errorWithException(String message, Exception exception) {
        // Passing the exception lets logcat append its stack trace after the message.
        if (DEBUG && enabled) {
            Log.e(TAG, buildLogMessage(message), exception);
        }
    }

    /**
     * Log error with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void errorWithTag(final String tag, final String message) {
        if (DEBUG && enabled) {
            Log.e(tag, buildLogMessage(message));
        }
    }

    /**
     * Log info.
     * 
     * @param message String
     */
    public static void info(final String message) {
        if (DEBUG && enabled) {
            Log.i(TAG, buildLogMessage(message));
        }
    }

    /**
     * Log info with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void infoWithTag(final String tag, final String message) {
        if (DEBUG && enabled) {
            Log.i(tag, buildLogMessage(message));
        }
    }

    /**
     * Log info.
     * 
     * @param message String
     */
    public static void infoAlt(final String message) {
        // Produces the same output as info().
        if (DEBUG && enabled) {
            String logMessage = buildLogMessage(message);
            Log.i(TAG, logMessage);
        }
    }

    /**
     * Log info with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void infoWithTagAlt(final String tag, final String message) {
        if (DEBUG && enabled) {
            String logMessage = buildLogMessage(message);
            Log.i(tag, logMessage);
        }
    }

    /**
     * Appends a line to the daily log file.
     * 
     * @param str String
     */
    public static synchronized void writeLogFile(final String str) {
        // Ignores DEBUG; only enabled gates file output.
        if (!enabled) {
            return;
        }
        // A null, empty or whitespace-only string writes nothing. Any other text is trimmed before
        // writing.
        if (str == null || "".equals(str.trim())) {
            return;
        }
        File file = new File(logDir);
        // mkdir creates only the last directory level, and its result is not checked. If the
        // directory is still missing, the FileWriter below throws and the failure goes to logcat.
        if (!file.exists()) {
            file.mkdir();
        }
        Date currDate = new Date();
        // Example: <external storage>/wik_app/Log_20150720.log.
        final String fileName = logDir + "/Log_" + fileDateFormat.format(currDate) + ".log";
        // Example line: "2015-07-20 15:08:12: text". Every line ends with CRLF.
        String currContent = timeFormat.format(currDate) + ": " + str.trim()
                + "\r\n";
        FileWriter fw = null;
        try {
            // Append mode. Each call opens, writes and closes the file, so no handle is held
            // between calls.
            fw = new FileWriter(fileName, true);
            fw.write(currContent);
        } catch (IOException e) {
            error(e.toString());
        } finally {
            // fw stays null when the constructor threw, and then there is nothing to close.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    error(e.toString());
                }
            }
        }
    }

    /**
     * Appends a line to the daily log file with the given name.
     * 
     * @param fileName String
     * @param str String
     */
    public static synchronized void writeNamedLogFile(final String fileName, final String str) {
        if (!enabled) {
            return;
        }
        if (str == null || "".equals(str.trim())) {
            return;
        }
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdir();
        }
        Date currDate = new Date();
        // fileName is used as given and gets a ".txt" suffix, e.g. crash_20150720.txt.
        final String fileFullName = logDir + "/" + fileName + "_"
                + fileDateFormat.format(currDate) + ".txt";
        String currContent = timeFormat.format(currDate) + ": " + str.trim()
                + "\r\n";
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileFullName, true);
            fw.write(currContent);
        } catch (IOException e) {
            error(e.toString());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    error(e.toString());
                }
            }
        }
    }

    /**
     * Appends a line to the daily track log file.
     * 
     * @param prefix String
     * @param str String
     * @param isOriginal boolean
     */
    public static synchronized void writeTrackLog(String prefix, final String str,
            boolean isOriginal) {
        if (!enabled) {
            return;
        }
        // A null prefix becomes empty, which gives names like "_Track_Upload_20150720.txt".
        if (prefix == null) {
            prefix = "";
        }
        if (str == null || "".equals(str.trim())) {
            return;
        }
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdir();
        }
        Date currDate = new Date();
        String fileFullName = "";
        // Original and upload entries go to two separate files for each prefix and day.
        if (isOriginal) {
            fileFullName = logDir + "/" + prefix + "_Track_Original_"
                    + fileDateFormat.format(currDate) + ".txt";
        } else {
            fileFullName = logDir + "/" + prefix + "_Track_Upload_"
                    + fileDateFormat.format(currDate) + ".txt";
        }
        // Unlike the other writers, the text comes first and the timestamp follows after a comma,
        // e.g. "abc,2015-07-20 15:08:12".
        String currContent = str.trim() + "," + timeFormat.format(currDate)
                + "\r\n";
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileFullName, true);
            fw.write(currContent);
        } catch (IOException e) {
            error(e.toString());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    error(e.toString());
                }
            }
        }
    }

    /**
     * Writes the throwable's message and stack traces to the crash log file.
     * 
     * @param ex Throwable
     */
    public static void logCrash(Throwable ex) {
        // ex must not be null. Each line is a separate append call, and nothing is written unless
        // logging is enabled.
        StackTraceElement[] elements = ex.getStackTrace();
        Throwable theCause = ex.getCause();
        String localMessage = ex.getLocalizedMessage();
        writeNamedLogFile("crash",
                "================================crash log start========================================");
        if (localMessage != null) {
            writeNamedLogFile("crash",localMessage);
        }
        // Only the direct cause is written, and only its frames, not its message. The cause's
        // frames go before ex's own frames.
        if (theCause != null) {
            StackTraceElement[] theElements = theCause.getStackTrace();
            for (StackTraceElement theElement : theElements) {
                writeNamedLogFile("crash",theElement.toString());
            }
        }
        for (StackTraceElement element : elements) {
            writeNamedLogFile("crash",element.toString());
        }
        writeNamedLogFile("crash",
                "=================================crash log end=========================================");
    }

    /**
     * The single switch for logcat, file and logcat-process output.
     */
    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Runs {@link #logcatDumpCommand}.
     */
    public static synchronized void dumpLogcat(String pkg) {
        if (enabled) {
            try {
                // Starts logcat as a separate process and does not wait for it. Its output goes to
                // the "-f" path in logcatDumpCommand, not to logDir.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                }
                logcatProcess = Runtime.getRuntime().exec(logcatDumpCommand);
            } catch (IOException e) {
                error(e.toString());
            }
        }
    }

    /**
     * Log verbose.
     */
    public static void verbose(final String message) {
        if (DEBUG && enabled) {
            Log.v(TAG, buildLogMessage(message));
        }
    }

    /**
     * Log verbose with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void verboseWithTag(final String tag, final String message) {
        if (DEBUG && enabled) {
            Log.v(tag, buildLogMessage(message));
        }
    }

    /**
     * Log warn.
     */
    public static void warn(final String message) {
        if (DEBUG && enabled) {
            Log.w(TAG, buildLogMessage(message));
        }
    }

    /**
     * Log warn with exception.
     * 
     * @param message String
     * @param exception Exception
     */
    public static void warnWithException(String message, Exception exception) {
        if (DEBUG && enabled) {
            Log.w(TAG, buildLogMessage(message), exception);
        }
    }

    /**
     * Log warn with tag.
     * 
     * @param tag String
     * @param message String
     */
    public static void warnWithTag(final String tag, final String message) {
        if (DEBUG && enabled) {
            Log.w(tag, buildLogMessage(message));
        }
    }
}
