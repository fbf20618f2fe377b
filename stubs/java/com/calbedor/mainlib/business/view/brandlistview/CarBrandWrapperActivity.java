// Stand-in for the host's car brand/series/spec picker screen (host framework, not available here): a
// plain activity showing its title. The plug-in starts it (through SelectCarShellActivity) for a
// result; a test or run delivers the picked car's result as the host would.
package com.calbedor.mainlib.business.view.brandlistview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CarBrandWrapperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("选择车型");
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
