/*
 * One tag's name together with its effects. AllTagsWithEffects holds a list of these.
 */
package com.fenrevex.app.models;

import java.util.List;

public class EffectsListInOneTag {
    public String tagName;
    public List<EffectDetailsInOneTag> effectList;


    public String getTagName() {
        return this.tagName;
    }

    public List<EffectDetailsInOneTag> getEffectsList() {
        return this.effectList;
    }
}
