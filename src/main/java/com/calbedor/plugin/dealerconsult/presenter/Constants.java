/*
 * Holds shared string constants for the consult plugin: key names for an image list and a
 * position, a login-state action string nested in Action, and a save-local option key.
 */
package com.calbedor.plugin.dealerconsult.presenter;

public class Constants {

    public static final String IMAGE_LIST = "image_list";
    public static final String POSITION = "position";

    public class Action {
        public static final String ATTENTION_LOGIN_CHANGED = "com.miravex.autohome.ACTION_LOGIN_STATE";
    }

    public static final String SAVE_LOCAL_OPTION = "SAVE_LOCAL_OPTION";

}
