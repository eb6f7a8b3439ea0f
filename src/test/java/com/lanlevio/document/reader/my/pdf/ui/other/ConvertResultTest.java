/*
 * Checks document conversion through ConvertTaskManager's shared queue and the result screen that
 * lists it, under Robolectric. Files are queued by path, and each item is found again by its
 * source path. The tests poll the item's status, kept as a ConvertStatuses ordinal, while the main
 * looper is idled so posted work and list updates run. Rows are read by laying the result list out
 * at a fixed size and asking it for the holder at the item's adapter position. Because the queue
 * is one shared instance, lookups go by source path, not by position.
 */
package com.lanlevio.document.reader.my.pdf.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConvertResultAdapter;
import app.cloud.MmkvHolder;
import app.convert.ConvertItem;
import app.convert.ConvertStatuses;
import app.convert.ConvertTaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import testutil.TestFiles;

@RunWith(RobolectricTestRunner.class)
public class ConvertResultTest {

    /**
     * Polls up to 300 rounds. Each round sleeps 50 ms of real time and advances the main looper 50
     * ms, so it gives up after about 15 s. The last assertion fails the test if the condition is
     * still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static View row(MyPDFConvertResultActivity activity, ConvertItem item) {
        RecyclerView list = activity.getResultRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The adapter's own items list gives the position; indexOf returns -1 for an item it does
        // not hold.
        int index = ((ConvertResultAdapter) list.getAdapter()).items.indexOf(item);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Linear search of the manager's items by source path. A file that was never queued fails the
     * test, with its path in the message.
     */
    private static ConvertItem itemFor(File source) {
        for (ConvertItem item : ConvertTaskManager.Companion.getInstance().getItems()) {
            if (item.sourcePath.equals(source.getPath())) return item;
        }
        throw new AssertionError("not queued: " + source);
    }

    @Test
    public void docxBecomesPdfListedDoneAndOpensInReader() throws Exception {
        File docx = TestFiles.docx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx"),
                "Quarterly figures are up");
        // Queued before the screen is built; the failure test queues after building it, so both
        // orders are exercised.
        ConvertTaskManager.Companion.getInstance().enqueue(docx.getPath());
        MyPDFConvertResultActivity activity = Robolectric.buildActivity(MyPDFConvertResultActivity.class).setup().get();
        ConvertItem item = itemFor(docx);
        waitFor(() -> item.status == ConvertStatuses.DONE.ordinal());

        // The output PDF's text is read page by page. The one-line document must give exactly one
        // page that holds its text.
        String[] pages = TestFiles.pdfPages(new File(item.outputPath), null);
        assertEquals(1, pages.length);
        assertTrue(pages[0], pages[0].contains("Quarterly figures are up"));

        View row = row(activity, item);
        View name = row.findViewById(com.lanlevio.document.reader.my.pdf.R.id.itemName);
        View status = row.findViewById(com.lanlevio.document.reader.my.pdf.R.id.itemSubtitle);
        assertEquals("report.pdf", ((TextView) name).getText().toString());
        assertEquals("Done", ((TextView) status).getText().toString());
        // Readable: the status under the name, both beside the file-type icons.
        assertTrue(status.getTop() >= name.getBottom());
        assertTrue(name.getLeft() >= row.findViewById(com.lanlevio.document.reader.my.pdf.R.id.actionLayout).getRight());
        // Tapping a finished row starts the reader, with the output file's Uri as data.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity", started.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(item.outputPath)), started.getData());
    }

    @Test
    public void sameNamedFilesFromTwoFoldersGetTheirOwnPdfs() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Both sources are named notes.docx. Each output must hold its own folder's text, so one
        // conversion does not overwrite the other.
        File first = TestFiles.docx(new File(dir, "a/notes.docx"), "Written in folder a");
        File second = TestFiles.docx(new File(dir, "b/notes.docx"), "Written in folder b");
        ConvertTaskManager.Companion.getInstance().enqueue(first.getPath());
        ConvertTaskManager.Companion.getInstance().enqueue(second.getPath());
        waitFor(() -> itemFor(first).status == ConvertStatuses.DONE.ordinal() && itemFor(second).status == ConvertStatuses.DONE.ordinal());
        assertTrue(TestFiles.pdfPages(new File(itemFor(first).outputPath), null)[0].contains("Written in folder a"));
        assertTrue(TestFiles.pdfPages(new File(itemFor(second).outputPath), null)[0].contains("Written in folder b"));
    }

    @Test
    public void brokenFileIsListedFailedThenRetriedAndRemoved() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.docx");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Plain text under a .docx name, so the conversion is expected to fail.
            out.write("not a word file".getBytes());
        }
        MyPDFConvertResultActivity activity = Robolectric.buildActivity(MyPDFConvertResultActivity.class).setup().get();
        ConvertTaskManager.Companion.getInstance().enqueue(broken.getPath());
        ConvertItem item = itemFor(broken);
        waitFor(() -> item.status == ConvertStatuses.FAILED.ordinal());
        // A failed conversion leaves no file at its output path.
        assertFalse(new File(item.outputPath).exists());
        View row = row(activity, item);
        assertEquals("Failed, tap to retry",
                ((TextView) row.findViewById(com.lanlevio.document.reader.my.pdf.R.id.itemSubtitle)).getText().toString());

        // Retry: the icon queues the item again and it converts (and fails) once more.
        row.findViewById(com.lanlevio.document.reader.my.pdf.R.id.itemStatusIcon).performClick();
        // The click changes the status synchronously, before any waiting.
        assertNotEquals(ConvertStatuses.FAILED.ordinal(), item.status);
        // The adapter drops a second click within a second of the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        Thread.sleep(1100);
        // While it is queued again, the icon removes it from the list and from the saved list.
        row(activity, item).findViewById(com.lanlevio.document.reader.my.pdf.R.id.itemStatusIcon).performClick();
        // Removal takes the item out of the manager's list and its file name out of the
        // FileConvertCache string saved in MMKV.
        assertFalse(ConvertTaskManager.Companion.getInstance().getItems().contains(item));
        assertFalse(MmkvHolder.getString("FileConvertCache", "").contains("broken.docx"));
        waitFor(() -> !MmkvHolder.getString("FileConvertCache", "").isEmpty());
    }
}
