// Stand-in for the rich-text editor library's com.onegravity.rteditor.api.format.RTFormat
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor.api.format;

/** A text format the editor reads or writes: HTML or plain text. */
public class RTFormat {

    /** Text with HTML markup. */
    public static final RTFormat HTML = new RTFormat("html");

    /** Text without markup. */
    public static final RTFormat PLAIN_TEXT = new RTFormat("plain");

    private final String name;

    protected RTFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
