/*
 * One effect entry as Gson reads it: an id, a title, an effect URL and thumbnail URLs at several
 * sizes. The adapter uses the 300 size for grid cells and passes the 500 size to the detail
 * screen.
 */
package com.fenrevex.app.models;

public class EffectDetailsInOneTag {
    public Integer id;
    public String title;
    public String thumbnail;
    public String thumbnail_500;
    public String thumbnail_300;
    public String thumbnail_100;
    public String effectUrl;

    public EffectDetailsInOneTag() {
    }

    /**
     * Returns the same id field as getId.
     */
    public Integer getEffectId() {
        return this.id;
    }

    public String getEffectUrl() {
        return this.effectUrl;
    }

    public String getThumbnail(){ return this.thumbnail; }

    public String getThumbnail100(){ return this.thumbnail_100; }

    public String getThumbnail300(){ return this.thumbnail_300; }

    public String getThumbnail500(){ return this.thumbnail_500; }

    public Integer getId() {
        return this.id;
    }

    public String getEffectTitle() {
        return this.title;
    }
}
