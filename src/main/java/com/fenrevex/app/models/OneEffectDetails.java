/*
 * Top-level response for one effect's details: a code, a message, and a data field that holds the
 * effect's input attributes.
 */
package com.fenrevex.app.models;

public class OneEffectDetails {
    public Integer code;
    public String msg;
    public OneEffectDetailsDataField data;

    public OneEffectDetails() {
    }

    public OneEffectDetailsDataField getData() {
        return this.data;
    }

    public Integer getCode() {
        return this.code;
    }
}
