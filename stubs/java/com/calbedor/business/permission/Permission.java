// Stand-in for the host permission library's names (host framework): turns permission names into the
// readable names of their groups, each once, for the "go to settings" prompt.
package com.calbedor.business.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Permission {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("android.permission.CAMERA", "相机");
        NAMES.put("android.permission.READ_EXTERNAL_STORAGE", "存储空间");
        NAMES.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储空间");
        NAMES.put("android.permission.READ_MEDIA_IMAGES", "存储空间");
        NAMES.put("android.permission.CALL_PHONE", "电话");
        NAMES.put("android.permission.READ_PHONE_STATE", "电话");
        NAMES.put("android.permission.RECORD_AUDIO", "麦克风");
        NAMES.put("android.permission.ACCESS_FINE_LOCATION", "位置信息");
        NAMES.put("android.permission.ACCESS_COARSE_LOCATION", "位置信息");
        NAMES.put("android.permission.READ_CONTACTS", "通讯录");
        NAMES.put("android.permission.WRITE_CONTACTS", "通讯录");
        NAMES.put("android.permission.READ_CALENDAR", "日历");
        NAMES.put("android.permission.WRITE_CALENDAR", "日历");
        NAMES.put("android.permission.SEND_SMS", "短信");
        NAMES.put("android.permission.READ_SMS", "短信");
    }

    /**
     * A permission outside the table gets the system's label, or its own name when it has none.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> texts = new ArrayList<>();
        for (String permission : permissions) {
            String text = NAMES.get(permission);
            if (text == null) {
                text = systemLabel(context, permission);
            }
            if (!texts.contains(text)) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static String systemLabel(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence label = info.loadLabel(pm);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not a known permission: its own name below
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
