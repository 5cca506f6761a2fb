/*
 * Dropdown definition holding an option map and a default entry.
 */
package com.fenrevex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DropdownInput {

    /**
     * The JSON key "default" is a Java keyword, so this annotation tells Gson to map it onto
     * defaultValue.
     */
    @SerializedName("default")
    public Integer defaultValue;
    public HashMap<String, String> data;

    public DropdownInput() {
    }

    /**
     * Returns the default as text, so 2 becomes "2".
     */
    public String getDefaultValue() {
        return this.defaultValue.toString();
    }

    public HashMap<String, String> getData() {
        return this.data;
    }
}
