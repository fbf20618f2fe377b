// Stand-in for the host's permission rationale (host framework): after the user has once denied a
// permission, asks in a dialog whether to grant it again before Android's own prompt opens again.
package com.calbedor.mainlib.common.permission.rationales;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomDialog;

import java.util.List;

public class RuntimeRationale {

    /**
     * Called by AHPermission: "继续" runs execute (Android's prompt), "取消" or back runs cancel
     * (denied).
     */
    public void showRationale(Context context, List<String> permissions, final Runnable execute, final Runnable cancel) {
        List<String> names = Permission.transformText(context, permissions);
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", names) + "\n是否重新授权？";
        AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(context, "提示", message, "继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute.run();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.run();
            }
        });
        // Closing the dialog with back counts as cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancel.run();
            }
        });
    }
}
