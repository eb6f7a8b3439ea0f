package font;

import binary.ByteReader;
import binary.RecordStream;

import cellref.SharedFormulaRef;

import core.CellBase;
import core.CellRecord;
import core.ColumnRecord;
import core.FormulaRecord;
import core.Logger2;
import core.RowRecord;
import core.SheetRecord;
import core.StringUtil;
import core.TableRecord;

import document.Glyph;
import document.ObjectTable;
import document.TableDirectory;

import gsub.FeatureComparator;
import gsub.FontProgram;
import gsub.GlyphSource;
import gsub.GsubTable;
import gsub.ScriptTables;

import mathutil.MiscMath;

import sheet.RecordOrder;
import sheet.SheetData;

import strings.BytesStrings;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/**
 * Maps code points to glyphs through the single substitutions of a GSUB table. Depending on the
 * constructor used, an instance instead caches values per {@link FontPhase}, holds the object
 * tables read from a document, or collects the row block records of a sheet.
 */
public final class GlyphSubstitution implements FontProgram
{
    // the contents of these fields depend on the constructor that was used
    public Object source;
    public Object tables;
    public Object features;

    /**
     * Used for per-phase caching: tables and features become caches keyed by FontPhase, and source
     * is the context handed to the functions of computeCached.
     */
    public GlyphSubstitution(final FontContext numberOfGlyphs)
    {
        this.tables = new EnumMap<>(FontPhase.class);
        this.features = new EnumMap<>(FontPhase.class);
        this.source = numberOfGlyphs;
    }

    /**
     * Constructor.
     *
     * @param sourceMap The glyph source.
     * @param table The GSUB table data.
     * @param fallbackFeatures The features to apply, or null to apply all of them.
     */
    public GlyphSubstitution(GlyphSource sourceMap, GsubTable table, List<String> fallbackFeatures)
    {
        source = sourceMap;
        tables = table;
        features = fallbackFeatures;
    }

    /**
     * Reads the glyph names and the two object tables from the given data.
     *
     * @param data The entire data stream.
     * @param tables The directory holding the offsets and lengths of the tables.
     */
    public GlyphSubstitution(byte[] data, TableDirectory tables)
    {
        // Defaults keep every field non-null when the directory has no entry for a table.
        source = new ObjectTable(4);
        this.tables = new ObjectTable(0);
        features = new String[0];

        int offset = tables.objects.offset(21);
        int length = tables.objects.length(21);
        if (offset != 0 && length != 0)
        {
            // The block must start with the short -1; any other value is rejected before anything
            // else is read.
            if (ByteReader.readShort(offset, data) != -1)
            {
                throw new UnsupportedOperationException("Non-extended character Pascal strings are not supported right now. Please, contact POI developers for update.");
            }

            // Clamps the declared length to the bytes actually present after the offset.
            int available = Math.min(length, data.length - offset);
            offset += 2;
            int count = ByteReader.readInt(offset, data);
            // Each name needs at least its two-byte length prefix, and the marker plus count take
            // six bytes. For example, available = 26 allows at most (26 - 6) / 2 = 10 names. This
            // also bounds the array allocated below.
            if (count < 0 || count > (available - 6) / 2)
            {
                throw new IllegalArgumentException(StringUtil.concat("Invalid number of glyph names: ", count));
            }
            int position = offset + 4;
            String[] unicodesStr = new String[count];

            for (int i = 0; i < count; i++)
            {
                short glyphNameLen = ByteReader.readShort(position, data);
                position += 2;
                String glyphName = BytesStrings.readString(position, glyphNameLen, data);
                // The length counts two-byte units, so the position advances by twice the length.
                position += glyphNameLen * 2;
                unicodesStr[i] = glyphName;
            }

            features = unicodesStr;
        }

        int glyphOffset = tables.objects.offset(22);
        int glyphLength = tables.objects.length(22);
        if (glyphOffset != 0 && glyphLength != 0)
        {
            source = new ObjectTable(glyphOffset, glyphLength, 4, data);
        }

        int tableOffset = tables.objects.offset(23);
        int tableLength = tables.objects.length(23);
        if (tableOffset != 0 && tableLength != 0)
        {
            this.tables = new ObjectTable(tableOffset, tableLength, 0, data);
        }
    }

