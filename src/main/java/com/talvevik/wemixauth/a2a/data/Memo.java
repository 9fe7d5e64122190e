/*
 * Note text and theme sent as one sign item's memo object.
 */
package com.talvevik.wemixauth.a2a.data;

public class Memo {
    final String memo;
    final MemoTheme theme;

    public Memo(String memo, MemoTheme theme) {
        this.memo = memo;
        this.theme = theme;
    }
}
