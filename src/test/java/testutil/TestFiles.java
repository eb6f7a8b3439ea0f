/*
 * Writes small PDF, Word, Excel and PowerPoint files to given paths and reads PDF page texts back,
 * so tests can build inputs and check outputs. Each writer creates the parent folders first and
 * then writes the target file, replacing any file already there. The PDF methods set up PDFBox's
 * Android resources from the Robolectric application first, so they need that application to
 * exist.
 */
package testutil;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.RuntimeEnvironment;

/** Documents made by the tests: PDFs with PDFBox-Android, office files with Apache POI. */
public final class TestFiles {
    private TestFiles() {}

    /** A PDF whose page n (from 1) shows the text "Page n"; locked with the password when one is given. */
    public static File pdf(File file, int pages, String password) throws IOException {
        // PDFBox-Android must load its resources from the application before it draws fonts or
        // extracts text. Doing this in both PDF methods lets each be called on its own.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            // Pages count from 1, so page i shows "Page i"; a page count of 0 or less adds no
            // pages.
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // The default page is US Letter, 612 by 792 points, so 72, 700 starts the line
                    // one inch from the left edge and near the top.
                    content.newLineAtOffset(72, 700);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            if (password != null) {
                // The same string serves as both the owner and the user password, and a fresh
                // AccessPermission grants every permission, so that password opens the file with
                // full rights.
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /** Page texts of a PDF, one string per page. */
    public static String[] pdfPages(File file, String password) throws IOException {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // A null password is only for an unencrypted file. For a file made by pdf() with a
        // password, that same password must be given, or the load throws an IOException.
        try (PDDocument doc = password == null ? PDDocument.load(file) : PDDocument.load(file, password)) {
            com.tom_roush.pdfbox.text.PDFTextStripper stripper = new com.tom_roush.pdfbox.text.PDFTextStripper();
            String[] out = new String[doc.getNumberOfPages()];
            for (int i = 0; i < out.length; i++) {
                // Setting the start and end to the same 1-based page extracts one page at a time,
                // so out[0] is page 1 ("Page 1" for a file from pdf()), with trim removing the
                // line break.
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                out[i] = stripper.getText(doc).trim();
            }
            return out;
        }
    }

    public static File docx(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            // The whole text goes into one run of a single paragraph.
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        return file;
    }

    public static File xlsx(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // The text goes into cell A1 of a sheet named Sheet1.
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(text);
            book.write(out);
        }
        return file;
    }

    public static File pptx(File file, String... slides) throws IOException {
        file.getParentFile().mkdirs();
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(file)) {
            // Each string becomes its own slide with one text box; passing no strings saves a show
            // with no slides.
            for (String text : slides) show.createSlide().createTextBox().setText(text);
            show.write(out);
        }
        return file;
    }
}
