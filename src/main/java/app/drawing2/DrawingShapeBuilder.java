/*
 * Turns one sheet's parsed BIFF records into the sheet model: rows, cells, merged ranges,
 * hyperlinks, column widths and drawing shapes. The constructor copies the range table into
 * mergedRanges and the column info records into Column entries. processRecords builds rows and
 * cells from the row and value records, then adds blank cells for merges and links, and runs at
 * most once. buildShapes merges the sheet's drawing records into one DrawingAggregate, builds a
 * StyledRange tree with ShapeFactory, and hands each top-level range to convertShape, which uses
 * createFill and applyFlipRotation. processRecords must run before buildShapes, because
 * buildShapes sets records to null on worksheets and processRecords then returns at once.
 */
package app.drawing2;

import shapes.PictureShape;

import biff.BiffRecord;
import biff.BlankRecord;
import biff.CellValue;
import biff.ColumnInfoRecord;
import biff.ContinueRecord;
import biff.CountdownViewModel;
import biff.DrawingAggregate;
import biff.DrawingGroupRecord;
import biff.DrawingRecord;
import biff.EscherHolderRecord;
import biff.ExtraDataRecord;
import biff.HyperlinkRecord;
import biff.PaneRecord;
import biff.PathShape;
import biff.RecordBase;
import biff.RowRecord;
import biff.SheetViewRecord;
import biff.ShapeRecordFactory;
import biff.TextObjectRecord;
import biff.TextUtil;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.datastore.preferences.protobuf.h1_2;

import anchors.AnchorPoint;
import anchors.ClientAnchor;

import app.drawing.Bounds;
import app.drawing.CellBounds;
import app.drawing.ChartShape;
import app.drawing.ExclusiveBounds;
import app.drawing.ParagraphFormatting;
import app.drawing.ParagraphRun;
import app.drawing.Section;
import app.drawing.SectionList;
import app.drawing.ShapeRun;
import app.drawing.StyledRange;
import app.drawing.StyledText;
import app.drawing.TableRun;
import app.drawing.TextBoxShape;

import blocks.CellValueTable;
import blocks.ColumnInfoTable;
import blocks.EndRecord;
import blocks.RangeTable;
import blocks.RowBlock;

import chartrender.ChartRenderer;

import charts.AxisChart;
import charts.Chart;
import charts.RadialChart;

import colinfo.ColumnInfo;

import columns.Column;

import conversion.ChartConverter;
import conversion.ConversionMonitor;

import converters.AnchorConverter;
import converters.TextConverter;

import effects.PictureEffects;

import escher.BlipRecord;
import escher.CodeBuilder;
import escher.DefaultRecordFactory;
import escher.EscherItem;
import escher.GroupDataRecord;
import escher.IntOperand;
import escher.MethodBuilder;
import escher.PictureEntry;
import escher.SubscriptionBinding;

import fills.FillStyle;
import fills.Gradient;
import fills.LinearGradient;
import fills.PictureFill;
import fills.RadialGradient;

import graphics.ColorRef;
import graphics.Rectangle;

import lines.LineStyle;

import links.Hyperlink;

import merging.MergedRange;

import model.Cell;
import model.Row;
import model.Sheet;
import model.Workbook;

import paths.PathEntry;

import pictures.PictureData;

import ranges.CellRangeAddress;
import ranges.CellReference;

import richtext.RichTextBuffer;

import runtime.AudioRendererListener;
import runtime.CancelledException;

import shapefactory.ShapeFactory;

import shapes.ArrowSpec;
import shapes.AutoShape;
import shapes.BaseShape;
import shapes.ChartFrame;
import shapes.FreeformShape;
import shapes.GroupShape;
import shapes.LineShape;
import shapes.TextFrameShape;

import sheetdata.DrawingManager;
import sheetdata.FontTable;
import sheetdata.RecordList;
import sheetdata.SheetRecords;

import textmodel.AttributeSet;
import textmodel.Element;
import textmodel.LeafElement;
import textmodel.ParagraphElement;
import textmodel.TextDocument;

import tuples.Triple;

