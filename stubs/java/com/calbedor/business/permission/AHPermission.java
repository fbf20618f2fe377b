// Stand-in for the host's runtime-permission library (host framework): the real Android grant state
// decides. Permissions already granted call onGranted at once; otherwise they are requested from the
// activity (a host activity, BaseFragmentActivity, hands the answer back here), after the rationale
// prompt when Android says to explain first, and onGranted or onDenied gets the answer. Also the
// content URI of a file handed to the camera (support FileProvider).
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHPermission {

    /** Request codes for permission requests; they fit FragmentActivity's 16 bits. */
    private static final int FIRST_CODE = 0x4A00;
    private static int sCount;
    private static final Map<Integer, Request> PENDING = new HashMap<>();

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * True when one of the permissions is denied and Android will no longer ask for it ("don't ask
     * again"): denied, and no rationale to show.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A URI another app (the camera) can write the file through: a FileProvider content URI from
     * Android 7 on, a file URI before.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Called by the host activity with the answer to a request made here.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request pending = take(requestCode);
        if (pending != null) {
            pending.deliver(permissions, grantResults);
        }
    }

    private static synchronized int register(Request pending) {
        int code = FIRST_CODE + (sCount++ % 256);
        PENDING.put(code, pending);
        return code;
    }

    private static synchronized Request take(int requestCode) {
        return PENDING.remove(requestCode);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Options {
        private final Context mContext;

        Options(Context context) {
            mContext = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(mContext);
        }
    }

    public static class RuntimeOption {
        private final Context mContext;

        RuntimeOption(Context context) {
            mContext = context;
        }

        public Request permission(String[] permissions) {
            return new Request(mContext, permissions);
        }

        public Setting setting() {
            return new Setting(mContext);
        }
    }

    public static class Request {
        private final Context mContext;
        private final String[] mPermissions;
        private RuntimeRationale mRationale;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        Request(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions;
        }

        public Request rationale(RuntimeRationale rationale) {
            mRationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            mGranted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            mDenied = action;
            return this;
        }

        public void start() {
            final List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (!isGranted(mContext, permission)) {
                    denied.add(permission);
                }
            }
            final Activity activity = activityOf(mContext);
            // Only a host activity passes the answer back; elsewhere the present state is the answer.
            if (denied.isEmpty() || !(activity instanceof BaseFragmentActivity)) {
                deliver(null, null);
                return;
            }
            boolean explain = false;
            for (String permission : denied) {
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (mRationale != null && explain) {
                mRationale.showRationale(mContext, denied, new Runnable() {
                    @Override
                    public void run() {
                        request(activity, denied);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        deliver(null, null);
                    }
                });
            } else {
                request(activity, denied);
            }
        }

        private void request(Activity activity, List<String> denied) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), register(this));
        }

        /**
         * onGranted with all the permissions when each is granted (now, or in the answer), else
         * onDenied with those that are not.
         */
        void deliver(String[] asked, int[] results) {
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (!isGranted(mContext, permission) && !grantedIn(permission, asked, results)) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(Arrays.asList(mPermissions));
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }

        private static boolean grantedIn(String permission, String[] asked, int[] results) {
            if (asked == null || results == null) {
                return false;
            }
            for (int i = 0; i < asked.length && i < results.length; i++) {
                if (permission.equals(asked[i])) {
                    return results[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            return false;
        }
    }
}