    /**
     * Collects the records of a sheet's row block until a record ends the block.
     */
    public GlyphSubstitution(RecordStream _this)
    {
        // Initialize collection members
        List continueRecords = new ArrayList<>();
        ArrayList cellValues = new ArrayList<>();
        ArrayList sharedFormulaRecords = new ArrayList<>();

        ArrayList temp_column = new ArrayList<>();
        ArrayList temp_row = new ArrayList<>();
        ArrayList temp_tbl = new ArrayList<>();
        SheetRecord last_ee = null;
        do
        {
            // Only peeks, so a record that ends the block stays in the stream for the caller.
            int sid = _this.peekType();
            // Reaching this record type inside the row block is an error.
            if (sid == 10)
            {
                throw new RuntimeException("Found EOFRecord before WindowTwoRecord was encountered");
            }
            // these records end the row block
            boolean vs = sid == 61 || sid == 93 || sid == 128 || sid == 176 || sid == 434 || sid == 438
                    || sid == 574 || sid == 236 || sid == 237 || RecordOrder.isEndOfRowBlock(sid);
            if (!vs)
            {
                if(!_this.hasNext())
                {
                    throw new RuntimeException("Failed to find end of row/cell records");
                }
                SheetRecord ee = _this.next();
                switch (ee.getSid())
                {
                case 229:
                    temp_tbl.add(ee);
                    break;
                case 545:
                    temp_column.add(ee);
                    break;
                case 566:
                    temp_row.add(ee);
                    break;
                // This record must directly follow a formula record. Its reference takes that
                // formula's row and column.
                case 1212:
                    if (!(last_ee instanceof FormulaRecord)) {
                        throw new RuntimeException("Shared formula record should follow a FormulaRecord");
                    }
                    CellBase formula = (FormulaRecord) last_ee;
                    // The cast binds before the mask, so the column is read as an unsigned 16-bit
                    // value. For example, a stored -1 becomes 65535.
                    sharedFormulaRecords.add(new SharedFormulaRef(formula.row, (short) formula.column & 0xffff, false, false));
                    cellValues.add(ee);
                    break;
                default:

                    continueRecords.add(ee);
                }

                // Updated for every record, so a 1212 record after any non-formula record throws.
                last_ee = ee;
            }
            else
            {
                break;
            }

        } while (true);

        CellRecord[] cv = new CellRecord[cellValues.size()];
        SharedFormulaRef[] sf = new SharedFormulaRef[sharedFormulaRecords.size()];
        ColumnRecord[] col = new ColumnRecord[temp_column.size()];
        RowRecord[] row = new RowRecord[temp_row.size()];

        cellValues.toArray(cv);
        sharedFormulaRecords.toArray(sf);
        temp_column.toArray(col);
        temp_row.toArray(row);

        // Holds every record the switch does not sort into a list.
        source = continueRecords;

        // When all four lists are empty, the sheet data gets fresh empty arrays.
        if (MiscMath.total(cv.length, sf.length, col.length, row.length)
                < 1)
        {
            tables = new SheetData(new CellRecord[0],
                    new SharedFormulaRef[0],
                    new ColumnRecord[0],
                    new RowRecord[0]);
        }
        else
        {
            tables = new SheetData(cv, sf, col, row);
        }

        TableRecord[] tableRecords = new TableRecord[temp_tbl.size()];
        features = tableRecords;
        // Filling after the assignment is fine because features refers to the same array.
        temp_tbl.toArray(tableRecords);
    }

