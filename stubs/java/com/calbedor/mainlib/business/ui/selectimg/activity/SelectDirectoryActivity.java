// Stand-in for the host's picture picker (host framework screen): a plain activity showing its
// title. The picked pictures go back in the result as an ArrayList<SelectImageEntity> under
// "topic_selected_image_list"; a test or run delivers that result as the host would.
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SelectDirectoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
