/*
 * One page of effects for a tag, with the total count and the URL of the next page.
 */
package com.fenrevex.app.models;

import java.util.List;

public class EffectsListV2InOneTag {
    public String next_page_url;
    public Integer total;
    public List<EffectDetailsInOneTag> data;

    /**
     * Maps a null next-page URL to "", so callers can test it with isEmpty and skip the null
     * check.
     */
    public String getNextPageUrl() {
        if ( next_page_url == null )
            return "";
        return this.next_page_url;
    }
    public List<EffectDetailsInOneTag> getData() {
        return this.data;
    }
    public Integer getTotal() {
        return this.total;
    }
}