    /**
     * Returns the glyphs of the original gid for the provided (possibly substituted) gid.
     * 
     * @param gid GlyphGroup id
     * @return list of glyphs (may be empty)
     */
    @Override
    public final ArrayList<Integer> getAlternateGlyphs(int gid)
    {
        GlyphSource sourceMap = (GlyphSource) source;
        GsubTable table = (GsubTable) tables;

        // The reverse map is filled only by substitute. An unseen gid is logged and mapped to
        // itself.
        Integer originalGID = (Integer) table.reverseSubstitutions.get(gid);
        if (originalGID == null)
        {
            Logger2.warn("Trying to un-substitute a never-before-seen gid: ", gid, "PdfBox-Android");
            originalGID = gid;
        }

        return sourceMap.getGlyphs(originalGID);
    }

    /**
     * Return the GID value from the working GlyphSubstitutionTable for the codePoint argument.
     *
     * @param codePoint the current character unicode code point
     * @return The substituted GID value, or -1 when the glyph source has no glyph for the code point.
     */
    @Override
    public final int substitute(int codePoint)
    {
        // get GID
        int gid = ((GlyphSource) source).getGlyphId(codePoint);

        // find the script of the code point and its script tags
        if (codePoint < 0 || codePoint > 1114111)
        {
            throw new IllegalArgumentException(StringUtil.concat("Invalid codepoint: ", codePoint));
        }
        if (codePoint < 0 || codePoint > 1114111)
        {
            throw new IllegalArgumentException(StringUtil.concat("Invalid codepoint: ", codePoint));
        }
        String script;
        // Type 0 is Character.UNASSIGNED, and such code points get the "Unknown" script.
        if (Character.getType(codePoint) == 0)
        {
            script = "Unknown";
        }
        else
        {
            int found = Arrays.binarySearch(ScriptTables.rangeStarts, codePoint);
            // On a miss, binarySearch returns -(insertion point) - 1, so -found - 2 is the range
            // starting below the code point. For example, with starts {0, 65, 91} and code point
            // 70, found = -3 and rangeIndex = 1.
            int rangeIndex = found < 0 ? -found - 2 : found;
            script = ScriptTables.rangeScripts[rangeIndex];
        }
        String[] scriptTags = (String[]) ScriptTables.tagsByScript.get(script);

        GsubTable table = (GsubTable) tables;
        List<String> enabledFeatures = (List<String>) features;

        // short-circuits
        if (gid == -1)
        {
            return -1;
        }

        // Results are cached per gid, so later calls return the first result even if the enabled
        // features change.
        Integer ligature = (Integer) table.substitutions.get(gid);
        if (ligature != null)
        {
            return ligature;
        }

        // search through all the script tags until we find one that works
        String scriptTag;
        // For Inherited, or for DFLT when the table lacks it, the table's first script is used and
        // remembered. Next() throws NoSuchElementException if the table has no scripts.
        if (scriptTags.length == 1 && ("Inherited".equals(scriptTags[0])
                || "DFLT".equals(scriptTags[0]) && !table.scripts.containsKey(scriptTags[0])))
        {
            if (table.defaultLanguage == null)
            {
                table.defaultLanguage = (String) table.scripts.keySet().iterator().next();
            }
            scriptTag = table.defaultLanguage;
        }
        else
        {
            // If no tag matches, the first tag is kept. Its missing script entry then yields no
            // features, and the gid is returned unchanged.
            scriptTag = scriptTags[0];
            for (String candidate : scriptTags)
            {
                if (table.scripts.containsKey(candidate))
                {
                    table.defaultLanguage = candidate;
                    scriptTag = candidate;
                    break;
                }
            }
        }

        GsubTable.ScriptEntry scriptTable = (GsubTable.ScriptEntry) table.scripts.get(scriptTag);
        Collection<GsubTable.LookupIndex> indices = Collections.emptyList();
        if (scriptTable != null)
        {
            if (scriptTable.defaultIndex == null)
            {
                indices = scriptTable.langIndices.values();
            }
            else
            {
                // Copies the values because the values view of a map does not support add.
                indices = new ArrayList<GsubTable.LookupIndex>(scriptTable.langIndices.values());
                indices.add(scriptTable.defaultIndex);
            }
        }
        List<GsubTable.FeatureRecord> scriptFeatures = Collections.emptyList();
        if (!indices.isEmpty())
        {
            scriptFeatures = new ArrayList<GsubTable.FeatureRecord>();
            for (GsubTable.LookupIndex index : indices)
            {
                // 0xffff marks the absence of a required feature. Indices past the feature records
                // are skipped.
                if (index.requiredIndex != 0xffff &&
                        index.requiredIndex < table.featureRecords.length)
                {
                    // The required feature is added whether or not it is enabled.
                    scriptFeatures.add(table.featureRecords[index.requiredIndex]);
                }
                for (int i : index.indices)
                {
                    // without enabled features every feature is applied
                    if (i < table.featureRecords.length && (enabledFeatures == null || enabledFeatures.contains(table.featureRecords[i].tag)))
                    {
                        scriptFeatures.add(table.featureRecords[i]);
                    }
                }
            }

            // if vrt2 feature is present then vert should be skipped
            boolean vrt2present = scriptFeatures.stream().anyMatch(x -> x.tag.equals("vrt2"));
            if (vrt2present)
            {
                Iterator<GsubTable.FeatureRecord> it = scriptFeatures.iterator();
                while (it.hasNext())
                {
                    GsubTable.FeatureRecord fr = it.next();
                    if (fr.tag.equals("vert"))
                    {
                        it.remove();
                    }
                }
            }

            // Sorting follows the order of the enabled features; without that list, the script
            // order is kept.
            if (enabledFeatures != null && scriptFeatures.size() > 1)
            {
                Collections.sort(scriptFeatures, new FeatureComparator(enabledFeatures));
            }
        }

        int sgid = gid;

        // apply each feature to the sgid
        for (GsubTable.FeatureRecord feature : scriptFeatures)
        {
            // look-up the index to the lookup table, this is the gid replacement
            GsubTable.LookupTable lookupTable;

            // Lookups run in sequence, each on the output of the previous one, so their order
            // changes the result.
            for (int lookupIdx : feature.lookups.indices)
            {
                lookupTable = table.lookupTables[lookupIdx];
                // Only lookup type 1 (single substitution) is applied; other types are logged and
                // skipped.
                if (lookupTable.lookupType == 1)
                {

                    // use the first subtable which works.
                    for (GsubTable.SubtableMapping lookup : lookupTable.subtables)
                    {

                        // Only the first subtable whose coverage contains the glyph is applied.
                        int index = lookup.coverage.indexOf(sgid);
                        if (index >= 0)
                        {
                            sgid = lookup.apply(sgid, index);
                            break;
                        }
                    }
                }
                else
                {
                    Log.d("PdfBox-Android", "Skipping GSUB feature '" + feature.tag +
                            "' because it requires unsupported lookup table type " + lookupTable.lookupType);
                }
            }
        }

        // When two gids end at the same sgid, the reverse map keeps the last one.
        table.substitutions.put(gid, sgid);
        table.reverseSubstitutions.put(sgid, gid);

        return sgid;
    }

    /**
     * Returns the index of the given glyph among the glyphs of the source table, or -1.
     */
    public final int indexOfGlyph(Glyph glyph)
    {
        ArrayList glyphs = ((ObjectTable) source).glyphs;
        // Yields -1 when the list is null or empty. Matching uses equals.
        return Arrays.asList(glyphs != null && !glyphs.isEmpty()
                ? (Glyph[]) glyphs.toArray(new Glyph[glyphs.size()])
                : new Glyph[0]).indexOf(glyph);
    }

    /**
     * Computes a value for the phase, caching it in the given map when the phase is cacheable.
     */
    public final Integer computeCached(FontPhase phase, EnumMap<FontPhase, Integer> cache, Function<FontContext, Integer> function)
    {
        Integer computed;
        // Phases that are not cacheable are recomputed on every call.
        if (!phase.isCacheable())
        {
            return computed = function.apply((FontContext) source);
        }
        else if ((computed = cache.get(phase)) == null)
        {
            computed = function.apply((FontContext) source);
            cache.put(phase, computed);
            return computed;
        }
        return computed;
    }
    
}
