/*
 * Splits text containing line breaks into paragraphs of styled runs inside a RichText, keeping a
 * running character offset. Its four fields are shared working state. The caller sets offset,
 * paragraph and paragraphProps before calling appendText and clears them afterwards, as
 * SheetParser does through the shared instance. appendText closes a paragraph at each newline,
 * recurses on what remains, and leaves the last segment as an open currentRun for the caller to
 * finish.
 */
package app.sheet;

import common.AppUtils;

import format.RunFormatter;

import spreadsheet.Cell;
import spreadsheet.Workbook;

import strings.StringUtil;

import text.AttributeSet;
import text.Paragraph;
import text.RichText;
import text.TextRun;

import xml.XmlElement;

final public class RichTextWriter {

    /**
     * Position in the whole RichText where the next run starts; each run added advances it by its
     * text length.
     */
    public int offset;
    public Paragraph paragraph;
    public AttributeSet paragraphProps;
    /**
     * Last run placed in the open paragraph, or null right after that paragraph was closed.
     */
    public TextRun currentRun;

    public static final RichTextWriter shared = new RichTextWriter();

    /**
     * Null or empty text does nothing. There are three cases: a leading newline, a trailing
     * newline, or newlines only inside the text. The first two cases recurse on the remainder.
     */
    public final void appendText(Cell cell, RichText richText, int styleIndex, XmlElement runElement, String text) {
        Workbook styles = cell.sheet.workbook;
        if (text != null && text.length() != 0) {
            int len = text.length();
            if (text.charAt(0) == '\n') {
                // A leading newline ends the open paragraph. It is appended to the current run,
                // or, with no run yet, becomes a one-character run; at offset 4 that run spans 4
                // to 5.
                if (currentRun != null) {
                    TextRun run = currentRun;
                    TextRun next = this.currentRun;
                    run.setText(next.text + "\n");
                    offset += 1;
                    run.end = offset;
                } else {
                    currentRun = new TextRun("\n");
                    int number = offset;
                    RunFormatter.applyRunProperties(styles, styleIndex,
                            runElement.getChild("rPr"), currentRun.attributes, paragraphProps);
                    currentRun.start = number;
                    number += 1;
                    currentRun.end = number;
                    offset = number;
                    Paragraph tail = paragraph;
                    tail.addRun(currentRun);
                }
                paragraph.end = offset;
                richText.addParagraph(paragraph);
                currentRun = null;
                String substring = text.substring(1);
                text = substring;
                paragraph = new Paragraph();
                paragraph.start = offset;
                paragraphProps = new AttributeSet();
                AppUtils.applyParagraphStyle(cell.getStyle(), paragraph.attributes, paragraphProps);
                appendText(cell, richText, styleIndex, runElement, text);
                return;
            }

            // Reached only without a leading newline. A trailing newline takes the text up to its
            // first newline as a closing run, so "ab\ncd\n" at offset 0 emits "ab\n" from 0 to 3
            // and recurses on "cd\n".
            int packed = text.charAt(len - 1);
            if (packed == '\n') {
                int adjusted = text.indexOf("\n");
                currentRun = new TextRun(text.substring(0, adjusted + 1));
                packed = offset;
                RunFormatter.applyRunProperties(styles, styleIndex,
                        runElement.getChild("rPr"), currentRun.attributes, paragraphProps);
                currentRun.start = packed;
                int number = currentRun.text.length() + packed;
                offset = number;
                currentRun.end = offset;
                paragraph.addRun(currentRun);
                paragraph.end = offset;
                richText.addParagraph(paragraph);
                currentRun = null;
                paragraph = new Paragraph();
                paragraph.start = offset;
                paragraphProps = new AttributeSet();
                AppUtils.applyParagraphStyle(cell.getStyle(), paragraph.attributes, paragraphProps);
                adjusted = text.indexOf("\n");
                String substring = text.substring(adjusted + 1);
                appendText(cell, richText, styleIndex, runElement, substring);
                return;
            }

            // Here the text neither starts nor ends with a newline. For "ab\ncd" at offset 0,
            // "ab\n" closes the open paragraph at 3, and "cd" goes into a new paragraph spanning 3
            // to 5.
            String[] segments = text.split("\n");
            int segmentCount = segments.length;
            if (segmentCount > 1) {
                text = segments[0];
                text = StringUtil.concat(new StringBuilder(), text, "\n");
                currentRun = new TextRun(text);
                packed = offset;
                RunFormatter.applyRunProperties(styles, styleIndex,
                        runElement.getChild("rPr"), currentRun.attributes, paragraphProps);
                currentRun.start = packed;
                packed = text.length() + packed;
                offset = packed;
                currentRun.end = offset;
                paragraph.addRun(currentRun);
                paragraph.end = offset;
                richText.addParagraph(paragraph);
            }
            // Each middle segment becomes a whole paragraph of one newline-ended run; an empty
            // segment from two adjacent newlines yields a run holding only "\n".
            for (int i = 1; i < segmentCount - 1; i++) {
                paragraph = new Paragraph();
                paragraph.start = offset;
                paragraphProps = new AttributeSet();
                AppUtils.applyParagraphStyle(cell.getStyle(), paragraph.attributes, paragraphProps);
                text = segments[i];
                text = StringUtil.concat(new StringBuilder(), text, "\n");
                currentRun = new TextRun(text);
                packed = offset;
                RunFormatter.applyRunProperties(styles, styleIndex,
                        runElement.getChild("rPr"), currentRun.attributes, paragraphProps);
                currentRun.start = packed;
                packed = text.length() + packed;
                offset = packed;
                currentRun.end = offset;
                paragraph.addRun(currentRun);
                paragraph.end = offset;
                richText.addParagraph(paragraph);
            }

            if (segmentCount > 1) {
                paragraph = new Paragraph();
                paragraph.start = offset;
                paragraphProps = new AttributeSet();
                AppUtils.applyParagraphStyle(cell.getStyle(), paragraph.attributes, paragraphProps);
            }
            // The last segment, or the whole text when it has no newline, stays as currentRun in a
            // paragraph not yet added to richText.
            text = segments[segmentCount - 1];
            currentRun = new TextRun(text);
            packed = offset;
            RunFormatter.applyRunProperties(styles, styleIndex,
                    runElement.getChild("rPr"), currentRun.attributes, paragraphProps);
            currentRun.start = packed;
            packed = text.length() + packed;
            offset = packed;
            currentRun.end = offset;
            paragraph.addRun(currentRun);
        }
    }
}
