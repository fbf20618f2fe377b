// Stand-in for the host permission library's names (host framework): turns permission names into the
// readable names of their groups, each once, for the "go to settings" prompt.
package com.calbedor.business.permission;

import android.content.Context;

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
        NAMES.put("android.permission.CALL_PHONE", "电话");
    }

    /**
     * The plug-in asks only for the permissions above; any other keeps its own name.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> texts = new ArrayList<>();
        for (String permission : permissions) {
            String text = NAMES.containsKey(permission) ? NAMES.get(permission) : permission;
            if (!texts.contains(text)) {
                texts.add(text);
            }
        }
        return texts;
    }
}
