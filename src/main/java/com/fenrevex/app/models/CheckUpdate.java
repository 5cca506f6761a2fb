/*
 * Result of an update check, filled by Gson from the server's JSON. getUpdateBody joins the
 * release notes into one string used as a dialog message.
 */
package com.fenrevex.app.models;

import java.util.List;

public class CheckUpdate {
    private Boolean isUpdate;

    private Integer code;
    private String version;
    private String apk;
    private List<String> updateBody;
    
    public CheckUpdate() {
    }

    public Boolean isUpdate() {
        return this.isUpdate;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getApkUrl() {
        return this.apk;
    }

    public String getLastVersionName() {
        return this.version;
    }

    /**
     * Each note is followed by a newline, so ["a","b"] gives "a\nb\n". An empty list yields the
     * fixed fallback text below instead.
     */
    public String getUpdateBody() {
        String result = "";
        for( String item : updateBody ) {
            result += item + "\n";
        }
        if( result.isEmpty() )
            result = "\u4fee\u590d\u82e5\u5e72\u95ee\u9898\uff0c\u589e\u52a0\u7a33\u5b9a\u6027\u3002";
        return result;
    }
}
