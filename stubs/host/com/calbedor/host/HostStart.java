// Host stand-in: starts the plug-in the way the host app would, under Robolectric (no device here).
// Arguments: [ACTIVITY [DATA-URI | key=value ...] [SECONDS]]. ACTIVITY is a class name in the
// plug-in's activity package (or a full name); a value that is a whole number goes in as an int extra.
// Without arguments: the dealer chat (see HostRun).
package com.calbedor.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class HostStart {

    // Robolectric loads HostRun's classes anew, so the arguments go to it as a system property.
    static final String ARGS = "host.start.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\n", args));
        Result result = JUnitCore.runClasses(HostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
