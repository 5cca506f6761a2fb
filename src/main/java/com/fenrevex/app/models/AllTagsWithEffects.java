/*
 * Data holder that pairs a count with a list of per-tag effect lists, read through plain getters.
 */
package com.fenrevex.app.models;

import java.util.List;

public class AllTagsWithEffects {
    public Integer count;
    public List<EffectsListInOneTag> detail;


    public Integer getCount() {
        return this.count;
    }

    public List<EffectsListInOneTag> getDetail() {
        return this.detail;
    }
}
