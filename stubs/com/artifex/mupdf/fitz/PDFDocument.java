// Stand-in for MuPDF's com.artifex.mupdf.fitz.PDFDocument (MuPDF is not served); the work is handed to
// PDFBox-Android (PDDocument.save, annotation appearance handlers, StandardProtectionPolicy).
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;

/**
 * A PDF. PDFBox keeps no journal, so enableJournal/beginOperation/endOperation only mark where callers edit;
 * the callers keep their own undo stacks. Edited annotations get new appearance streams on update() or save.
 */
public class PDFDocument extends Document {
    private final Set<COSDictionary> edited = Collections.newSetFromMap(new IdentityHashMap<>());

    PDFDocument(String filename) {
        super(filename);
    }

    public void enableJournal() {
    }

    public void beginOperation(String name) {
    }

    public void endOperation() {
    }

    public void abandonOperation() {
    }

    /**
     * Writes the whole document to path (options are not read). An encrypted document stays encrypted with the
     * password it was opened with. Saving over the open file goes through a temporary file in the same folder.
     */
    public synchronized void save(String path, String options) {
        try {
            refreshAppearances();
            if (pd.isEncrypted()) {
                AccessPermission permission = pd.getCurrentAccessPermission();
                String owner = permission.isOwnerPermission() ? password : UUID.randomUUID().toString();
                StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, password, permission);
                policy.setEncryptionKeyLength(128);
                pd.protect(policy);
            }
            File target = new File(path);
            File temp = File.createTempFile("save", ".pdf", target.getAbsoluteFile().getParentFile());
            try {
                pd.save(temp);
                if (!temp.renameTo(target)) throw new IOException("cannot write " + path);
            } finally {
                temp.delete();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    void edited(COSDictionary annotation) {
        synchronized (edited) {
            edited.add(annotation);
        }
    }

    /** Rebuilds the appearance of every annotation edited since the last call; true when there was one. */
    boolean refreshAppearances() {
        ArrayList<COSDictionary> list;
        synchronized (edited) {
            list = new ArrayList<>(edited);
            edited.clear();
        }
        for (COSDictionary dict : list) {
            try {
                PDAnnotation.createAnnotation(dict).constructAppearances(pd);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return !list.isEmpty();
    }
}
