/*
 * Runs external commands and collects their standard output, either as one trimmed string or as a
 * list of lines. readFileContent and runProcessLines use ProcessBuilder, passing the path as a
 * separate argument. readCommandLines, readCommandLinesLimit and runCommandOutput take a whole
 * command string through Runtime.exec. IOException is logged and swallowed, so callers get
 * whatever output was read, possibly none. Standard error is never read, and no method waits for
 * the process to exit.
 */
package com.u51.android.devicefingerprint.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CmdUtils {

    /**
     * Runs cat with the path as its single argument, so spaces in the path need no quoting.
     */
    public static String readFileContent(String filePath) {
        String cmd = "/system/bin/cat";
        return runProcessOutput(cmd, filePath);
    }

    private static String runProcessOutput(String cmd, String filePath) {
        StringBuilder result = new StringBuilder();
        try {
            Process process = new ProcessBuilder(cmd, filePath).start();

            // get the output stream
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                // Each chunk holds only the count bytes actually read, so stale buffer content
                // from an earlier read is never appended.
                result.append(new String(buffer, 0, count));
            }
            is.close();

        } catch (IOException ex) {
            LogUtils.logError("CmdUtils", ex.toString());
        }

        // Trimming removes the trailing newline that command output usually ends with. If the
        // command failed, the result is empty or partial.
        return result.toString().trim();
    }

    public static List<String> readCommandLines(String command) {
        // -1 means no line cap. See the check inside readCommandLinesLimit.
        return readCommandLinesLimit(command, -1);
    }

    /**
     * 读取命令输出的行，遇到空行停止；limitLine大于0时最多读取limitLine行。
     */
    public static List<String> readCommandLinesLimit(String command, int limitLine) {
        Runtime runt = Runtime.getRuntime();

        List<String> lines = new ArrayList<>();
        try {
            Process proces = runt.exec(command);
            InputStream ins = proces.getInputStream();

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(ins));
                String line;
                while (true) {
                    line = reader.readLine();
                    // readLine returns null at end of stream, and isEmpty treats null as empty. So
                    // reading stops at the first blank line or at the end, and output after a
                    // blank line is dropped.
                    if (TextUtils.isEmpty(line))
                        break;
                    lines.add(line);
                    // Example: limitLine 3 returns at most three lines. 0 or a negative value sets
                    // no cap.
                    if (limitLine > 0 && lines.size() == limitLine)
                        break;
                }
            }
            finally {
                // Closing the reader also closes the InputStreamReader and ins beneath it. Both
                // closes sit in finally so they run even when readLine throws.
                if (reader != null)
                    reader.close();
                if (ins != null)
                    ins.close();
            }
        } catch (IOException ex) {
            LogUtils.logError("CmdUtils", ex.toString());
        }

        return lines;
    }

    public static String runCommandOutput(String command) {
        // Collects output the same way as runProcessOutput. Runtime.exec splits the command string
        // on whitespace, so quoted arguments are not kept together.
        Runtime runt = Runtime.getRuntime();

        StringBuilder sb = new StringBuilder();
        try {
            Process proc = runt.exec(command);
            InputStream is = proc.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, count));
            }
            is.close();

        } catch (IOException ex) {
            LogUtils.logError("CmdUtils", ex.toString());
        }

        return sb.toString().trim();
    }

    public static List<String> runProcessLines(String cmd, String filePath) {
        List<String> lines = new ArrayList<>();
        try {
            Process process = new ProcessBuilder(cmd, filePath).start();

            // get the output stream
            InputStream ins = process.getInputStream();
            BufferedReader reader = null;
            try {
                // Reads the process's standard output stream, which ins also refers to and which
                // is closed after the loop.
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while (true) {
                    line = reader.readLine();
                    // Stops at the first blank line or at end of output, with no line cap.
                    if (TextUtils.isEmpty(line))
                        break;
                    lines.add(line);
                }
            } finally {
                if (reader != null)
                    reader.close();
                if (ins != null)
                    ins.close();
            }

        } catch (IOException ex) {
            LogUtils.logError("CmdUtils", ex.toString());
        }

        return lines;
    }

}
