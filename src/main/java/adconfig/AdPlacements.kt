package adconfig

/** The ad placements in use (AdConfig2.createPlacements; empty for premium users). */
class AdPlacements {
    @JvmField
    var adUnits: List<AdPlacement> = emptyList()

    /** One placement: its name and the ad units that fill it. */
    class AdPlacement(val name: String, val kind: Int, val format: Int, val units: List<AdUnit>)
}

/** One ad unit of a placement with its expected value. */
class AdUnit(val id: String, val value: Long, val network: Int, val bidding: Boolean, val secondary: Boolean, val flags: Int)
