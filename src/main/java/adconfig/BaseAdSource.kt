package adconfig

/** The ad position base under another name (adunit.BaseAdSource). */
typealias BaseAdSource<T> = adunit.BaseAdSource<T>
