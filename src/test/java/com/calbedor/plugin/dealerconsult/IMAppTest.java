/*
 * Checks that the manifest makes the app an IMApp, that its onCreate registered it as the plugin
 * context, and that it starts with debug off.
 */
package com.calbedor.plugin.dealerconsult;

import com.calbedor.framework.core.PluginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMAppTest {

    @Test
    public void manifestCreatesIMAppAndItsOnCreateRuns() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IMApp);
        // The same object proves onCreate handed the running application to PluginContext.
        assertSame(RuntimeEnvironment.getApplication(), PluginContext.getInstance().getContext());
        assertFalse(AppConfig.isDebug);
    }
}
