/*
 * Builds an ACTION_SEND intent for mailing one project's document, optionally with that project's
 * stored PDF attached. The constructor fixes the project id and whether to attach. build fills in
 * the subject and body. When attaching, it looks up the project's number with a raw query on the
 * Room database, then looks for the file "<subject>.pdf" in that project's directory. An
 * attachment is found only when the subject equals the stored file's base name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.utilities.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the e-mail that sends a project's document: subject, body and, when asked, the
 * project's stored document PDF (named as ImageUtils.buildFileName names it) as attachment.
 */
public class EmailIntentBuilder {

    private final int projectId;
    private final boolean attachment;
    private final boolean newVersion;

    public EmailIntentBuilder(int projectId, boolean isAttachment, boolean isNewVersion) {
        this.projectId = projectId;
        this.attachment = isAttachment;
        this.newVersion = isNewVersion;
    }

    public EmailIntentBuilder(int projectId, boolean isNewVersion) {
        this(projectId, false, isNewVersion);
    }

    /** The send intent; itemIds and the last flag are not used by the project list's e-mail. */
    public Intent build(String subject, String body, Context context, int sendMode, ArrayList<Integer> itemIds, boolean itemsOnly) {
        // The message/rfc822 type narrows the chooser mainly to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment) {
            String projectNo = projectNumber(context);
            // With no Project row for the id, the mail is still returned, without an attachment.
            if (projectNo != null) {
                File pdf = new File(FileHelper.INSTANCE.getProjectDirectory(context, projectNo), subject + ".pdf");
                // If no PDF is stored under this name, the mail goes out without an attachment.
                if (pdf.exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.valvira.measure", pdf));
                    // Without this grant, the receiving mail app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
        return intent;
    }

    /**
     * Reads ProjectNo from the first matching row, or returns null when there is none. The cursor
     * is closed in finally, even if reading the column throws.
     */
    private String projectNumber(Context context) {
        android.database.Cursor cursor = WMMRoomDatabase.Companion.getDatabase(context).getOpenHelper()
                .getReadableDatabase().query("SELECT ProjectNo FROM Project WHERE Id = ?", new Object[]{projectId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
