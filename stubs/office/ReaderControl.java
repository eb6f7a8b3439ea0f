/*
 * Stand-in for the office-document engine's control (IControl), which renders Word, Excel and
 * PowerPoint pages; the engine is not served and not rebuilt. This plain stand-in opens the file on a
 * worker thread, shows its text (through Apache POI: XWPF, HSSF/XSSF, XSLF; .txt as is; .doc and .ppt
 * need poi-scratchpad, which is not here, so they show a message) in a scrolling view with one block
 * per page, and answers the page-count and current-page actions. A password-protected .docx/.xlsx/.pptx
 * makes it call ReaderFrame.showPasswordDialog(0) (a wrong password: 1); unlock(password) opens it.
 */
package office;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReaderControl {
    public static final int APP_COUNT_PAGES_ID = 536870923;
    public static final int APP_CURRENT_PAGE_NUMBER_ID = 536870924;
    private static final int LINES_PER_PAGE = 40;

    /** 0 Word (and text), 1 Excel, 2 PowerPoint. */
    public byte viewMode;
    /** Load state: 1 while the file is read, 0 once it is shown. */
    public byte state;
    public RenderTask renderTask;

    private final ReaderFrame frame;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScrollView view;
    private LinearLayout pages;
    private int currentPage = 1;
    private File file;

    public ReaderControl(ReaderFrame frame) {
        this.frame = frame;
    }

    /** The loading of one file; cancel() drops its result. */
    public static final class RenderTask {
        volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public View getView() {
        return view;
    }

    /** Opens the file: the view is attached at once, the text follows when read. Main thread. */
    public void openFile(File file) {
        this.file = file;
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        viewMode = (byte) (ext.startsWith("xl") ? 1 : ext.startsWith("pp") ? 2 : 0);
        view = new ScrollView(frame.getContext());
        pages = new LinearLayout(frame.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        view.addView(pages, new ViewGroup.LayoutParams(-1, -2));
        view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            int page = 1;
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).getTop() <= y) page = i + 1;
            }
            // At the end of the scroll the last page is current, though its top never reaches the top edge.
            if (!v.canScrollVertically(1)) page = pages.getChildCount();
            if (page != currentPage) {
                currentPage = page;
                frame.showPageNumber();
            }
        });
        frame.attachReaderView();
        load(ext, null);
    }

    /** Reads the password-protected file again with the password. Main thread. */
    public void unlock(String password) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        load(name.substring(name.lastIndexOf('.') + 1), password);
    }

    private void load(String ext, String password) {
        state = 1;
        frame.setOverlayVisible(true);
        RenderTask task = new RenderTask();
        renderTask = task;
        new Thread(() -> {
            List<String> text = null;
            int passwordReason = -1;
            try {
                text = read(file, ext, password);
            } catch (EncryptedDocumentException e) {
                passwordReason = password == null ? 0 : 1;
            } catch (Throwable e) {
                text = new ArrayList<>();
                text.add("This file could not be read: " + e.getMessage());
            }
            List<String> result = text;
            int reason = passwordReason;
            main.post(() -> {
                if (task.cancelled) return;
                state = 0;
                frame.setOverlayVisible(false);
                if (reason >= 0) {
                    frame.showPasswordDialog(reason);
                } else {
                    show(result);
                }
            });
        }, "office-reader").start();
    }

    /** The content of an Office Open XML file, decrypted with the password when it is protected. */
    private static InputStream openXml(File file, String password) throws Exception {
        if (FileMagic.valueOf(file) != FileMagic.OLE2) return new FileInputStream(file);
        if (password == null) throw new EncryptedDocumentException("password needed");
        POIFSFileSystem fs = new POIFSFileSystem(file, true);
        Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
        if (!decryptor.verifyPassword(password)) throw new EncryptedDocumentException("wrong password");
        return decryptor.getDataStream(fs);
    }

    private void show(List<String> pageTexts) {
        for (String page : pageTexts) {
            TextView text = new TextView(frame.getContext());
            text.setText(page);
            text.setPadding(24, 24, 24, 48);
            pages.addView(text);
        }
        Integer initial = frame.getInitialPage();
        currentPage = Math.max(1, Math.min(initial == null ? 1 : initial, pages.getChildCount()));
        int start = currentPage - 1;
        view.post(() -> view.scrollTo(0, pages.getChildAt(start).getTop()));
        frame.onLayoutReady();
        frame.showPageNumber();
    }

    /** The file's text, one string per page (Word/text: 40 paragraphs, Excel: a sheet, PowerPoint: a slide). */
    private List<String> read(File file, String ext, String password) throws Exception {
        List<String> out = new ArrayList<>();
        if (ext.equals("txt")) {
            paginate(Files.readAllLines(file.toPath(), Charset.forName(frame.getCharsetName())), out);
        } else if (ext.equals("docx")) {
            try (InputStream in = openXml(file, password); XWPFDocument doc = new XWPFDocument(in)) {
                List<String> lines = new ArrayList<>();
                for (XWPFParagraph p : doc.getParagraphs()) lines.add(p.getText());
                paginate(lines, out);
            }
        } else if (ext.equals("xls") || ext.equals("xlsx")) {
            DataFormatter format = new DataFormatter();
            try (Workbook book = ext.equals("xls") ? WorkbookFactory.create(file, password, true)
                    : WorkbookFactory.create(openXml(file, password))) {
                for (Sheet sheet : book) {
                    StringBuilder sb = new StringBuilder(sheet.getSheetName()).append('\n');
                    for (Row row : sheet) {
                        for (Cell cell : row) sb.append(format.formatCellValue(cell)).append('\t');
                        sb.append('\n');
                    }
                    out.add(sb.toString());
                }
            }
        } else if (ext.equals("pptx")) {
            try (InputStream in = openXml(file, password); XMLSlideShow show = new XMLSlideShow(in)) {
                for (XSLFSlide slide : show.getSlides()) {
                    StringBuilder sb = new StringBuilder();
                    for (XSLFShape shape : slide.getShapes()) {
                        if (shape instanceof XSLFTextShape) sb.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                    out.add(sb.toString());
                }
            }
        } else {
            out.add("This stand-in of the office engine cannot show ." + ext + " files.");
        }
        if (out.isEmpty()) out.add("");
        return out;
    }

    private static void paginate(List<String> lines, List<String> out) {
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            out.add(String.join("\n", lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE))));
        }
    }

    /** Page count and current page (from 1) for the two page actions; null for any other. */
    public Object getActionValue(int id, Object arg) {
        if (id == APP_COUNT_PAGES_ID) return pages == null ? 0 : pages.getChildCount();
        if (id == APP_CURRENT_PAGE_NUMBER_ID) return currentPage;
        return null;
    }

    public void release() {
        if (renderTask != null) renderTask.cancel();
        frame.onDocumentClosed();
        view = null;
        pages = null;
    }
}
