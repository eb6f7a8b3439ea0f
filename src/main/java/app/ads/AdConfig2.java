/*
 * Builds the app's fixed list of ad placements from id and value arrays held in h1_2 plus inline
 * ids and values. createPlacements calls AdUnitFactory.buildAdUnits once per placement to turn
 * those inputs into AdUnit lists. It then wraps each list in an AdPlacements.AdPlacement, either
 * directly for the two open-screen entries or through createPlacement. The result pairs TRUE with
 * five placements in the order open_screen_1, open_screen_2, inter, native, banner.
 */
package app.ads;

import androidx.datastore.preferences.protobuf.h1_2;

import adconfig.AdPlacements;
import adconfig.AdUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class AdConfig2 {
    static {
        new AdUnitFactory();
    }

    @NotNull
    public static final Pair<Boolean, List<AdPlacements.AdPlacement>> createPlacements() {
        // Mask 1984 sets bits 0x100 and 0x200 but none of 1, 2, 4 or 8, so ids, values, mainId and
        // mainValue are kept while the secondary arrays are forced to null.
        ArrayList nativeUnits = AdUnitFactory.buildAdUnits(h1_2.L, h1_2.O, "ca-app-pub", 114953L, "0000000000000000", 113094L, null, null, 1984);
        // Mask 1216 leaves bits 0x100 and 0x200 clear, so unlike the other calls the secondary
        // h1_2.M and h1_2.N entries are kept and added with the fifth AdUnit argument set to true.
        ArrayList bannerUnits = AdUnitFactory.buildAdUnits(h1_2.H, h1_2.I, "ca-app-pub", 113125L, "0000000000000000", 113095L, h1_2.M, h1_2.N, 1216);
        String[] interIds = h1_2.J;
        long[] interValues = h1_2.K;
        ArrayList interUnits = AdUnitFactory.buildAdUnits(interIds, interValues, "ca-app-pub", 113124L, "0000000000000000", 113093L, null, null, 1984);
        // Same inputs as interUnits but built as a separate list, so the open-screen and inter
        // placements never share one ArrayList.
        ArrayList openScreenUnits = AdUnitFactory.buildAdUnits(interIds, interValues, "ca-app-pub", 113124L, "0000000000000000", 113093L, null, null, 1984);
        Lazy<HashMap<String, String>> mapHolder = ConfigStore.configMap;
        ArrayList secondOpenScreenUnits = AdUnitFactory.buildAdUnits(null, null, "ca-app-pub-0000000000000000/0000000000", 113127L, "0000000000000000", 113096L, null, null, 1984);
        AdPlacements.AdPlacement adPlacementAdd = new AdPlacements.AdPlacement("open_screen_2", 1, 5, secondOpenScreenUnits);
        Lazy<HashMap<String, String>> mapHolder2 = ConfigStore.configMap;
        AdPlacements.AdPlacement adPlacementAdd2 = new AdPlacements.AdPlacement("open_screen_1", 1, 2, openScreenUnits);
        // createPlacement passes 2 as the second AdPlacement argument, where the two open-screen
        // placements above pass 1 directly.
        AdPlacements.AdPlacement interPlacement = AdUnitFactory.createPlacement("INTER_APP", 2, interUnits);
        AdPlacements.AdPlacement nativePlacement = AdUnitFactory.createPlacement("NATIVE_APP", 3, nativeUnits);
        AdPlacements.AdPlacement bannerPlacement = AdUnitFactory.createPlacement("BANNER_APP", 1, bannerUnits);
        return new Pair<>(Boolean.TRUE, CollectionsKt.listOf(new AdPlacements.AdPlacement[]{adPlacementAdd2, adPlacementAdd, interPlacement, nativePlacement, bannerPlacement}));
    }

    public static final class AdUnitFactory {
        /**
         * Units are appended in a set order: primary ids, then secondary ids, then the main unit,
         * then the extra unit. Mask bits override arguments: 1 nulls ids, 2 nulls values, 4 nulls
         * mainId, 8 zeroes mainValue, and 0x100 and 0x200 null the secondary arrays.
         */
        public static ArrayList buildAdUnits(String[] ids, long[] values, String mainId, long mainValue, String extraId, long extraValue, String[] secondaryIds, long[] secondaryValues, int mask) {
            ids = (mask & 1) != 0 ? null : ids;
            values = (mask & 2) != 0 ? null : values;
            mainId = (mask & 4) != 0 ? null : mainId;
            mainValue = (mask & 8) != 0 ? 0L : mainValue;
            secondaryIds = (mask & 0x100) != 0 ? null : secondaryIds;
            secondaryValues = (mask & 0x200) != 0 ? null : secondaryValues;
            ArrayList units = new ArrayList();
            if (values != null && ids != null) {
                String[] idArray = ids;
                int length = idArray.length;
                int index = 0;
                for (int i = 0; i < length; i++) {
                    String id = idArray[i];
                    int nextIndex = index + 1;
                    // Empty ids are skipped but the index still advances, so each value stays
                    // paired with the id at the same position; values must be at least as long as
                    // ids.
                    if (id.length() > 0) {
                        units.add(new AdUnit(id, values[index], 11, false, false, 3064));
                    }
                    index = nextIndex;
                }
            }
            if (secondaryValues != null && secondaryIds != null) {
                String[] secondaryIdArray = secondaryIds;
                int length2 = secondaryIdArray.length;
                int secondaryIndex = 0;
                for (int i = 0; i < length2; i++) {
                    String secondaryId = secondaryIdArray[i];
                    int nextIndex = secondaryIndex + 1;
                    if (secondaryId.length() > 0) {
                        units.add(new AdUnit(secondaryId, secondaryValues[secondaryIndex], 11, false, true, 3064));
                    }
                    secondaryIndex = nextIndex;
                }
            }
            // The main unit is added only with a non-empty mainId and a nonzero mainValue, so mask
            // bit 4 or 8 always drops it.
            if (!((mainId == null || mainId.length() == 0) || mainValue == 0)) {
                units.add(new AdUnit(mainId, mainValue, 4, false, false, 4088));
            }
            if (!(extraId.length() <= 0 || extraValue == 0)) {
                units.add(new AdUnit(extraId, extraValue, 26, false, false, 4088));
            }
            return units;
        }

        @NotNull
        public static AdPlacements.AdPlacement createPlacement(@NotNull String str, int i, @NotNull ArrayList arrayList) {
            return new AdPlacements.AdPlacement(str, 2, i, arrayList);
        }
    }
}
