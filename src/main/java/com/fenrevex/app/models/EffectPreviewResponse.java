/*
 * Holds a single URI string for a user's image, exposed through one getter.
 */
package com.fenrevex.app.models;

public class EffectPreviewResponse {
    public String userImageUri;

    public EffectPreviewResponse() {
    }

    public String getUserImageUri() {
        return this.userImageUri;
    }
}
