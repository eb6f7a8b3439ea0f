/*
 * Builds a Sheet from streamed worksheet XML elements. SheetHandler.startElement receives each
 * element and dispatches on its name: it sets default sizes, adds column infos, creates or updates
 * rows, builds cells with their values, and marks merged ranges, then disposes the element. The
 * handler works on SheetParser.shared rather than its enclosing instance, so the shared sheet,
 * monitor and defaultRowHeight must be set before parsing. Styles and shared strings come from the
 * sheet's workbook. Rich shared strings are rebuilt through the shared RichTextWriter.
 */
package app.sheet;

import columns.ColumnInfo;

import common.AppUtils;

import format.CellReference;
import format.RunFormatter;

import java.util.ArrayList;

import parser.ParseEvent;

import ranges.CellRange;

import spreadsheet.Cell;
import spreadsheet.Row;
import spreadsheet.Sheet;
import spreadsheet.Workbook;

import tasks.AbortException;
import tasks.ProgressMonitor;

import text.AttributeSet;
import text.Paragraph;
import text.RichText;
import text.TextRun;

import xml.ElementHandler;
import xml.XmlElement;

final public class SheetParser {

    /**
     * Every handled element writes into this sheet through owner, so it must be set on the shared
     * instance.
     */
    public Sheet sheet;
    public ProgressMonitor monitor;
    /**
     * Scaled default row height, used when a row element has no ht attribute.
     */
    public int defaultRowHeight;

    public static final SheetParser shared = new SheetParser();

    public final class SheetHandler implements ElementHandler {

        public final SheetParser owner = SheetParser.shared;

