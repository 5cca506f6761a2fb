/*
 * Describes one input of an effect form: its name, label, default value, class name and help text,
 * each read through a getter. OneEffectDetailsAttributesForDropdownInput extends it with dropdown
 * data.
 */
package com.fenrevex.app.models;

public class OneEffectDetailsAttributes {
    public String name;
    public String label;
    public String defaultValue;
    public String className;
    public String helpBlock;

    public OneEffectDetailsAttributes() {
    }

    public String getLabel() {
        return this.label;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getClassName() {
        return this.className;
    }

    public String getHelpBlock() {
        return this.helpBlock;
    }

    public String getName() {
        return this.name;
    }
}
