package com.garsatix.on.blue.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a notification frame into its broadcast: "action" is "ACTION" + the command byte [1] in
 * lower-case hex without padding ("ACTION1d", "ACTIONe0", "ACTION3"), "data" the frame's bytes
 * as unsigned ints.
 */
public class BleReply {

    public static Map<String, Object> dealReplyData(byte[] bytes) {
        ArrayList<Integer> data = new ArrayList<>();
        for (byte b : bytes) {
            data.add(b & 0xFF);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("action", "ACTION" + (bytes.length > 1 ? Integer.toHexString(bytes[1] & 0xFF) : ""));
        map.put("data", data);
        return map;
    }
}
