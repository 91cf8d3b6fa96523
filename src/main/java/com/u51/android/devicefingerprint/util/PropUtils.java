/*
 * Gathers selected Android system properties by running getprop, keeps only the names listed in
 * PROP_KEYS, and caches the map for the life of the process. getProp reads from that cache. So a
 * value changed after the first call is not seen, and a name outside the list returns null.
 */
package com.u51.android.devicefingerprint.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropUtils {

    /**
     * A line is kept only if its bracketed name equals one of these entries exactly.
     */
    private static List<String> PROP_KEYS = new ArrayList<String>();
    static {
        PROP_KEYS.add("gsm.version.baseband");
        PROP_KEYS.add("ro.product.device");
        PROP_KEYS.add("ro.boot.serialno");
        PROP_KEYS.add("ro.serialno");
        PROP_KEYS.add("ro.product.manufacturer");
        PROP_KEYS.add("ro.product.model");
        PROP_KEYS.add("ro.product.name");
        PROP_KEYS.add("persist.radio.simswitch.iccid");
        PROP_KEYS.add("persist.radio.data.iccid");
        PROP_KEYS.add("");
        PROP_KEYS.add("ro.product.brand");
        PROP_KEYS.add("ro.build.display.id");
        PROP_KEYS.add("ro.product.board");
        PROP_KEYS.add("ro.bootloader");
        PROP_KEYS.add("ro.hardware");
        PROP_KEYS.add("gsm.network.type");
        PROP_KEYS.add("sys.usb.config");
        PROP_KEYS.add("sys.usb.state");
        PROP_KEYS.add("ro.debuggable");
        PROP_KEYS.add("ro.build.fingerprint");
        PROP_KEYS.add("net.dns1");
        PROP_KEYS.add("dhcp.wlan0.dns1");
        PROP_KEYS.add("net.hostname");
        PROP_KEYS.add("gsm.sim.state");
        PROP_KEYS.add("");
    }

    /**
     * Null until the first getSystemProps call fills it. Nothing clears it afterwards.
     */
    private static HashMap<String, String> cachedProps = null;

    /**
     * 解析getprop的输出（格式:[name]: [value]），只保留PROP_KEYS中的属性，结果会缓存。
     */
    public static HashMap<String, String> getSystemProps() {
        if (cachedProps == null) {
            HashMap<String, String> props = new HashMap<String, String>();
            // CmdUtils stops at the first blank line, so properties after one are never read. A
            // failed command gives an empty list, and that empty map is still cached.
            List<String> propLines = CmdUtils.readCommandLines("getprop");
            for (String propLine : propLines) {
                // Each line is compared with every key. A duplicate entry in PROP_KEYS only writes
                // the same value again.
                for (String key : PROP_KEYS) {
                    if (extractPropName(propLine).equals(key)) {
                        props.put(key, extractPropValue(propLine));
                    }
                }
            }
            cachedProps = props;
        }

        return cachedProps;

    }

    private static String extractPropName(String line) {
        // Example: "[ro.debuggable]: [0]" gives start 1 and end 14, so the name is
        // "ro.debuggable". Returns an empty string when ']' is missing or comes before the first
        // '['.
        int name_start = line.indexOf("[") + 1;
        int name_end = line.indexOf("]");
        if (name_start < name_end)
            return line.substring(name_start, name_end);
        return "";
    }

    private static String extractPropValue(String line) {
        // Uses the last bracket pair. In the same example, start is 18 and end is 19, giving "0".
        // An empty value "[]" makes start equal end, so an empty string is returned.
        int value_start = line.lastIndexOf("[") + 1;
        int value_end = line.lastIndexOf("]");
        if (value_start < value_end)
            return line.substring(value_start, value_end);
        return "";
    }

    public static String getProp(String propName) {
        HashMap<String, String> propsMap = getSystemProps();
        // Returns null for names outside PROP_KEYS or absent from the getprop output.
        return propsMap.get(propName);
    }

}