import util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DrawingShapeBuilder extends Sheet {
    /**
     * Set to true only at the end of a processRecords run that is not cancelled; while it is true,
     * later processRecords calls return at once.
     */
    public boolean populated;
    /**
     * Raw records this sheet is built from. buildShapes (sheet type 0) and dispose set it to null,
     * after which processRecords does nothing.
     */
    public SheetRecords records;

    /**
     * Stores the records and the document as this sheet's workbook, then derives merged ranges and
     * column widths from them; rows, cells and shapes are added later by processRecords and
     * buildShapes.
     */
    public DrawingShapeBuilder(DocumentModel document, SheetRecords records) {
        super();
        this.records = records;
        this.workbook = document;
        RangeTable cfTable = records.rangeTable;
        int size = cfTable.entries.size();
        // Each range in the range table becomes one MergedRange with the same corner rows and
        // columns, in table order, so merged range i matches table entry i.
        for (int i = 0; i < size; i++) {
            CellRangeAddress range = null;
            if (i < cfTable.entries.size()) {
                ArrayList entries = cfTable.entries;
                if (i < 0 || i >= entries.size()) {
                    String message = TextUtil.builder("Specified CF index ", i, " is outside the allowable range (0..")
                            .append(entries.size() - 1).append(")").toString();
                    throw new IllegalArgumentException(message);
                }
                range = (CellRangeAddress) entries.get(i);
            }

            mergedRanges.add(new MergedRange(range.firstRow, range.firstColumn, range.lastRow, range.lastColumn));
        }

        // findRecord returns a negative index when no record with sid 65 exists, and the ternary
        // then yields null in place of the record.
        int paneIndex = records.findRecord((short) 65);
        if ((PaneRecord) (paneIndex < 0 ? null : (BiffRecord) records.records.get(paneIndex)) != null) {
            SheetViewRecord viewRecord = records.viewRecord;
            SheetViewRecord.PANE_FLAG.isSet(viewRecord.options);
        }
        ColumnInfoTable colorRecord = records.columnInfoTable;
        // Stays null when the records carry no column info table, in which case no Column entries
        // are added and this.columns is left as the superclass set it.
        ArrayList<ColumnInfo> colors2 = null;
        if (colorRecord != null) {
            ArrayList colors = colorRecord.records;
            int numColors = colors.size();
            colors2 = new ArrayList<>(5);
            for (int i2 = 0; i2 < numColors; i2++) {
                ColumnInfoRecord col = (ColumnInfoRecord) colors.get(i2);
                // Each column info record maps to one ColumnInfo, and its hidden state is read
                // from the HIDDEN bit of the record's options.
                colors2.add(new ColumnInfo(col.firstColumn, col.lastColumn, col.width, col.styleIndex,
                        ColumnInfoRecord.HIDDEN.isSet(col.options)));
            }
        }

        if (colors2 != null) {
            for (ColumnInfo col : colors2) {
                // column widths are stored in 1/256 of a character
                float width = (int) (col.width / 256.0 * 6.0 * 1.3333333730697632);
                Column column = new Column(width, col.firstColumn, col.lastColumn, col.styleIndex, col.hidden);
                // The columns list is created lazily, so a sheet with no column info records keeps
                // whatever list the superclass left.
                if (this.columns == null) {
                    this.columns = new ArrayList<>();
                }
                this.columns.add(column);
            }
        }
    }

    /**
     * Sets a shape's flips and rotation from a range. The angle starts at range.colorValue and is
     * negated once for each flip that is set, so when both flips are set the two negations cancel:
     * colorValue 30 with isNone and isAuto gives rotation 30 and both flips true. The flip fields
     * are only ever set to true here, never cleared.
     */
    public static void applyFlipRotation(StyledRange range, BaseShape shape) {
        float angle = range.colorValue;

        if (range.isNone) {
            shape.flipHorizontal = true;
            angle *= -1;
        }

        if (range.isAuto) {
            shape.flipVertical = true;
            angle *= -1;
        }

        // Line shapes at 45, 135 or 225 degrees with no flips are turned back by 90 degrees, so
        // 135 becomes 45 and 225 becomes 135. The check reads the shape's flip fields, which
        // include any flips set on the shape before this call.
        if (shape instanceof LineShape && (angle == 45 || angle == 135 || angle == 225) && !shape.flipHorizontal && !shape.flipVertical) {
            angle -= 90;
        }

        shape.rotation = angle;
    }

    @Override
    public final void dispose() {
        super.dispose();
        SheetRecords records = this.records;
        if (records == null) {
            return;
        }
        // Empties the record list and the row block's lists and drops the single-record
        // references, so the parsed data is released even where other objects still hold the
        // SheetRecords instance.
        records.records.clear();
        records.indexRecord = null;
        records.viewRecord = null;
        records.gutsRecord = null;
        records.selectionRecord = null;
        RowBlock rowBlock = records.rowBlock;
        rowBlock.rowRecords.clear();
        rowBlock.valueTable.values = null;
        rowBlock.auxiliaryRecords.clear();
        rowBlock.sharedValues = null;
        this.records = null;
    }

    /**
     * Builds a fill for a range, or returns null for a null range. When the code that V returns
     * for props is one of 2, 4, 5, 6 or 7, the fill is read from the drawing properties: a
     * gradient or a picture, chosen by r.colorKind. Otherwise colorKind 3 gives a picture from
     * colorBytes, and any other kind gives a solid colour.
     */
    public final FillStyle createFill(StyledRange r, AudioRendererListener c) {

        if (r != null) {
            MethodBuilder props = r.props;

            int colorType = h1_2.V(props);
            boolean isGradient = colorType == 7 || colorType == 4 || colorType == 5 || colorType == 6 || colorType == 2;
            if (isGradient) {
                final DocumentModel doc = (DocumentModel) this.workbook;

                final FillStyle fill;

                // Inside this branch the fill type is picked from r.colorKind rather than from
                // colorType, so a colorType in the gradient set paired with a colorKind outside 2,
                // 4, 5, 6 and 7 returns null.
                if (r.colorKind == 7 || r.colorKind == 4 || r.colorKind == 5 || r.colorKind == 6) {
                    fill = new FillStyle();

                    int angle = h1_2.T(props);

                    // Only the four listed angles are remapped: -135 becomes 45, -90 becomes 0,
                    // -45 becomes 135 and 0 becomes 90. Any other value, for example 30, is passed
                    // through unchanged.
                    switch (angle) {
                        case -135:
                            angle = 45;
                            break;
                        case -90:
                            angle = 0;
                            break;
                        case -45:
                            angle = 135;
                            break;
                        case 0:
                            angle = 90;
                            break;
                    }

                    int scaling = h1_2.U(props);

                    ColorRef lastColour = h1_2.Z(props, doc, 1);
                    ColorRef fillColour = h1_2.W(props, doc, 1);

                    float positions[] = null;
                    int colours[] = null;
                    if (h1_2.B0(props)) {
                        colours = h1_2.k0(props);
                        positions = h1_2.l0(props);
                    }
                    // When props supply no colour list, a two-stop gradient is built from
                    // lastColour then fillColour, and either one that is missing becomes opaque
                    // white (0xFFFFFFFF).
                    if (colours == null) {
                        colours = new int[] {
                                lastColour == null ? 0xFFFFFFFF : lastColour.argb,
                                fillColour == null ? 0xFFFFFFFF : fillColour.argb
                        };
                    }
                    // The default positions place the two stops at the start (0) and the end (1)
                    // of the gradient.
                    if (positions == null) {
                        positions = new float[] {0.0f, 1.0f};
                    }

                    Gradient gradient = null;
                    // Only colorKind 7 gives a linear gradient using the remapped angle. Kinds 4,
                    // 5 and 6 give a radial gradient built from the j0 value, and the angle is not
                    // used for them.
                    if (r.colorKind == 7) {
                        gradient = new LinearGradient(angle, colours, positions);
                    } else {
                        gradient = new RadialGradient(h1_2.j0(props), colours, positions);
                    }
                    gradient.scale = scaling;

                    // The stored type is colorKind narrowed to a byte, so later readers see 4, 5,
                    // 6 or 7 here.
                    fill.type = (byte) r.colorKind;
                    fill.paint = gradient;
                } else if (r.colorKind == 2) {
                    fill = new FillStyle();

                    // The blip index is taken from operand 390 inside the child with id -4085 of
                    // props, and is then looked up in the workbook's font table. When any step of
                    // that lookup finds nothing, the fill is returned with its default type and no
                    // paint.
                    IntOperand fillBlipOpt = (IntOperand) h1_2.S((CodeBuilder) h1_2.Q(props, -4085), 390);
                    if (fillBlipOpt != null) {
                        PictureEntry blipRecord = doc.fontTable.getBlipRecord(fillBlipOpt.value);
                        if (blipRecord != null) {
                            BlipRecord escher = blipRecord.blip;
                            if (escher != null) {
                                fill.type = 2;
                                PictureData blip = new PictureData();
                                blip.data = escher.pictureData;
                                // The picture is registered with the picture manager, but the
                                // returned index is not kept; the PictureFill refers to the
                                // PictureData object directly.
                                c.getSystem().getPictureManager().addPicture(blip);
                                fill.paint = new PictureFill(
                                        blip,
                                        0,
                                        1.0f,
                                        1.0f
                                );
                            }
                        }
                    }
                } else {
                    fill = null;
                }

                return fill;
            }

            final FillStyle fill;

            // colorKind 3 stores the picture bytes in the picture manager and keeps the returned
            // index on the fill. Without bytes, no fill is produced.
            if (r.colorKind == 3) {
                if (r.colorBytes != null) {
                    PictureData blip = new PictureData();
                    blip.data = r.colorBytes;
                    int blipIndex = c.getSystem().getPictureManager().addPicture(blip);
                    fill = new FillStyle();
                    fill.type = (byte) r.colorKind;
                    fill.pictureIndex = blipIndex;
                } else {
                    fill = null;
                }
            } else {
                // Every other colorKind, including the default, gives a solid fill of type 0
                // coloured with r.lineColor.
                fill = new FillStyle();
                fill.type = (byte) 0;
                fill.color = r.lineColor;
            }

            return fill;
        }

        return null;
    }

    /**
     * Converts a drawing range and its children into shapes and adds them to the parent group or to this sheet.
     * @param c source of the picture manager
     * @param parent parent group if any, otherwise null
     * @param parentSection section that holds the range, if any
     * @param r range to convert
     * @param parentBounds bounds of the parent group
     */
    public final void convertShape(
            AudioRendererListener c,
            GroupShape parent,
            Section parentSection,
            StyledRange r,
            Rectangle parentBounds
    ) {
        // Bounds are computed only on sheets of type 0; on any other sheet type every shape below
        // is built with null bounds.
        Rectangle bounds = null;

        if (this.sheetType == 0) {
            if (parent == null) {
                // A top-level range is anchored to cells through its CellBounds owner; a range
                // without an owner produces no shape and no children.
                CellBounds range = (CellBounds) r.owner;

                if (range == null) {
                    return;
                }

                AnchorPoint from = new AnchorPoint();
                AnchorPoint to = new AnchorPoint();
                from.column = range.col1;
                from.row = range.row1;
                to.row = range.row2;
                to.column = range.col2;
                // offsets are stored in 1/1024 of the column width and 1/256 of the row height
                float fromWidth = getColumnWidth(from.column);
                // Worked example: dx1 = 512 in a column 64 wide gives round(512 / 1024 × 64) = 32.
                // dy1 = 128 in a row 20 high gives round(128 / 256 × 20) = 10. A row that does not
                // exist uses defaultRowHeight instead.
                from.dx = Math.round(range.dx1 / 1024.0F * fromWidth);
                float toWidth = getColumnWidth(range.col2);
                to.dx = Math.round(range.dx2 / 1024.0F * toWidth);
                Row fromRow = getRow(range.row1);
                float fromHeight = fromRow == null ? defaultRowHeight : fromRow.height;
                from.dy = Math.round(range.dy1 / 256.0F * fromHeight);
                Row toRow = getRow(range.row2);
                float toHeight = toRow == null ? defaultRowHeight : toRow.height;
                to.dy = Math.round(range.dy2 / 256.0F * toHeight);

                ClientAnchor rect = new ClientAnchor((short) 1);
                rect.from = from;
                rect.to = to;
                // AnchorConverter turns the two anchor points into a rectangle on this sheet.
                // Rotation is applied to it only when a rectangle came back.
                bounds = AnchorConverter.toBounds(this, rect);
                if (bounds != null) {
                    AnchorConverter.rotateBounds(bounds, r.colorValue);
                }
            } else {
                // A child of a group is placed in the parent section's coordinate space. In that
                // space rowIndex to maxRange spans the horizontal extent and colIndex to maxLevel
                // spans the vertical extent, and both are scaled onto parentBounds.
                Bounds range = (ExclusiveBounds) r.owner;

                if (range == null) {
                    return;
                }

                Rectangle unscaledBounds = new Rectangle();

                // child coordinates are relative to the parent section's own coordinate space
                unscaledBounds.x = parentBounds.x + Math.round(((range.left - parentSection.rowIndex) / (float) (parentSection.maxRange - parentSection.rowIndex)) * parentBounds.width);
                unscaledBounds.y = parentBounds.y + Math.round(((range.top - parentSection.colIndex) / (float) (parentSection.maxLevel - parentSection.colIndex)) * parentBounds.height);
                unscaledBounds.width = Math.round(((range.right - range.left) / (float)(parentSection.maxRange - parentSection.rowIndex)) * parentBounds.width);
                unscaledBounds.height = Math.round(((range.bottom - range.top) / (float)(parentSection.maxLevel - parentSection.colIndex)) * parentBounds.height);

                bounds = unscaledBounds;

                AnchorConverter.rotateBounds(bounds, r.colorValue);
            }

            // Shapes with zero width or height are dropped unless their flagsIndex is 20 or 32.
            // This check reads the bounds, so on type 0 sheets a shape reaching it needs non-null
            // bounds.
            if (r.flagsIndex != 20 && r.flagsIndex != 0x20 && (bounds.width == 0 || bounds.height == 0)) {
                return;
            }
        }

        // A Section becomes a GroupShape. Each child is converted with this group as its parent,
        // the section as the coordinate space and the group's bounds as parentBounds, and the
        // group itself is added only after all its children are in it.
        if (r instanceof Section) {
            GroupShape shape = new GroupShape();
            shape.bounds = bounds;

            Section section = (Section) r;
            for (StyledRange child : (ArrayList<StyledRange>) section.children) {
                convertShape(c, shape, section, child, bounds);
            }

            if (parent == null) {
                this.shapes.add(shape);
            } else {
                parent.addChild(shape);
            }
        } else if (r instanceof ShapeRun) {
            ShapeRun shapeRange = (ShapeRun) r;

            {
                // A run without its own SectionList takes the list of its nearest ancestor that
                // has one, and caches it on the run; this is how nested runs reach the workbook
                // through the list's source.
                StyledRange parentRun = shapeRange.parent;

                while (shapeRange.list == null && parentRun != null) {
                    shapeRange.list = parentRun.list;
                    parentRun = parentRun.parent;
                }
            }

            SectionList optSource = shapeRange.list;

            Pair shapeNode = null;
            // A picture is looked up only for a shapeIndex above 0, and in the font table of the
            // workbook that owns the list, not in this sheet's workbook.
            if (optSource != null && shapeRange.shapeIndex > 0) {
                PictureEntry blipEntry = ((DocumentModel) optSource.source.workbook).fontTable.getBlipRecord(shapeRange.shapeIndex);
                if (blipEntry != null && blipEntry.blip != null) {
                    shapeNode = new Pair(blipEntry.blip, 3);
                }
            }

            BaseShape shapeInstance = null;

            if (shapeNode != null) {
                BlipRecord blipNode = (BlipRecord) shapeNode.first;

                byte imageData[] = blipNode.pictureData;
                if (imageData != null) {
                    PictureData blipEntry = new PictureData();
                    blipEntry.data = imageData;
                    // recordType + 4072 selects the picture type: a recordType of -4070 gives 2,
                    // -4069 gives 3, and any other value gives 6.
                    switch (blipNode.recordType + 4072) {
                        case 2:
                            blipEntry.type = 2;
                            break;
                        case 3:
                            blipEntry.type = 3;
                            break;
                        default:
                            blipEntry.type = 6;
                            break;
                    }

                    // The index returned by the picture manager is what PictureShape stores to
                    // refer to the image.
                    int blipIndex = c.getSystem().getPictureManager().addPicture(blipEntry);

                    PictureShape image = new PictureShape();
                    image.pictureIndex = blipIndex;
                    image.bounds = bounds;

                    image.effect = PictureEffects.create(shapeRange.shape);

                    applyFlipRotation(r, image);

                    // Throughout this method, hasFlag true suppresses the border and colorUnset
                    // true suppresses the fill.
                    if (!r.hasFlag) {
                        image.border = r.buildBorder();
                    }

                    if (!r.colorUnset) {
                        image.fill = createFill(r, c);
                    }

                    shapeInstance = image;
                } else {
                    // A picture record without data produces no shape at all, rather than falling
                    // back to a plain rectangle.
                    return;
                }
            } else {
                // A run without a picture becomes a type 1 AutoShape, but only when it has a
                // border, a fill or both; a run with neither is skipped.
                if (!r.hasFlag || !r.colorUnset) {
                    AutoShape f = new AutoShape(1);
                    f.hasShadow = false;
                    f.bounds = bounds;

                    if (!r.hasFlag) {
                        f.border = r.buildBorder();
                    }

                    if (!r.colorUnset) {
                        f.fill = createFill(r, c);
                    }

                    applyFlipRotation(r, f);

                    shapeInstance = f;
                } else {
                    return;
                }
            }

            if (parent == null) {
                this.shapes.add(shapeInstance);
            } else {
                parent.addChild(shapeInstance);
            }

        } else if (r instanceof ChartShape) {
            ChartShape shape = (ChartShape) r;

            ChartFrame frame = new ChartFrame();
            frame.bounds = bounds;
            // The converter works against this sheet. A null result adds no frame, so a chart that
            // cannot be converted leaves no shape behind.
            Chart shapeInstance = ChartConverter.INSTANCE.convert(this, shape);
            if (shapeInstance != null) {
                ChartRenderer geom = null;
                // Only axis and radial charts expose a renderer that receives the border and
                // background; any other chart class is framed without either.
                if (shapeInstance instanceof AxisChart) {
                    geom = ((AxisChart) shapeInstance).renderer;
                } else if (shapeInstance instanceof RadialChart) {
                    geom = ((RadialChart) shapeInstance).renderer;
                }
                if (geom != null) {
                    if (!shape.hasFlag) {
                        geom.border = shape.buildBorder();
                    }
                    if (!shape.colorUnset) {
                        geom.background = createFill(shape, c);
                    }
                }

                frame.chart = shapeInstance;

                if (parent == null) {
                    this.shapes.add(frame);
                } else {
                    parent.addChild(frame);
                }
            }

        } else if (r instanceof TableRun) {
            // A line shape is built only when the range has a border, since its look comes
            // entirely from the line style. Its geometry type is copied from flagsIndex.
            if (!r.hasFlag) {
                LineShape shape = new LineShape();

                shape.hasShadow = false;
                shape.shapeType = r.flagsIndex;
                shape.bounds = bounds;

                shape.border = r.buildBorder();

                TableRun tableRange = (TableRun) r;

                Float sizes[] = tableRange.sizes;
                // Shape type 33 with no sizes gets the single default adjust value 1.
                if (shape.shapeType == 33 && sizes == null) {
                    sizes = new Float[]{1f};
                }

                shape.adjustValues = sizes;

                // Arrow heads are added only for arrow types above 0: the primary reference sets
                // the start arrow and the secondary reference sets the end arrow.
                if (tableRange.primaryRef.type > 0) {
                    ArrowSpec ref = r.primaryRef;
                    shape.setStartArrow((byte) ref.type, ref.width, ref.length);
                }

                if (tableRange.secondaryRef.type > 0) {
                    ArrowSpec ref = r.secondaryRef;
                    shape.setEndArrow((byte) ref.type, ref.width, ref.length);
                }

                applyFlipRotation(r, shape);

                if (parent == null) {
                    this.shapes.add(shape);
                } else {
                    parent.addChild(shape);
                }
            }
        } else if (r instanceof ParagraphRun) {
            if (!r.hasFlag || !r.colorUnset) {
                // A freeform shape is assembled from several paths: optional head paths for each
                // end, followed by the body paths from a0.
                FreeformShape shape3D = new FreeformShape();
                shape3D.shapeType = 233;

                shape3D.bounds = bounds;

                LineStyle style = r.buildBorder();

                ParagraphRun shape = (ParagraphRun) r;

                PointF topControl = null;
                if (shape.primaryRef.type > 0) {
                    // The Triple returned here supplies the head path as its second element and a
                    // control point as its third; that point is passed to a0 below. When either
                    // the Triple or its path is null, no head path is added.
                    Triple key = h1_2.o0(shape.props, bounds);
                    if (key != null && (Path) key.second != null) {
                        topControl = (PointF) key.third;
                        PathEntry shape2D = new PathEntry();
                        shape2D.path = (Path) key.second;
                        shape2D.arrow = true;

                        // Arrow type 5 is drawn with the border's line style. Other types are
                        // filled: with colorUnset true the fill is solid r.fillColor, otherwise it
                        // is the border style's fill. For example, type 1 with colorUnset true
                        // gets a solid fill of fillColor.
                        if (shape.primaryRef.type != 5) {
                            FillStyle fill;
                            if (r.colorUnset) {
                                fill = new FillStyle();
                                fill.type = (byte) 0;
                                fill.color = r.fillColor;
                            } else {
                                fill = style.fill;
                            }
                            shape2D.fill = fill;
                        } else {
                            shape2D.setLineStyle(style);
                        }

                        shape3D.addPath(shape2D);
                    }
                }

                PointF bottomControl = null;
                if (shape.secondaryRef.type > 0) {
                    Triple key = h1_2.O(shape.props, bounds);
                    if (key != null && (Path) key.second != null) {
                        bottomControl = (PointF) key.third;
                        PathEntry shape2D = new PathEntry();
                        shape2D.path = (Path) key.second;
                        shape2D.arrow = true;

                        if (shape.secondaryRef.type != 5) {
                            FillStyle fill;
                            if (r.colorUnset) {
                                fill = new FillStyle();
                                fill.type = (byte) 0;
                                fill.color = r.fillColor;
                            } else {
                                fill = style.fill;
                            }
                            shape2D.fill = fill;
                        } else {
                            shape2D.setLineStyle(style);
                        }

                        shape3D.addPath(shape2D);
                    }
                }
                // a0 receives both control points, either of which is null when its arrow was not
                // built, together with both arrow types, so the body can be shaped to fit the
                // heads.
                Path pathList[] = h1_2.a0(shape.props, bounds, topControl, (byte) shape.primaryRef.type, bottomControl, (byte) shape.secondaryRef.type);

                for (int i2 = 0; i2 < pathList.length; i2++) {
                    PathEntry shape2D = new PathEntry();
                    shape2D.path = pathList[i2];

                    if (!r.hasFlag) {
                        shape2D.setLineStyle(style);
                    }
                    if (!r.colorUnset) {
                        // createFill runs once per body path, so each path gets its own FillStyle,
                        // and a picture fill registers its picture once per path.
                        shape2D.fill = createFill(r, c);
                    }
                    shape3D.addPath(shape2D);
                }

                applyFlipRotation(r, shape3D);

                if (parent == null) {
                    this.shapes.add(shape3D);
                } else {
                    parent.addChild(shape3D);
                }
            }
        } else if (r instanceof ParagraphFormatting) {
            if (!r.hasFlag || !r.colorUnset) {
                // The AutoShape takes its geometry type from flagsIndex. Its adjust values come
                // from widths except for type 202, which keeps the AutoShape's own values.
                AutoShape f = new AutoShape(r.flagsIndex);
                f.hasShadow = false;
                f.bounds = bounds;

                if (!r.hasFlag) {
                    f.border = r.buildBorder();
                }

                if (!r.colorUnset) {
                    f.fill = createFill(r, c);
                }

                if (r.flagsIndex != 202) {
                    f.adjustValues = ((ParagraphFormatting) r).widths;
                }

                applyFlipRotation(r, f);

                if (parent == null) {
                    this.shapes.add(f);
                } else {
                    parent.addChild(f);
                }
            }

            // Every ParagraphFormatting that reaches this point has to be a TextBoxShape, or the
            // cast throws. The text box below is built whether or not the AutoShape above was, but
            // only when there is non-empty text.
            TextBoxShape shape = (TextBoxShape) r;

            if (shape.textBody != null && shape.textBody.buffer.text != null && shape.textBody.buffer.text.length() > 0) {
                TextFrameShape textBox = new TextFrameShape();

                // TextConverter keeps its working state in static fields that are set here and
                // read by appendRun. Because of that, two text conversions must not run at the
                // same time, and the fields are reset once this text box is done.
                TextConverter.workbook = this.workbook;

                TextDocument textFrame = new TextDocument();

                textFrame.id = 0L;

                AttributeSet textFrameProperties = textFrame.attributes;

                // sizes are stored in twips
                textFrameProperties.setInt(Math.round(bounds.width * 15.0F), (short) 8192);
                textFrameProperties.setInt(Math.round(bounds.height * 15.0F), (short) 8193);
                textFrameProperties.setInt(Math.round(shape.insetLeft * 15.0F), (short) 8194);
                textFrameProperties.setInt(Math.round(shape.insetTop * 15.0F), (short) 8196);
                textFrameProperties.setInt(Math.round(shape.insetRight * 15.0F), (short) 8195);
                textFrameProperties.setInt(Math.round(shape.insetBottom * 15.0F), (short) 8197);
                // scaleY values 2, 4 and 7 map to 1, value 3 maps to 2, and anything else maps to
                // 0; for example, a scaleY of 4 stores 1.
                textFrameProperties.setInt(
                        (shape.scaleY == 2 || shape.scaleY == 4 || shape.scaleY == 7) ? 1
                                : (shape.scaleY == 3 ? 2 : 0),
                        (short) 8198
                );

                TextConverter.paragraphCount = 0;

                StyledText content = shape.textBody;

                String text = content.buffer.text;
                // scaleX uses the same mapping, and the result is set on the paragraph under key
                // 4102 and passed to every appendRun call.
                int textStyle = (shape.scaleX == 2 || shape.scaleX == 4 || shape.scaleX == 7) ? 1 : (shape.scaleX == 3 ? 2 : 0);

                TextConverter.paragraph = new ParagraphElement();
                TextConverter.paragraph.id = TextConverter.paragraphCount;
                TextConverter.paragraphAttributes = new AttributeSet();
                TextConverter.paragraph.attributes.setInt(textStyle, (short) 4102);

                ArrayList runs = content.buffer.runs;
                Iterator E = runs != null ? runs.iterator() : null;

                // Each run covers the text from its own start to the next run's start, and the
                // last run takes the rest. For the text "Hello world" with runs at 0 and 6 this
                // gives "Hello " and "world". A run starting beyond the text ends the loop, and
                // the last run accepted then takes the remaining text.
                if (E != null && E.hasNext()) {
                    RichTextBuffer.Run j = (RichTextBuffer.Run) E.next();
                    while (E.hasNext()) {
                        RichTextBuffer.Run k = (RichTextBuffer.Run) E.next();
                        if (k.start > text.length()) break;

                        TextConverter.appendRun(textFrame, null, text.substring(j.start, k.start), j.attributes, (byte) textStyle);
                        j = k;
                    }
                    TextConverter.appendRun(textFrame, null, text.substring(j.start), j.attributes, (byte) textStyle);
                }

                Element lastElement = TextConverter.lastLeaf;
                // When the last leaf appended is not yet in the current paragraph, it gets a
                // trailing newline and is added, and the incremented paragraph count becomes its
                // offset.
                if (lastElement != null && TextConverter.paragraph.getElement(lastElement.id) == null) {
                    // Make sure there's a return at the end of the last line
                    TextConverter.lastLeaf.setText(TextConverter.lastLeaf.text + "\n");
                    int count = ++TextConverter.paragraphCount;
                    LeafElement leaf = TextConverter.lastLeaf;
                    leaf.offset = count;
                    TextConverter.paragraph.addElement(leaf);
                }

                if (TextConverter.paragraph != null) {
                    // The paragraph is added to the document only if the document does not already
                    // hold an element with its id, and its offset is the final paragraph count.
                    if (textFrame.elements.find(TextConverter.paragraph.id) == null) {
                        TextConverter.paragraph.offset = TextConverter.paragraphCount;
                        textFrame.addElement(TextConverter.paragraph);
                    }
                }
                textFrame.paragraphCount = TextConverter.paragraphCount;

                // Clears the static converter state so the next text box starts from an empty
                // paragraph and the workbook is not held after conversion.
                TextConverter.lastLeaf = null;
                TextConverter.paragraph = null;
                TextConverter.workbook = null;
                TextConverter.paragraphCount = 0;
                TextConverter.paragraphAttributes = null;

                textBox.document = textFrame;
                textBox.wrapStyle = shape.wrapText;

                textBox.bounds = bounds;

                applyFlipRotation(r, textBox);

                if (parent == null) {
                    this.shapes.add(textBox);
                } else {
                    parent.addChild(textBox);
                }
            }
        }
    }

    public final void processRecords(final ConversionMonitor monitor) {
        // Chart sheets (type 1), sheets already populated and sheets whose records were released
        // all return without change.
        if (this.sheetType == 1 || populated || this.records == null) {
            return;
        }

        SheetRecords records = this.records;

        {
            RowRecord blockToken = records.nextRowRecord();

            while (blockToken != null) {
                // Cancellation is checked before each row record. Throwing leaves populated false,
                // but the rows already added stay on the sheet.
                if (monitor.cancelled) {
                    throw new CancelledException();
                }

                Row block = getRow(blockToken.rowNumber);
                if (block != null) {
                    SheetRow existingRow = (SheetRow) block;
                } else {
                    boolean add = false;

                    // A row record whose first and last column are equal and whose height is 255
                    // is added only when its style is formatted; every other row record is added.
                    // An index above the style count keeps only its low byte, so 0x10F with 20
                    // styles becomes 0x0F = 15.
                    if (blockToken.firstColumn == blockToken.lastColumn && blockToken.height == 255) {
                        int styleIndex = blockToken.styleIndex;
                        if (styleIndex > workbook.cellStyles.size()) {
                            styleIndex &= 0xff;
                        }
                        if (Workbook.isFormatted(workbook.getCellStyle(styleIndex))) {
                            add = true;
                        }
                    } else {
                        add = true;
                    }

                    if (add) {
                        this.addRow(new SheetRow(workbook, this, blockToken));
                    }
                }

                blockToken = records.nextRowRecord();
            }
        }

        {
            Row block = null;

            CellValueTable cellRecords = records.rowBlock.valueTable;
            // Values are visited in table order. Each one is removed from the table once read, so
            // the table is emptied as cells are created.
            CellValueTable.ValueIterator entry1 = cellRecords.new ValueIterator();

            while (entry1.hasNext()) {
                if (monitor.cancelled) {
                    throw new CancelledException();
                }

                CellValue record = (CellValue) entry1.next();

                entry1.remove();

                Row target;
                // block follows the row of the previous value. When the row changes, the previous
                // row gets flag property 1, so every row that received values is marked once the
                // loop ends.
                if (block == null || block.rowIndex != record.getRow()) {
                    if (block != null) {
                        block.properties.putFlag(Boolean.TRUE, (short) 1);
                    }
                    // When no row exists yet, one is created from a fresh row record and becomes
                    // the target. block stays null in that case, so the next value in the same row
                    // looks the row up again and finds the new one.
                    block = (SheetRow) getRow(record.getRow());
                    if (block == null) {
                        RowRecord blockToken = new RowRecord(record.getRow());
                        Row existing = getRow(blockToken.rowNumber);
                        if (existing != null) {
                            target = (SheetRow) existing;
                        } else {
                            target = new SheetRow(workbook, this, blockToken);
                            this.addRow(target);
                        }
                    } else {
                        target = block;
                    }
                } else {
                    target = block;
                }

                // A cell already present at that column keeps its data, and the new value is
                // dropped.
                Cell cell = target.cells.get(record.getColumn());
                if (cell != null) {
                    SheetCell existingCell = (SheetCell) cell;
                    continue;
                }

                boolean add;
                Workbook book;
                // a cell of kind 3 is only kept when some style applies to it
                if (SheetCell.cellType(record) == 3
                        && !Workbook.isFormatted((book = target.sheet.workbook).getCellStyle(record.getStyleIndex()))
                        && !Workbook.isFormatted(book.getCellStyle(target.styleIndex))
                        && !Workbook.isFormatted(book.getCellStyle(target.sheet.getColumnStyle(record.getColumn())))) {
                    add = false;
                } else {
                    add = true;
                }

                if (add) {
                    SheetCell newCell = new SheetCell(target.sheet, record);
                    short column = record.getColumn();
                    // The row's column extent is widened to include each added cell: a column
                    // below firstColumn moves firstColumn, and a column above lastColumn moves
                    // lastColumn.
                    if (column < target.firstColumn) {
                        target.firstColumn = column;
                    } else if (column > target.lastColumn) {
                        target.lastColumn = column;
                    }
                    target.addCell(newCell);
                }
            }
            // The last row handled in the loop is flagged here, because the flag inside the loop
            // is set only when the row changes.
            if (block != null) {
                block.properties.putFlag(Boolean.TRUE, (short) 1);
            }
        }

        int idx = mergedRanges.size();

        {
            for (int i = 0; i < idx; i++) {
                final MergedRange range = getMergedRange(i);

                // Merges that span the full row range (a difference of 0xFFFF) or the full column
                // range (0xFF) are skipped, so no blank cells are created for them; rows 0 to
                // 65535, for example, give 65535 and are skipped.
                if (range.lastRow - range.firstRow == 0xFFFF || range.lastColumn - range.firstColumn == 0xFF) {
                    continue;
                }

                for (int rowIndex = range.firstRow; rowIndex <= range.lastRow; rowIndex++) {
                    Row row = getRow(rowIndex);
                    if (row == null) {
                        RowRecord blockToken = new RowRecord(rowIndex);
                        row = new SheetRow(workbook, this, blockToken);
                        // Rows missing under a merge are created with height 18 so that the merged
                        // cells have a row to sit in.
                        row.height = 18.0F;
                        this.addRow(row);
                    }

                    for (int columnIndex = range.firstColumn; columnIndex <= range.lastColumn; columnIndex++) {
                        // Missing cells inside a merge are created as blanks carrying the row's
                        // style, so every position in the range can hold the merge marker.
                        Cell cell = row.getCell(columnIndex, true);
                        if (cell == null) {
                            BlankRecord blank = new BlankRecord();
                            blank.row = rowIndex;
                            blank.column = (short) columnIndex;
                            blank.styleIndex = (short) row.styleIndex;
                            cell = new SheetCell(this, blank);
                            row.addCell(cell);
                        }
                        // Each cell in the merge stores the merge's index i under property key 1.
                        cell.properties.put(i, (short) 1);
                    }
                }
            }
        }

        SheetRecords sheetRecords = this.records;

        try {
            for (RecordBase record_ : (ArrayList<RecordBase>) sheetRecords.records) {
                if (record_ instanceof HyperlinkRecord) {
                    HyperlinkRecord linkRecord = (HyperlinkRecord) record_;

                    Hyperlink link = new Hyperlink();

                    // The link type comes from the option bits: bit 0 set with bit 1 clear gives
                    // 4; otherwise bit 3 gives 2; otherwise an address starting with "mailto:"
                    // gives 3; everything else gives 1. For example, options 0x01 give 4, and
                    // options 0x03 fall through to the address check.
                    if (((linkRecord.linkOptions & 0x01) > 0) && (linkRecord.linkOptions & 0x02) == 0) {
                        link.type = 4;
                    } else if ((linkRecord.linkOptions & 0x08) > 0) {
                        link.type = 2;
                    } else if (linkRecord.getAddress() != null && linkRecord.getAddress().startsWith("mailto:")) {
                        link.type = 3;
                    } else {
                        link.type = 1;
                    }

                    link.address = linkRecord.getAddress();

                    HyperlinkRecord.decodeLabel(linkRecord.label);

                    // This is the containing cell
                    Row range = getRow(linkRecord.cell.row);
                    // The row under a link is created with height 18 when missing and is put
                    // directly into the rows map.
                    if (range == null) {
                        RowRecord blockToken = new RowRecord(linkRecord.cell.row);
                        range = new SheetRow(workbook, this, blockToken);
                        range.height = 18.0F;
                        this.rows.put(linkRecord.cell.row, range);
                    }

                    Cell cell = range.getCell(linkRecord.cell.column, true);
                    if (cell == null) {
                        BlankRecord blockToken = new BlankRecord();
                        CellReference reference = linkRecord.cell;
                        blockToken.row = reference.row;
                        blockToken.column = (short) reference.column;
                        blockToken.styleIndex = (short) range.styleIndex;
                        cell = new SheetCell(this, blockToken);
                        range.addCell(cell);
                    }
                    // The link is stored on its cell under property key 3. A blank cell carrying
                    // the row's style is created first when none exists.
                    cell.properties.put(link, (short) 3);
                }
            }
        } catch (Exception ex) {
            // a malformed hyperlink record stops reading the remaining links
        }

        // Reached only when no cancellation was thrown; the exception handler above also lets
        // processing continue to here.
        this.populated = true;
    }

    public final void buildShapes(final AudioRendererListener c) {
        // Type 0 sheets get their drawing shapes built from records, type 1 sheets get a single
        // chart frame, and any other type gets nothing.
        short state = this.sheetType;
        if (state == 0) {
            SheetRecords records = this.records;
            FontTable fontTable = ((DocumentModel) this.workbook).fontTable;

            // The drawing manager lives on the workbook's font table, so it is built once and
            // reused by every sheet of the workbook.
            if (fontTable.drawingManager == null) {
                RecordList e0 = fontTable.records;
                Iterator<BiffRecord> iterator = e0.iterator();
                // The workbook records are scanned for a DrawingGroupRecord; the first one whose
                // raw data holds group data creates the manager and ends the loop. Only when the
                // scan runs out does the fallback below use the first record with sid 235, reading
                // its existing escher records without parsing them again.
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    ArrayList blipEntries = fontTable.blipEntries;
                    if (!hasNext) {
                        // fall back to the record with sid 235
                        int idx = 0;
                        Iterator<BiffRecord> iterator1 = e0.iterator();
                        while (true) {
                            if (!iterator1.hasNext()) {
                                idx = -1;
                                break;
                            }
                            if (iterator1.next().getSid() == 235) {
                                break;
                            }
                            idx++;
                        }
                        if (idx != -1) {
                            GroupDataRecord groupData = null;
                            MethodBuilder storeContainer = null;
                            // In the fallback the top-level escher records are searched directly.
                            // The last GroupDataRecord found wins, and the child with id -4095 is
                            // taken as the picture store.
                            for (EscherItem rec : (ArrayList<EscherItem>) ((DrawingGroupRecord) (BiffRecord) e0.items.get(idx)).escherRecords) {
                                if (rec instanceof GroupDataRecord) {
                                    groupData = (GroupDataRecord) rec;
                                    continue;
                                }
                                if (rec.getRecordId() == -4095) {
                                    storeContainer = (MethodBuilder) rec;
                                }
                            }
                            if (groupData != null) {
                                fontTable.drawingManager = new DrawingManager(groupData);

                                if (storeContainer != null) {
                                    for (EscherItem rec : (ArrayList<EscherItem>) (ArrayList) storeContainer.getChildRecords()) {
                                        if (rec instanceof PictureEntry) {
                                            blipEntries.add((PictureEntry) rec);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }

                    BiffRecord r = iterator.next();
                    if (r instanceof DrawingGroupRecord) {
                        EscherHolderRecord rr = (DrawingGroupRecord) r;

                        byte[] pool = rr.getRawData();
                        int size = pool.length;

                        ArrayList escherRecords = rr.escherRecords;
                        escherRecords.clear();
                        DefaultRecordFactory callback = new DefaultRecordFactory();
                        int read;
                        // The raw data is parsed in sequence: each readFrom returns the bytes
                        // consumed, and the next record starts right after. For example, records
                        // of 8 and 24 bytes start at 0 and 8.
                        for (int index = 0; index < size; index += read) {
                            EscherItem rec = callback.createRecord(index, pool);
                            read = rec.readFrom(pool, index, callback);
                            escherRecords.add(rec);
                        }

                        MethodBuilder n = null;
                        for (Object rec : escherRecords) {
                            if (rec instanceof MethodBuilder) {
                                n = (MethodBuilder) rec;
                                break;
                            }
                        }
                        if (n != null) {
                            // Only the children of the first container are searched. PictureEntry
                            // children of the -4095 store are appended to fontTable.blipEntries.
                            MethodBuilder.ChildIterator iter = n.childIterator();
                            GroupDataRecord groupData = null;
                            MethodBuilder storeContainer = null;
                            while (iter.hasNext()) {
                                EscherItem rec = (EscherItem) iter.next();
                                if (rec instanceof GroupDataRecord) {
                                    groupData = (GroupDataRecord) rec;
                                    continue;
                                }
                                if (rec.getRecordId() == -4095) {
                                    storeContainer = (MethodBuilder) rec;
                                }
                            }
                            if (groupData != null) {
                                fontTable.drawingManager = new DrawingManager(groupData);

                                if (storeContainer != null) {
                                    for (EscherItem rec : (ArrayList<EscherItem>) (ArrayList) storeContainer.getChildRecords()) {
                                        if (rec instanceof PictureEntry) {
                                            blipEntries.add((PictureEntry) rec);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }

            DrawingManager header = fontTable.drawingManager;
            DrawingAggregate documentRecord;

            if (header != null) {
                // The sheet's drawing data begins at the first record with sid 236; without one,
                // or without a drawing manager, documentRecord stays null and no shapes are built.
                final int s = records.findRecord((short) 236);
                final ArrayList pool = records.records;
                if (s != -1) {
                    ArrayList seq0 = new ArrayList<>();
                    ShapeRecordFactory callback = new ShapeRecordFactory(seq0);
                    DrawingAggregate dgs = new DrawingAggregate(header);

                    int index = s;
                    int size = 0;

                    //scan the records to find out how much we need to allocate
                    while (index > -1 && index + 1 < pool.size()
                            && (DrawingAggregate.sidAt(index, pool) == 236 || DrawingAggregate.sidAt(index, pool) == 60)) {

                        if (DrawingAggregate.isObjectRecord(index + 1, pool)) {
                            if (DrawingAggregate.sidAt(index, pool) == 60) {
                                size += ((ContinueRecord) pool.get(index)).getDataSize();
                            } else {
                                size += ((DrawingRecord) pool
                                        .get(index)).getData().length;
                            }
                        }

                        // Move onto the next record
                        index = DrawingAggregate.nextDrawingIndex(index, pool);
                    }

                    byte poolX[] = new byte[size];
                    int readX = 0;
                    index = s;

                    //copy the data from the records into the pool
                    while (index > -1 && index + 1 < pool.size() &&
                            (DrawingAggregate.sidAt(index, pool) == 236 || DrawingAggregate.sidAt(index, pool) == 60)) {

                        if (DrawingAggregate.isObjectRecord(index + 1, pool)) {
                            byte[] data;
                            if (DrawingAggregate.sidAt(index, pool) == 60) {
                                data = ((ContinueRecord) pool.get(index)).data;
                            } else {
                                data = ((DrawingRecord) pool.get(index)).getData();
                            }

                            if (data != null) {
                                System.arraycopy(data, 0, poolX, readX, data.length);
                                readX += data.length;
                            }
                        }

                        // Move onto the next record
                        index = DrawingAggregate.nextDrawingIndex(index, pool);
                    }

                    int read = 0;
                    // The merged buffer is parsed into escher records. A record that throws ends
                    // parsing, keeping the records read so far.
                    while (read < size) {
                        try {
                            EscherItem rec = callback.createRecord(read, poolX);
                            int bytesRead = rec.readFrom(poolX, read, callback);
                            dgs.escherRecords.add(rec);
                            read += bytesRead;
                        } catch (Exception e) {
                            // stop at the first record that cannot be read
                            break;
                        }
                    }
                    // seq0 is read back by position, so the n-th entry gathered while parsing is
                    // paired with the n-th object record met in this walk. For example, the
                    // sequence 236, object, 236, object maps seq0[0] to the first object and
                    // seq0[1] to the second.
                    dgs.shapeToObject = new HashMap<>();
                    int recordNum = 0;
                    index = s;

                    while (index > -1) {
                        if (index + 1 >= pool.size() || DrawingAggregate.sidAt(index, pool) != 236 && DrawingAggregate.sidAt(index, pool) != 60) {
                            break;
                        }
                        if (!DrawingAggregate.isObjectRecord(index + 1, pool)) {
                            index = DrawingAggregate.nextDrawingIndex(index, pool);
                            continue;
                        }
                        BiffRecord record = (BiffRecord) pool.get(index + 1);
                        try {
                            int nextNum;
                            // A PathShape whose first subrecord is a CountdownViewModel of object
                            // type 5 claims every following record up to the next sid 10 record,
                            // and that list goes into shapeToRecords. Any other object record is
                            // mapped on its own in shapeToObject.
                            if (record instanceof PathShape && ((PathShape) record).subRecords.get(0) instanceof CountdownViewModel
                                    && ((CountdownViewModel) ((PathShape) record).subRecords.get(0)).objectType == 5) {
                                // map all records up to the next sid 10 record to this shape
                                ArrayList new_value = new ArrayList<>();
                                // Steps over the drawing and object records. The loop then
                                // collects records, and the increment after it steps over the sid
                                // 10 record itself.
                                index += 2;
                                for (BiffRecord next = (BiffRecord) pool.get(index); next.getSid() != 10; next = (BiffRecord) pool.get(index)) {
                                    new_value.add(next);
                                    index++;
                                }
                                HashMap shapeToRecords = dgs.shapeToRecords;
                                nextNum = recordNum + 1;
                                shapeToRecords.put((EscherItem) seq0.get(recordNum), new_value);
                                index++;
                            } else {
                                HashMap shapeToObject = dgs.shapeToObject;
                                nextNum = recordNum + 1;
                                shapeToObject.put((EscherItem) seq0.get(recordNum), record);
                                index += 2;
                            }
                            recordNum = nextNum;
                            continue;
                        } catch (Exception e) {
                        }
                        break;
                    }

                    // find the end of the drawing records
                    index = s;
                    while (true) {
                        if (index + 1 >= pool.size()
                                || !(pool.get(index) instanceof DrawingRecord) && !(pool.get(index) instanceof ContinueRecord)
                                || !(pool.get(index + 1) instanceof PathShape) && !(pool.get(index + 1) instanceof TextObjectRecord)) {
                            break;
                        }
                        int inc;
                        if ((DrawingAggregate.sidAt(index, pool) != 236 && DrawingAggregate.sidAt(index, pool) != 60) || !DrawingAggregate.isObjectRecord(index + 1, pool)) {
                            inc = 0;
                        } else {
                            BiffRecord record = (BiffRecord) pool.get(index + 1);
                            inc = 2;
                            if (record instanceof PathShape && ((PathShape) record).subRecords.get(0) instanceof CountdownViewModel
                                    && ((CountdownViewModel) ((PathShape) record).subRecords.get(0)).objectType == 5) {
                                ArrayList new_value = new ArrayList<>();
                                int position = index + 2;
                                for (BiffRecord next = (BiffRecord) pool.get(position); next.getSid() != 10; next = (BiffRecord) pool.get(position)) {
                                    new_value.add(next);
                                    position++;
                                    inc++;
                                }
                                inc++;
                            } else if (pool.get(index + 2) instanceof ExtraDataRecord) {
                                inc = 3;
                            }
                        }
                        index += inc;
                    }

                    //delete all drawing records and put the aggregate in their place
                    int end = index - 1;

                    for (int i = 0; i < end - s + 1; i++) {
                        pool.remove(s);
                    }

                    pool.add(s, dgs);

                    // The aggregate is fetched again by sid 9876. When that lookup finds nothing,
                    // documentRecord is null and no shapes are built.
                    int aggregateIndex = records.findRecord((short) 9876);
                    documentRecord = (DrawingAggregate) (aggregateIndex < 0 ? null : (BiffRecord) pool.get(aggregateIndex));
                } else {
                    documentRecord = null;
                }
            } else {
                documentRecord = null;
            }

            SectionList topSection;
            if (documentRecord == null) {
                topSection = null;
            } else {
                // The new SectionList for this sheet is the root every top-level range is added
                // to, and it is stored on the aggregate as well.
                topSection = documentRecord.sectionList = new SectionList(this);

                final DocumentModel model = (DocumentModel) this.workbook;
                final ArrayList containers = new ArrayList<>();
                for (EscherItem rec : (ArrayList<EscherItem>) documentRecord.escherRecords) {
                    if (rec instanceof MethodBuilder) {
                        containers.add((MethodBuilder) rec);
                    }
                }

                if (containers.size() != 0) {
                    int start;
                    // When the first container has child containers, the child containers of its
                    // first child are used: index 0 holds the patriarch extents and indexes 1 and
                    // up are top-level shapes. The top-level containers are then read from index
                    // 1. An empty list at that point throws IllegalStateException.
                    if (((MethodBuilder) containers.get(0)).getChildContainers().size() > 0) {
                        ArrayList nestedChildren = ((MethodBuilder) ((MethodBuilder) containers.get(0)).getChildContainers().get(0)).getChildContainers();
                        if (nestedChildren.size() == 0) {
                            throw new IllegalStateException("No child escher containers at the point that should hold the patriach data, and one container per top level shape!");
                        }
                        MethodBuilder.ChildIterator iterator = ((MethodBuilder) nestedChildren.get(0)).childIterator();
                        SubscriptionBinding patriarchRecord = null;
                        while (iterator.hasNext()) {
                            EscherItem record = (EscherItem) iterator.next();
                            if (record instanceof SubscriptionBinding) {
                                patriarchRecord = (SubscriptionBinding) record;
                                break;
                            }
                        }

                        if (patriarchRecord != null) {
                            // Store the enclosing range info
                            SectionList sectionList = documentRecord.sectionList;
                            sectionList.endIndex = patriarchRecord.x1;
                            sectionList.maxRange = patriarchRecord.y1;
                            sectionList.maxLevel = patriarchRecord.x2;
                            sectionList.bottom = patriarchRecord.y2;
                        }
                        for (int i1 = 1; i1 < nestedChildren.size(); i1++) {
                            MethodBuilder container = (MethodBuilder) nestedChildren.get(i1);
                            // ShapeFactory may return null for a container, which is then skipped.
                            // Each range that is built is associated with its container and given
                            // the root list as owner; ShapeRun conversion later reaches the
                            // workbook through that list.
                            StyledRange range = ShapeFactory.createShape(model, documentRecord.shapeToObject, container, null);
                            if (range != null) {
                                documentRecord.associate(container, range);

                                // Give the shape a link back to its owner
                                SectionList owner = documentRecord.sectionList;
                                range.list = owner;
                                owner.children.add(range);
                            }
                        }
                        start = 1;
                    } else {
                        start = 0;
                    }

                    // Starting from index 1 skips the container whose nested children were handled
                    // above; otherwise every top-level container becomes a shape.
                    for (int i1 = start; i1 < containers.size(); i1++) {
                        MethodBuilder container = (MethodBuilder) containers.get(i1);
                        StyledRange range = ShapeFactory.createShape(model, documentRecord.shapeToObject, container, null);
                        if (range != null) {
                            documentRecord.associate(container, range);

                            // Give the shape a link back to its owner
                            SectionList owner = documentRecord.sectionList;
                            range.list = owner;
                            owner.children.add(range);
                        }
                    }
                    // Cluster data is replaced with an empty array once all shapes are built from
                    // the aggregate.
                    documentRecord.drawingManager.groupData.clusters = new GroupDataRecord.Cluster[0];
                }
            }

            if (topSection != null) {
                // Each top-level range is converted with no parent, section or parent bounds, so
                // its bounds come from its cell anchor. The workbook's load monitor is checked
                // before each shape.
                for (StyledRange styled : (ArrayList<StyledRange>) topSection.children) {
                    if (((DocumentModel) this.workbook).loadMonitor.cancelled) {
                        throw new CancelledException();
                    }

                    convertShape(c, null, null, styled, null);
                }

                // Empties and detaches the root list once the shapes are converted, so the ranges
                // and the sheet source can be released.
                topSection.children.clear();
                topSection.children = null;
                topSection.source = null;
            }

            // Releasing the records ends record access for this sheet; any processRecords call
            // made after this returns at once.
            this.records = null;
        } else if (state == 1) {
            if (((DocumentModel) this.workbook).loadMonitor.cancelled) {
                throw new CancelledException();
            }

            SheetRecords records = this.records;
            int index;
            ChartShape chart;
            // A chart sheet is read only when its sheet kind is 32 and a record with sid 4098
            // exists. The records from there up to the first EndRecord form the chart; without
            // them chart is null and the converter is given null.
            if (records.sheetKind == 32 && (index = records.findRecord((short) 4098)) >= 0) {
                ArrayList<BiffRecord> list = new ArrayList<>();
                ArrayList pool = records.records;
                for (RecordBase record = (RecordBase) pool.get(index); !(record instanceof EndRecord); record = (RecordBase) pool.get(index)) {
                    list.add((BiffRecord) record);
                    index++;
                }
                chart = new ChartShape(null, null, null, null);
                ChartShape.readRecords(list, chart);
            } else {
                chart = null;
            }

            ChartFrame frame = new ChartFrame();
            Chart shapeInstance = ChartConverter.INSTANCE.convert(this, chart);
            if (shapeInstance != null) {
                ChartRenderer geom;
                if (shapeInstance instanceof AxisChart) {
                    geom = ((AxisChart) shapeInstance).renderer;
                } else if (shapeInstance instanceof RadialChart) {
                    geom = ((RadialChart) shapeInstance).renderer;
                } else {
                    geom = null;
                }
                // Only the border is applied here; unlike embedded charts in convertShape, no
                // background fill is set on the renderer.
                if (geom != null && !chart.hasFlag) {
                    geom.border = chart.buildBorder();
                }
                frame.chart = shapeInstance;
                // The single chart frame is added to the sheet with no bounds, since bounds are
                // computed only for type 0 sheets.
                this.shapes.add(frame);
            }
        }
    }
}
