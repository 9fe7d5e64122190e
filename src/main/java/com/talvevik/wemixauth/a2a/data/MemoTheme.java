/*
 * Memo themes; the parser uses YELLOW when a memo has none.
 */
package com.talvevik.wemixauth.a2a.data;

public enum MemoTheme {
    YELLOW,
    BLUE,
    GREEN
}
