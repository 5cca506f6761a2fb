/*
 * Wraps the attribute list of a single effect's detail response. Any item in the list may carry
 * dropdown data.
 */
package com.fenrevex.app.models;

import java.util.List;

public class OneEffectDetailsDataField {
    public List<OneEffectDetailsAttributesForDropdownInput> attributes;

    public OneEffectDetailsDataField() {
    }

    public List<OneEffectDetailsAttributesForDropdownInput> getAttributes() {
        return this.attributes;
    }
}
