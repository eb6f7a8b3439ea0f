/*
 * Opens MyPDFDocsReaderActivity on generated docx, xlsx, pptx, txt and password-encrypted docx
 * files and checks what it renders. The document type goes in the intent extra "PsjRqKrE" and the
 * file as a file Uri. The activity loads in the background, so each test alternates real sleeps
 * with idling the paused main looper until overlayFrame holds text. texts collects every
 * TextView's text in the view tree, which is how the tests read page contents and page counts.
 * titleText carries the "current / total" page label.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.DocumentViewBinding;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.dialog.InputDialog;
import com.lanlevio.document.reader.my.pdf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.TestFiles;

@RunWith(RobolectricTestRunner.class)
public class DocsReaderTest {

    /**
     * Polls at most 200 rounds of 25 ms real sleep plus 25 ms looper time, about 5 s of wall
     * clock. It returns even if nothing appeared, leaving the callers' assertions to report the
     * empty result.
     */
    private static MyPDFDocsReaderActivity open(File file, String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPDFDocsReaderActivity.class)
                .putExtra("PsjRqKrE", type).setData(Uri.fromFile(file));
        MyPDFDocsReaderActivity activity = Robolectric.buildActivity(MyPDFDocsReaderActivity.class, intent).setup().get();
        DocumentViewBinding binding = (DocumentViewBinding) activity.getBinding();
        for (int i = 0; i < 200 && texts(binding.overlayFrame).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return activity;
    }

    /**
     * Walks the tree depth-first, adding each TextView's text in child order and recursing into
     * every ViewGroup. An EditText is a TextView and would be collected too, while other leaves
     * add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void docxShowsItsTextAndPageLabel() throws Exception {
        File docx = TestFiles.docx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx"), "Dear reader");
        MyPDFDocsReaderActivity activity = open(docx, "WORD");
        DocumentViewBinding binding = (DocumentViewBinding) activity.getBinding();
        // Exactly one text view holds text, the single paragraph, which matches the "1 / 1" label.
        assertEquals(List.of("Dear reader"), texts(binding.overlayFrame));
        assertEquals("1 / 1", binding.titleText.getText().toString());
    }

    @Test
    public void xlsxShowsItsCells() throws Exception {
        File xlsx = TestFiles.xlsx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sums.xlsx"), "Total 42");
        MyPDFDocsReaderActivity activity = open(xlsx, "EXCEL");
        String shown = String.join("\n", texts(((DocumentViewBinding) activity.getBinding()).overlayFrame));
        // The check uses contains rather than equality, so other cell or header texts may be shown
        // beside the cell.
        assertTrue(shown, shown.contains("Total 42"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, where the last slide is shorter than the view
    public void twoSlidesReadTwoOfTwoAtTheirEnd() throws Exception {
        // The first slide has "Agenda" followed by 40 lines of "point", and the second slide holds
        // only "Thanks".
        File pptx = TestFiles.pptx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "talk.pptx"),
                "Agenda" + "\npoint".repeat(40), "Thanks");
        MyPDFDocsReaderActivity activity = open(pptx, "PPT");
        DocumentViewBinding binding = (DocumentViewBinding) activity.getBinding();
        assertEquals("1 / 2", binding.titleText.getText().toString());
        // The user scrolls to the end: slide 2's top stays below the top edge.
        ArrayList<View> lastSlide = new ArrayList<>();
        binding.overlayFrame.findViewsWithText(lastSlide, "Thanks", View.FIND_VIEWS_WITH_TEXT);
        ((View) lastSlide.get(0).getParent().getParent()).scrollTo(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 2", binding.titleText.getText().toString());
    }

    @Test
    public void txtShowsItsLinesFromTheSavedPage() throws Exception {
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        try (FileWriter out = new FileWriter(txt)) {
            // 100 lines are written, each ending in a newline, which the activity splits into the
            // 3 pages asserted below.
            for (int i = 1; i <= 100; i++) out.write("line " + i + "\n");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPDFDocsReaderActivity.class)
                .putExtra("PsjRqKrE", "OTHER").putExtra("fcjv7QPM", 2).setData(Uri.fromFile(txt));
        MyPDFDocsReaderActivity activity = Robolectric.buildActivity(MyPDFDocsReaderActivity.class, intent).setup().get();
        DocumentViewBinding binding = (DocumentViewBinding) activity.getBinding();
        for (int i = 0; i < 200 && texts(binding.overlayFrame).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        List<String> pages = texts(binding.overlayFrame);
        // All three pages sit in the view tree at once, one TextView each, while page 2 is the one
        // labelled.
        assertEquals(3, pages.size());
        assertTrue(pages.get(0).startsWith("line 1\nline 2\n"));
        assertEquals("2 / 3", binding.titleText.getText().toString());
        assertEquals(2, activity.pageNumber);
    }

    @Test
    public void lockedDocxAsksForThePasswordAndOpens() throws Exception {
        File plain = TestFiles.docx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "plain.docx"), "Secret plans");
        File locked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locked.docx");
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            // Agile encryption with the password "open sesame". The encrypted package is written
            // into a fresh OLE2 container, not a zip, and that container is saved as locked.docx.
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword("open sesame");
            // Closing this stream is what writes the encrypted package and its encryption info
            // into fs, so it has to close before writeFilesystem runs.
            try (OutputStream os = encryptor.getDataStream(fs)) {
                Files.copy(plain.toPath(), os);
            }
            try (FileOutputStream out = new FileOutputStream(locked)) {
                fs.writeFilesystem(out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPDFDocsReaderActivity.class)
                .putExtra("PsjRqKrE", "WORD").setData(Uri.fromFile(locked));
        MyPDFDocsReaderActivity activity = Robolectric.buildActivity(MyPDFDocsReaderActivity.class, intent).setup().get();
        InputDialog dialog = null;
        // Polls the fragments for an InputDialog for up to 200 rounds. If none appears, dialog
        // stays null and the test fails on the next line.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof InputDialog) dialog = (InputDialog) f;
            }
        }
        ((EditText) dialog.requireView().findViewById(R.id.inputField)).setText("open sesame");
        dialog.requireView().findViewById(R.id.saveButton).performClick();
        DocumentViewBinding binding = (DocumentViewBinding) activity.getBinding();
        for (int i = 0; i < 200 && texts(binding.overlayFrame).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertEquals(List.of("Secret plans"), texts(binding.overlayFrame));
        // After the right password the activity stays open.
        assertTrue(!activity.isFinishing());
    }
}
