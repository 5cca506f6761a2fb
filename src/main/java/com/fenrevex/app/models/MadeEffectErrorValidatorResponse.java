/*
 * Validation error response whose data maps each field name to its list of rule messages.
 */
package com.fenrevex.app.models;

import java.util.ArrayList;
import java.util.HashMap;

public class MadeEffectErrorValidatorResponse extends CommonResponse {
    public HashMap<String, ArrayList<String>> data;

    public MadeEffectErrorValidatorResponse() {
    }

    /**
     * Appends each non-empty list in its toString form followed by "\r", so {"a":["x","y"]} gives
     * "[x, y]\r". The line order follows HashMap iteration order.
     */
    public String getRuleMessages() {
        String ruleMessages = "";
        for (ArrayList<String> value: data.values()){
            if (!value.isEmpty()) {
                ruleMessages += value + "\r";
            }
        }
        return ruleMessages;
    }
}
