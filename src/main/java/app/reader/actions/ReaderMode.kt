package app.reader.actions

/** The reader's mode: reading (Main), annotating (Annot), a tool at work on the page (Accept). */
enum class ReaderMode { Main, Annot, Accept }
