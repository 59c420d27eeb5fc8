// Stand-in for the rich-text editor library's com.onegravity.rteditor.RTEditText
// (com.1gravity:android-rteditor, not served here). The text is kept as Android spans and
// read or written as HTML with android.text.Html.
package com.onegravity.rteditor;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.format.RTText;

/** An edit field whose text carries formatting, read and written as HTML or plain text. */
public class RTEditText extends AppCompatEditText {

    private boolean richTextEditing;

    public RTEditText(Context context) {
        super(context);
    }

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns rich-text editing on or off (set by {@link RTManager}). */
    void setRichTextEditing(boolean enable) {
        richTextEditing = enable;
    }

    public boolean usesRTFormatting() {
        return richTextEditing;
    }

    /** Shows a text given in a format: HTML markup becomes formatted text. */
    public void setText(RTText text) {
        CharSequence source = text.getText() == null ? "" : text.getText();
        if (text.getFormat() == RTFormat.HTML || text.getFormat().toString().equals(RTFormat.HTML.toString())) {
            // The closing paragraph's line breaks are markup, not text the user typed.
            CharSequence spanned = Html.fromHtml(source.toString(), Html.FROM_HTML_MODE_LEGACY);
            int end = spanned.length();
            while (end > 0 && spanned.charAt(end - 1) == '\n') {
                end--;
            }
            setText(spanned.subSequence(0, end));
        } else {
            setText(source);
        }
    }

    /** The field's text in the given format: HTML markup of its spans, or the plain characters. */
    public String getText(RTFormat format) {
        CharSequence text = getText();
        if (text == null) {
            return "";
        }
        if (format == RTFormat.HTML || format.toString().equals(RTFormat.HTML.toString())) {
            if (text.length() == 0) {
                return "";
            }
            Spanned spanned = text instanceof Spanned ? (Spanned) text : new android.text.SpannableString(text);
            return Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim();
        }
        return text.toString();
    }
}
