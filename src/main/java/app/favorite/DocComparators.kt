package app.favorite

import docmodel.DocItem

/** Recent tab order: the most recently opened document first. */
class RecentComparator : Comparator<DocItem> {
    override fun compare(a: DocItem, b: DocItem): Int = b.docEntity.recentTime.compareTo(a.docEntity.recentTime)
}

/** Other lists: by row title, ignoring case. */
class NameComparator : Comparator<DocItem> {
    override fun compare(a: DocItem, b: DocItem): Int = a.title.toString().compareTo(b.title.toString(), ignoreCase = true)
}
