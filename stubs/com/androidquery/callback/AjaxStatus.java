/*
 * Stand-in for android-query's AjaxStatus (see com.androidquery.AQuery): the HTTP status of a request.
 */
package com.androidquery.callback;

public class AjaxStatus {
    private int code;

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }
}
