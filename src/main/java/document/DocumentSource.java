package document;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** A document to read by stream or descriptor: a file or a content Uri. */
public interface DocumentSource {
    boolean exists();

    FileInputStream openInputStream() throws FileNotFoundException;

    ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException;

    String getName();
}
