/*
 * Classifies files by extension into the four document families of FileType and formats byte
 * counts for display. The extension sets are built once in the static block. hasExtension compares
 * the lowercased text after the last dot against one set, and typeOf and isSupported try PDF,
 * Word, Excel and PowerPoint in that order. By default a file of zero length never matches, so an
 * empty report.pdf is OTHER and unsupported.
 */
package app.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class FileTypes {
    @NotNull
    public static final Set<String> excelExtensions;
    @NotNull
    public static final Set<String> pdfExtensions;
    @NotNull
    public static final Set<String> pptExtensions;
    @NotNull
    public static final Set<String> wordExtensions;

    static {
        pdfExtensions = Collections.singleton("pdf");
        wordExtensions = SetsKt.setOf(new String[]{"doc", "docx", "dot", "dotx", "dotm"});
        excelExtensions = SetsKt.setOf(new String[]{"xls", "xlsx", "xlt", "xltx", "xltm", "xlsm"});
        pptExtensions = SetsKt.setOf(new String[]{"ppt", "pptx", "pot", "pptm", "potx", "potm"});
    }

    @NotNull
    public static String formatFileSize(long n, @NotNull final Context context) {
        // Zero and negative sizes return here, since log10 of them is undefined.
        if (n <= 0L) {
            return "0 B";
        }
        // Digit and grouping symbols follow the app's chosen locale, so the decimal separator may
        // be a comma.
        final Locale b = LanguageSupport.currentLocale(context);
        // The unit index is the base-1024 logarithm, truncated: 1536 bytes gives about 1.06, index
        // 1, and 1536 / 1024 formats as 1.5 KB.
        final int n2 = (int)(Math.log10((double)n) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(b)).format(n / Math.pow(1024.0, n2)) + " " + new String[] { "B", "KB", "MB", "GB" }[n2];
    }

    // Matches the text after the last dot; unless allowEmpty is set, empty files never match.
    public static boolean hasExtension(final File file, final Set<String> set, final boolean allowEmpty) {
        boolean matches = false;
        if (!TextUtils.isEmpty((CharSequence)file.getName())) {
            final String name = file.getName();
            // A name without a dot, or one ending in a dot, yields an empty extension, which no
            // set here contains.
            final int dot = name.lastIndexOf('.');
            if (containsExtension(dot == -1 ? "" : name.substring(dot + 1, name.length()), set)
                    && (allowEmpty || file.length() > 0L)) {
                matches = true;
            }
        }
        return matches;
    }

    public static boolean isSupported(final File file) {
        return hasExtension(file, FileTypes.pdfExtensions, false) || hasExtension(file, FileTypes.wordExtensions, false) || hasExtension(file, FileTypes.excelExtensions, false) || hasExtension(file, FileTypes.pptExtensions, false);
    }

    public static boolean containsExtension(final String s, final Set<String> set) {
        // Lowercasing with the English locale keeps the result independent of the device language;
        // the sets hold only lowercase entries, so PDF matches pdf.
        return set.contains(s.toLowerCase(Locale.ENGLISH));
    }

    @NotNull
    public static FileType typeOf(@NotNull final File file) {
        if (hasExtension(file, FileTypes.pdfExtensions, false)) {
            return FileType.PDF;
        }
        if (hasExtension(file, FileTypes.wordExtensions, false)) {
            return FileType.WORD;
        }
        if (hasExtension(file, FileTypes.excelExtensions, false)) {
            return FileType.EXCEL;
        }
        if (hasExtension(file, FileTypes.pptExtensions, false)) {
            return FileType.PPT;
        }
        return FileType.OTHER;
    }

    @NotNull
    public static FileType typeOfExtension(@NotNull final String s) {
        // Uses the same order as typeOf, but on a bare extension and with no file-length check.
        if (containsExtension(s, FileTypes.pdfExtensions)) {
            return FileType.PDF;
        }
        if (containsExtension(s, FileTypes.wordExtensions)) {
            return FileType.WORD;
        }
        if (containsExtension(s, FileTypes.excelExtensions)) {
            return FileType.EXCEL;
        }
        if (containsExtension(s, FileTypes.pptExtensions)) {
            return FileType.PPT;
        }
        return FileType.OTHER;
    }
}
