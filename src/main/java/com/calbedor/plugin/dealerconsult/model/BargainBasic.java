package com.calbedor.plugin.dealerconsult.model;

import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

public class BargainBasic {
    static final String COLOR = "#000018";
    static final String HIGHLIGHT_COLOR = "#FF6600";
    private static final String FORMATTING_TEMPLATE = "<font color='%s'>%s</font>";

    /**
     * Matches a placeholder of one or more ASCII letters inside braces, such as "{title}".
     */
    public static final String REPLACEMENT_PATTERN = "\\{[a-zA-Z]+\\}";

    /**
     * Wraps the named field's value in a font tag. Only specSalerPrice gets HIGHLIGHT_COLOR; every other
     * name gets COLOR.
     */
    public String getFormattedStr(String fieldName) {
        if ("specSalerPrice".equals(fieldName)) {
            return String.format(FORMATTING_TEMPLATE, HIGHLIGHT_COLOR, HybridAssistantUtil.getValueByFieldName(this, fieldName));
        } else {
            return String.format(FORMATTING_TEMPLATE, COLOR, HybridAssistantUtil.getValueByFieldName(this, fieldName));
        }
    }
}
