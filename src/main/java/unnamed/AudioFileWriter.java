package unnamed;

import android.util.Log;

import com.valvira.measure.WMMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a stored audio note out as a file in the app's storage folder, where the player reads it.
 */
public class AudioFileWriter {

    private AudioFileWriter() {
    }

    public static void write(byte[] audio, String fileName) {
        File file = new File(WMMApplication.storagePath, fileName);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        } catch (IOException e) {
            Log.e("AudioFileWriter", "" + e);
        }
    }
}
