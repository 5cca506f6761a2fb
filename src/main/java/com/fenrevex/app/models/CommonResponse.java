/*
 * Base response carrying a numeric code and a message. The made-effect response types extend it.
 */
package com.fenrevex.app.models;

public class CommonResponse {
    public Integer code;
    public String msg;

    public CommonResponse() {
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }
}
