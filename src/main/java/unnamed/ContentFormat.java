package unnamed;

import com.onegravity.rteditor.api.format.RTFormat;

/** The formats the layout screens read their rich-text fields in. */
public final class ContentFormat {

    /** Text with HTML markup, as the documents print it. */
    public static final RTFormat HTML = RTFormat.HTML;

    private ContentFormat() {
    }
}
