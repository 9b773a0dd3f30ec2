/*
 * Translates login error strings into enum constants with display messages. Constants
 * self-register by error string and by message in two static maps during construction. fromValue
 * and fromName return UnKnow for unmatched input.
 */
package mobile.xinhuamm.model;

import java.util.HashMap;
import java.util.Map;

public enum LoginErrCode {

    UnKnow("0", "未知"),
    accountErr("username_password_wrong", "用户名或密码错误"),
    invalidParam("invalid_param", "参数校验失败"),
    accountNotExist("account_not_exist","用户不存在"),
    stateIsForbidden("state_is_forbidden", "用户被禁用");

    /**
     * Both maps are keyed by String. map uses the error string and map2 uses the message; they are
     * left uninitialized so the constants' registrations are not overwritten.
     */
    private static Map<String, LoginErrCode> map;
    private static Map<String, LoginErrCode> map2;

    private String value;
    private String name;

    private LoginErrCode(String value, String name) {
        this.value = value;
        this.name = name;
        registerValue();
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the label on the shared constant for every user of the enum, but map2 keeps the
     * label registered at construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the code on the shared constant, but map is not rekeyed, so fromValue still
     * resolves the old string and not the new one.
     */
    public void setValue(String value) {
        this.value = value;
    }

    private void registerValue() {
        if (map == null) {
            map = new HashMap<String, LoginErrCode>();
        }
        if (map2 == null) {
            map2 = new HashMap<String, LoginErrCode>();
        }
        map.put(value, this);
        map2.put(name, this);
    }

    /**
     * An unrecognized server code, for example one not among the four listed, yields UnKnow.
     */
    public static LoginErrCode fromValue(String n) {
        LoginErrCode item;
        item = map.get(n);
        if (item == null) {
            item = UnKnow;
        }

        return item;
    }
    public static LoginErrCode fromName(String n) {
        LoginErrCode item;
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
