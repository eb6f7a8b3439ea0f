package admanager

import adconfig.AdPlacements
import adstate.AdState
import app.ads.AdConfig2

/** Holds the placements of the current subscription state (set by CloudApi). */
object AdManager {
    @JvmField
    var controller: AdController? = null

    /** The unit of [placement] with the highest value, or null when ads are off or none is configured. */
    fun unitFor(placement: String): adconfig.AdUnit? {
        if (!AdState.enabled) return null
        val placements = controller?.placements?.adUnits ?: AdConfig2.createPlacements().second
        return placements.firstOrNull { it.name == placement }?.units?.maxByOrNull { it.value }
    }
}

class AdController(var placements: AdPlacements) {
    fun update(placements: AdPlacements) {
        this.placements = placements
    }
}
