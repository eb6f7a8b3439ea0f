/*
 * Reads a local file as a DocumentSource, by stream or read-only descriptor, and reports whether
 * it exists and what it is named.
 */
package document;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** DocumentSource over a local file. */
public final class FileDocumentSource implements DocumentSource {
    public final File file;

    public FileDocumentSource(File file) {
        this.file = file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public FileInputStream openInputStream() throws FileNotFoundException {
        // Throws FileNotFoundException when the file is missing or can't be opened, and the caller
        // closes the stream.
        return new FileInputStream(file);
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException {
        // Opens in read-only mode, and the caller closes the descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getName() {
        return file.getName();
    }
}
