/*
 * Maps live-broadcast status codes to enum constants with display labels, in both directions. Each
 * constant registers itself in two static lookup maps while it is being constructed. fromInt and
 * fromName fall back to UnKnow for unregistered keys.
 */
package mobile.xinhuamm.model;

import java.util.HashMap;
import java.util.Map;

public enum LiveState {

    UnKnow(0, "未知"),
    UnCheck(1, "正在审核"),
    PassCheck(2, "审核通过"),
    FailCheck(4, "审核失败"),
    UnStart(8, "即将开始"),
    Living(16, "正在直播"),
    End(32, "直播回顾");

    /**
     * These maps deliberately have no initializers. Constants are constructed before the class's
     * static initializers run, so an initializer would replace the maps filled by registerValue.
     */
    private static Map<Integer, LiveState> map;
    private static Map<String, LiveState> map2;

    private int value;
    private String name;

    private LiveState(int value, String name) {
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

    /**
     * Called from the constructor, so the maps are created lazily by whichever constant is built
     * first.
     */
    private void registerValue() {
        if (map == null) {
            map = new HashMap<Integer, LiveState>();
        }
        if (map2 == null) {
            map2 = new HashMap<String, LiveState>();
        }
        map.put(value, this);
        map2.put(name, this);
    }

    /**
     * Only exact registered codes match. For example, fromInt(3) finds no entry and returns
     * UnKnow.
     */
    public static LiveState fromInt(int n) {
        LiveState item;
        item = map.get(n);
        if (item == null) {
            item = UnKnow;
        }

        return item;
    }
    public static LiveState fromName(String n) {
        LiveState item;
        item = map2.get(n);
        if (item == null) {
            item = UnKnow;
        }

        return item;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