        @Override
        public final void startElement(ParseEvent xmlParser) {
            // Cancellation is checked once per element, so an abort takes effect at the next
            // element start by throwing out of the handler.
            if (owner.monitor.isCancelled()) {
                throw new AbortException();
            }
            XmlElement element = xmlParser.getElement();
            String name = element.getName();
            if (name.equals("sheetFormatPr")) {
                if (element.getAttribute("defaultRowHeight") != null) {
                    // Sizes are scaled by about 4/3 and truncated, so a defaultRowHeight of 15
                    // becomes 20.
                    owner.defaultRowHeight = (int) (Double.parseDouble(element.getAttribute("defaultRowHeight")) * 1.3333333730697632);
                    owner.sheet.defaultRowHeight = owner.defaultRowHeight;
                }
                if (element.getAttribute("defaultColWidth") != null) {
                    // Column widths gain a factor of 6 before the 4/3 scale, so 8.43 becomes about
                    // 67.4 and is stored as 67.
                    owner.sheet.defaultColumnWidth = (int) (Double.parseDouble(element.getAttribute("defaultColWidth")) * 6.0 * 1.3333333730697632);
                }
            } else if (name.equals("col")) {
                // min and max are one-based in the XML and stored zero-based, so min=1 max=3
                // covers columns 0 to 2; a missing min or max makes parseInt throw.
                int min = Integer.parseInt(element.getAttribute("min")) - 1;
                int max = Integer.parseInt(element.getAttribute("max")) - 1;
                // A col without width gets 0, and hidden counts only when it parses to a non-zero
                // number.
                double width = element.getAttribute("width") != null
                        ? (Double.parseDouble(element.getAttribute("width")) * 6.0 * 1.3333333730697632)
                        : 0.0;
                boolean hidden = (element.getAttribute("hidden") != null && Integer.parseInt(element.getAttribute("hidden")) != 0);
                int colStyle = element.getAttribute("style") != null
                        ? Integer.parseInt(element.getAttribute("style"))
                        : 0;
                Sheet sheet = owner.sheet;
                ColumnInfo colInfo = new ColumnInfo((int) width, min, max, colStyle, hidden);
                // columnInfos is created on the first col element, so a sheet without col elements
                // keeps a null list.
                if (sheet.columnInfos == null) {
                    sheet.columnInfos = new ArrayList<>();
                }
                sheet.columnInfos.add(colInfo);
            } else if (name.equals("row")) {
                int r = Integer.parseInt(element.getAttribute("r")) - 1;
                // A row that already exists is updated in place in the else branch; a new one is
                // built only under the rules below.
                if (owner.sheet.getRow(r) == null) {
                    Sheet sheet = owner.sheet;
                    int defaultHeight = owner.defaultRowHeight;

                    // a row is only created when it has a height or a formatted style
                    boolean empty = element.getAttribute("ht") == null;
                    // Here empty being true means the row is built. An ht attribute selects it.
                    // Otherwise an s style that passes hasFormatting selects it. A row with
                    // neither is not built.
                    if (!empty) {
                        empty = true;
                    } else if (element.getAttribute("s") != null) {
                        empty = Workbook.hasFormatting(owner.sheet.workbook.getStyle(Integer.parseInt(element.getAttribute("s"))));
                    } else {
                        empty = false;
                    }

                    Row row;
                    if (!empty) {
                        row = null;
                    } else {
                        int rnum = Integer.parseInt(element.getAttribute("r")) - 1;
                        String spans = element.getAttribute("spans");
                        float height = defaultHeight;
                        if (element.getAttribute("ht") != null) {
                            // ht gets the same 4/3 scale as the defaults but stays a float, so
                            // ht=14.5 gives about 19.33.
                            height = Float.parseFloat(element.getAttribute("ht")) * 1.3333334F;
                        }

                        boolean hidden2 = (element.getAttribute("hidden") != null && Integer.parseInt(element.getAttribute("hidden")) != 0);
                        int rowstyle2 = element.getAttribute("s") != null ? Integer.parseInt(element.getAttribute("s")) : 0;

                        int numcols = 0;
                        // The column count comes from the end of the last span, so spans="1:3 5:8"
                        // takes "5:8" and gives 7; without spans it is 0.
                        if (spans != null) {
                            String[] split = spans.split(" ");
                            String last = split[split.length - 1];
                            String value2 = last.split(":")[1];
                            numcols = Integer.parseInt(value2) - 1;
                        }

                        row = new Row(numcols);
                        row.rowIndex = rnum;
                        row.height = height;
                        // Property slot 0 holds the hidden flag, and slot 1 is set true for every
                        // row handled, in both the new-row and existing-row branches.
                        row.properties.setBoolean(hidden2, (short) 0);
                        row.sheet = owner.sheet;
                        row.styleIndex = rowstyle2;
                        row.properties.setBoolean(Boolean.TRUE, (short) 1);
                    }

                    sheet.addRow(row);
                } else {
                    Row row = owner.sheet.getRow(r);
                    int defaultHeight = owner.defaultRowHeight;
                    // Unlike the new-row branch, the height is truncated to an int, so ht=14.5
                    // gives 19.
                    int height = (element.getAttribute("ht") != null)
                            ? (int) (Double.parseDouble(element.getAttribute("ht")) * 1.3333333730697632)
                            : defaultHeight;
                    boolean hidden = element.getAttribute("hidden") != null && Integer.parseInt(element.getAttribute("hidden")) != 0;
                    int rowstyle2 = element.getAttribute("s") != null ? Integer.parseInt(element.getAttribute("s")) : 0;

                    row.height = height;
                    row.properties.setBoolean(hidden, (short) 0);
                    row.styleIndex = rowstyle2;
                    row.properties.setBoolean(Boolean.TRUE, (short) 1);
                }
            } else if (name.equals("c")) {
                // cell reference
                String ref = element.getAttribute("r");
                int y = CellReference.parseRow(ref);
                int x = CellReference.parseColumn(ref);

                // find or insert the row
                Row row = owner.sheet.getRow(y);
                Cell cell;
                if (row != null) {
                    cell = row.getCell(x, false);
                } else {
                    // A cell whose row is missing first creates and adds that row, sized by the
                    // column index, and the cell is then treated as new.
                    row = new Row(x);
                    row.rowIndex = y;
                    row.sheet = owner.sheet;
                    row.sheet.addRow(row);
                    cell = null;
                }

                if (cell == null) {
                    RichTextWriter writer = RichTextWriter.shared;
                    Sheet sheet = owner.sheet;

                    // a cell is only created when it has a type, a value or a formatted style
                    boolean create;
                    // With no t attribute and no v child, the cell is kept only for formatting.
                    // That is judged from its own s style when present, otherwise from its row's
                    // style or its column's style.
                    if (element.getAttribute("t") == null && element.getChild("v") == null) {
                        Workbook workbook = sheet.workbook;
                        if (element.getAttribute("s") != null) {
                            String value = element.getAttribute("s");
                            int ix = Integer.parseInt(value);
                            create = Workbook.hasFormatting(workbook.getStyle(ix));
                        } else {
                            String cellRef = element.getAttribute("r");
                            int column = CellReference.parseColumn(cellRef);
                            Row cellRow = sheet.getRow(CellReference.parseRow(cellRef));
                            // The row is looked up again from the r attribute; when cellRow is
                            // null, only the column style decides.
                            create = cellRow != null && Workbook.hasFormatting(workbook.getStyle(cellRow.styleIndex))
                                    || Workbook.hasFormatting(workbook.getStyle(sheet.getColumnStyle(column)));
                        }
                    } else {
                        create = true;
                    }

                    if (create) {
                        int kind;
                        String str = element.getAttribute("t");
                        // A missing t counts as numeric. Type names are compared ignoring case,
                        // and any unlisted t value falls into kind 2, which is stored like str.
                        if ((str == null) || str.equalsIgnoreCase("n")) {
                            kind = 1;
                        } else if (str.equalsIgnoreCase("b")) {
                            kind = 0;
                        } else if (str.equalsIgnoreCase("s")) {
                            kind = 3;
                        } else if (str.equalsIgnoreCase("str")) {
                            kind = 4;
                        } else if (str.equalsIgnoreCase("inlineStr")) {
                            kind = 5;
                        } else {
                            kind = 2;
                        }

                        // Booleans get cell type code 4, numbers code 0, and every string-like
                        // kind code 1.
                        switch (kind) {
                            case 0:
                                cell = new Cell((short) 4);
                                break;
                            case 1:
                                cell = new Cell((short) 0);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                cell = new Cell((short) 1);
                                break;
                            default:
                                cell = new Cell((short) 3);
                                break;
                        }

                        String cellRef = element.getAttribute("r");
                        cell.columnIndex = CellReference.parseColumn(cellRef);
                        cell.rowIndex = CellReference.parseRow(cellRef);
                        Workbook workbook = sheet.workbook;
                        // cell style, falling back to the column style
                        cell.styleIndex = (element.getAttribute("s") != null)
                                ? Integer.parseInt(element.getAttribute("s"))
                                : sheet.getColumnStyle(cell.columnIndex);

                        // cell value
                        XmlElement value = element.getChild("v");
                        if (value != null) {
                            str = value.getText();
                            // For a shared string, the v text is an index into the workbook's
                            // shared strings. When that entry is an XML element with rich runs, it
                            // is rebuilt as RichText and the cell receives the index of the new
                            // entry instead.
                            if (kind == 3) {
                                int sharedId = Integer.parseInt(str);
                                Object sharedString = workbook.getSharedString(sharedId);
                                if (sharedString instanceof XmlElement) {
                                    cell.sheet = sheet;
                                    XmlElement richText = (XmlElement) sharedString;
                                    RichText buffer = new RichText();
                                    buffer.position = 0L;
                                    AttributeSet p = buffer.attributes;
                                    p.setAttribute(Math.round(30.0F), (short) 8194);
                                    p.setAttribute(Math.round(30.0F), (short) 8195);
                                    p.setAttribute(0, (short) 8196);
                                    p.setAttribute(0, (short) 8197);

                                    int i = cell.getStyle().getAlignment();
                                    // Alignment values 0 to 3 pass through unchanged and any other
                                    // value becomes 0, so 5 is stored as 0.
                                    i = i != 0 ? (i != 1 ? (i != 2 ? (i != 3 ? 0 : 3) : 2) : 1) : 0;

                                    p.setAttribute(i, (short) 8198);

                                    short styleIndex = cell.getStyle().fontIndex;
                                    // Primes the shared writer with offset 0 and an open paragraph
                                    // styled from the cell; this state is reset at the end of the
                                    // block.
                                    writer.offset = 0;

                                    writer.paragraph = new Paragraph();
                                    writer.paragraph.start = writer.offset;
                                    writer.paragraphProps = new AttributeSet();
                                    AppUtils.applyParagraphStyle(cell.getStyle(), writer.paragraph.attributes, writer.paragraphProps);

                                    Workbook styles = cell.sheet.workbook;
                                    ArrayList runs = richText.getChildren();
                                    // Without wrap text, newlines inside runs are dropped so every
                                    // run lands in one paragraph. With wrap text, runs holding
                                    // newlines go through appendText to split into paragraphs.
                                    boolean singleLine = !cell.getStyle().isWrapText();

                                    Paragraph tail;
                                    // A rich entry with no child elements still gets one paragraph
                                    // holding a single "\n" run spanning 0 to 1.
                                    if (runs.size() == 0) {
                                        writer.currentRun = new TextRun("\n");
                                        int number = writer.offset;
                                        RunFormatter.applyRunProperties(styles, styleIndex, null, writer.currentRun.attributes, writer.paragraphProps);
                                        writer.currentRun.start = number;
                                        number += 1;
                                        writer.currentRun.end = number;
                                        writer.offset = number;
                                        writer.paragraph.addRun(writer.currentRun);
                                        tail = writer.paragraph;
                                    } else {
                                        for (XmlElement run : (ArrayList<XmlElement>) runs) {
                                            // Only r children with a non-empty t child contribute
                                            // text; other children add nothing.
                                            if (run.getName().equalsIgnoreCase("r")) {
                                                XmlElement core = run.getChild("t");
                                                if (core != null) {
                                                    String text2 = core.getText();
                                                    if (text2.length() > 0) {
                                                        if (singleLine) {
                                                            text2 = text2.replace("\n", "");
                                                            writer.currentRun = new TextRun(text2);
                                                            int number = writer.offset;
                                                            RunFormatter.applyRunProperties(
                                                                    styles, styleIndex,
                                                                    run.getChild("rPr"),
                                                                    writer.currentRun.attributes, writer.paragraphProps);
                                                            writer.currentRun.start = number;
                                                            number = text2.length() + number;
                                                            writer.offset = number;
                                                            writer.currentRun.end = number;
                                                            writer.paragraph.addRun(writer.currentRun);
                                                            continue;
                                                        }
                                                        if (!text2.contains("\n")) {
                                                            writer.currentRun = new TextRun(text2);
                                                            int number = writer.offset;
                                                            RunFormatter.applyRunProperties(
                                                                    styles, styleIndex,
                                                                    run.getChild("rPr"),
                                                                    writer.currentRun.attributes, writer.paragraphProps);
                                                            writer.currentRun.start = number;
                                                            number = text2.length() + number;
                                                            writer.offset = number;
                                                            writer.currentRun.end = number;
                                                            writer.paragraph.addRun(writer.currentRun);
                                                            continue;
                                                        }
                                                        // appendText adds every paragraph it closes to
                                                        // buffer itself and may leave an open run and
                                                        // paragraph for the code after the loop.
                                                        writer.appendText(
                                                                cell,
                                                                buffer,
                                                                styleIndex,
                                                                run,
                                                                text2);
                                                    }
                                                }
                                            }
                                        }

                                        // An open last run gets a closing newline, adding one
                                        // character to the offset; runs "ab" and "c" give an
                                        // offset of 3, then 4.
                                        if (writer.currentRun != null) {
                                            TextRun run = writer.currentRun;
                                            TextRun next = writer.currentRun;
                                            run.setText(next.text + "\n");
                                            writer.offset += 1;
                                        }

                                        tail = writer.paragraph;
                                    }

                                    // The last paragraph is closed at the final offset and added,
                                    // and buffer.length takes that same offset.
                                    writer.paragraph = tail;
                                    tail.end = writer.offset;
                                    buffer.addParagraph(tail);
                                    buffer.length = writer.offset;
                                    // Clearing the shared writer keeps this string's paragraph and
                                    // run out of the next rich string.
                                    writer.offset = 0;
                                    writer.paragraph = null;
                                    writer.paragraphProps = null;
                                    writer.currentRun = null;
                                    sharedId = workbook.addSharedString(buffer);
                                }
                                cell.value = sharedId;
                            } else if (kind == 4 || kind == 2) {
                                // Kinds 4 and 2 are added as new shared strings, and the cell
                                // stores the returned index.
                                cell.value = workbook.addSharedString(str);
                            } else if (kind == 1) {
                                cell.value = Double.parseDouble(str);
                            } else if (kind == 0) {
                                // Any non-zero integer reads as TRUE; text such as "true" makes
                                // parseInt throw.
                                cell.value = (Integer.parseInt(str) != 0) ? Boolean.TRUE : Boolean.FALSE;
                            } else {
                                // Kind 5 keeps the raw v text as its value.
                                cell.value = str;
                            }
                        }
                    }
                }

                // Both a newly built cell and one already found in the row are added here; a cell
                // that was not built leaves the row unchanged.
                if (cell != null) {
                    cell.sheet = owner.sheet;
                    row.addCell(cell);
                }
            } else if (name.equals("mergeCell")) {
                // ref holds two references joined by a colon; a ref without a colon makes split[1]
                // throw.
                String ref = element.getAttribute("ref");
                String[] split = ref.split(":");
                int firstRow = CellReference.parseRow(split[0]);
                int firstCol = CellReference.parseColumn(split[0]);
                int lastRow = CellReference.parseRow(split[1]);
                int lastCol = CellReference.parseColumn(split[1]);
                CellRange range = new CellRange(firstRow, firstCol, lastRow, lastCol);

                // ranges covering a whole column or a whole row are skipped
                if (range.lastRow - range.firstRow != 1048575 && range.lastColumn - range.firstColumn != 16383) {
                    // A1:A1048576 has a row difference of 1048575 and is skipped, while A1:B2 is
                    // kept; the range's position in mergedRanges becomes its merge index.
                    Sheet sheet = owner.sheet;
                    sheet.mergedRanges.add(range);
                    int mergeIndex = sheet.mergedRanges.size() - 1;

                    // Every cell of the range is materialized. Missing rows are created and added.
                    // Missing cells get type code 3 and the row's style. Each cell records the
                    // merge index in property slot 1.
                    for (int row2 = range.firstRow; row2 <= range.lastRow; row2++) {
                        Row row = owner.sheet.getRow(row2);
                        if (row == null) {
                            // A new row's width is the column difference, so a range over columns
                            // 2 to 5 starts its row at 3.
                            int rowWidth = range.lastColumn - range.firstColumn;
                            row = new Row(rowWidth);
                            row.sheet = owner.sheet;
                            row.rowIndex = row2;
                            row.sheet.addRow(row);
                        }

                        for (int col = range.firstColumn; col <= range.lastColumn; col++) {
                            Cell cell = row.getCell(col, true);
                            if (cell == null) {
                                cell = new Cell((short) 3);
                                cell.rowIndex = row2;
                                cell.columnIndex = col;
                                cell.sheet = owner.sheet;
                                cell.styleIndex = row.styleIndex;
                                row.addCell(cell);
                            }
                            cell.properties.setInt(mergeIndex, (short) 1);
                        }
                    }
                }
            }
            // Every element is disposed after handling, including names that match no branch; an
            // exception thrown above skips this call.
            element.dispose();
        }

        /**
         * All work happens at element start, so end tags need no handling.
         */
        @Override
        public final void endElement(ParseEvent xmlParser) {}
    }
}
