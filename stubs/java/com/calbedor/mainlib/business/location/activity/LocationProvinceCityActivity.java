// Stand-in for the host's province/city picker screen (host framework, not available here): a plain
// activity showing its title (extra province_title). The picked city goes back in the result under
// INTENT_CITY_ENTITY; a test or run delivers that result as the host would.
package com.calbedor.mainlib.business.location.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LocationProvinceCityActivity extends Activity {

    public static final String INTENT_CITY_ENTITY = "intent_city_entity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String text = getIntent().getStringExtra("province_title");
        title.setText(text != null ? text : "城市选择");
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
