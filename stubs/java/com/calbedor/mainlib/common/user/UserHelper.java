// Stand-in for the host's sign-in (host framework), a plain one: the signed-in user comes from the
// system properties stub.user.id, stub.user.token, stub.user.phone (the bound phone; empty = not
// bound) and optionally stub.user.name; without stub.user.id nobody is signed in.
package com.calbedor.mainlib.common.user;

public class UserHelper {

    private static String setting(String key) {
        String value = System.getProperty(key);
        return value == null ? "" : value.trim();
    }

    public static User getUser() {
        String id = setting("stub.user.id");
        if (id.isEmpty()) {
            return null;
        }
        int userId;
        try {
            userId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        String name = setting("stub.user.name");
        return new User(userId, setting("stub.user.token"), name.isEmpty() ? "用户" + userId : name, "",
                setting("stub.user.phone"));
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static boolean getPhoneAuth() {
        User user = getUser();
        return user != null && !user.getMobilePhone().isEmpty();
    }
}
