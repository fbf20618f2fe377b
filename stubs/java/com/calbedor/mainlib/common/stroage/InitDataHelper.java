// Stand-in for the host's start-up data cache (host framework): nothing to load here.
package com.calbedor.mainlib.common.stroage;

public class InitDataHelper {

    private static final InitDataHelper INSTANCE = new InitDataHelper();

    public static InitDataHelper getInstance() {
        return INSTANCE;
    }

    public void initCache() {
    }
}
