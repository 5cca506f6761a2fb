/*
 * Form attribute that also carries dropdown options. Each item in OneEffectDetailsDataField's
 * attribute list is parsed as this type.
 */
package com.fenrevex.app.models;

public class OneEffectDetailsAttributesForDropdownInput extends OneEffectDetailsAttributes {
    public DropdownInput data;

    public OneEffectDetailsAttributesForDropdownInput() {
    }


    public DropdownInput getData() {
        return this.data;
    }
}
