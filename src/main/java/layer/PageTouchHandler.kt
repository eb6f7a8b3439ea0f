package layer

/** The open reader's touch layer over its pages (kept in ViewerRegistry.layers while the reader is open). */
class PageTouchHandler
