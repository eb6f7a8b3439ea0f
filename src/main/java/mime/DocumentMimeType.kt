package mime

/**
 * The document files the app looks for in MediaStore and stores there, by MIME type and extension
 * (with its dot). The first entry is the fallback type. filetype.Logger2 and StorageFiles'
 * Arithmetic are this enum under other names.
 */
enum class DocumentMimeType(val mimeType: String, val extension: String) {
    PDF("application/pdf", ".pdf"),
    DOC("application/msword", ".doc"),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx"),
    XLS("application/vnd.ms-excel", ".xls"),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx"),
    PPT("application/vnd.ms-powerpoint", ".ppt"),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", ".pptx")
}
