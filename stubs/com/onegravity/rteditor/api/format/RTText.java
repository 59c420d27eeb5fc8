// Stand-in for the rich-text editor library's com.onegravity.rteditor.api.format.RTText
// (com.1gravity:android-rteditor, not served here).
package com.onegravity.rteditor.api.format;

/** A text in one format, as handed to the editor. */
public class RTText {

    private final RTFormat format;
    private final CharSequence text;

    public RTText(RTFormat format, CharSequence text) {
        this.format = format;
        this.text = text;
    }

    public RTFormat getFormat() {
        return format;
    }

    public CharSequence getText() {
        return text;
    }
}
