/*
 * Maps live content-type codes to enum constants with display labels. Each constant registers
 * itself into two static maps from its constructor, keyed by code and by label. Lookups return
 * UnKnow when no entry matches.
 */
package mobile.xinhuamm.model;

import java.util.HashMap;
import java.util.Map;

public enum LiveType {

    UnKnow(0, "未知"),
    TextImg(1, "图文"),
    Audio(2, "音频"),
    Video(4, "视频");

    /**
     * These maps are left null rather than initialized, because a static initializer would run
     * after the constants and discard their registrations.
     */
    private static Map<Integer, LiveType> map;
    private static Map<String, LiveType> map2;

    private int value;
    private String name;

    private LiveType(int value, String name) {
        this.value = value;
        this.name = name;
        registerValue();
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    private void registerValue() {
        if (map == null) {
            map = new HashMap<Integer, LiveType>();
        }
        if (map2 == null) {
            map2 = new HashMap<String, LiveType>();
        }
        map.put(value, this);
        map2.put(name, this);
    }

    /**
     * Unregistered codes such as 3 or 8 resolve to UnKnow.
     */
    public static LiveType fromInt(int n) {
        LiveType item;
        item = map.get(n);
        if (item == null) {
            item = UnKnow;
        }

        return item;
    }
    public static LiveType fromName(String n) {
        LiveType item;
        item = map2.get(n);
        if (item == null) {
            item = UnKnow;
        }

        return item;
    }

    @Override
    public String toString() {
        // Returns the numeric code as text, for example "4" for Video.
        return String.valueOf(value);
    }
}
