/*
 * Success response whose data map holds the made image's URI under the key "userImageUri".
 */
package com.fenrevex.app.models;

import java.util.HashMap;

public class MadeEffectSuccessResponse extends CommonResponse {
    public HashMap<String, String> data;

    public MadeEffectSuccessResponse() {
    }

    /**
     * Returns "" when the stored URI is empty and the stored value otherwise.
     */
    public String getUserImageUri() {
        String uri = "";
        if (!data.get("userImageUri").isEmpty()) {
            uri = data.get("userImageUri");
        }
        return uri;
    }
}
