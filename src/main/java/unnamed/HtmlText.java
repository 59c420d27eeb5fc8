package unnamed;

import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.format.RTText;

/** An HTML text handed to a rich-text field. */
public class HtmlText extends RTText {

    public HtmlText(String html) {
        super(RTFormat.HTML, html);
    }
}
