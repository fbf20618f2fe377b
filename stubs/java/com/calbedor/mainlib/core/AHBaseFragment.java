// Stand-in for the host app's base fragment (host framework, not available here). The plug-in's
// fragments use only the support Fragment's own members, so the base adds nothing to it; it must be
// a support Fragment because the activities add these fragments through getSupportFragmentManager().
package com.calbedor.mainlib.core;

import android.support.v4.app.Fragment;

public class AHBaseFragment extends Fragment {
}
