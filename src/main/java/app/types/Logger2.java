/*
 * Gives each supported document format its file extension, with a leading dot, and its MIME type.
 * The two static lookups read these fields from the constant passed in.
 */
package app.types;

/** The document formats a cloud download is published as, with extension and MIME type. */
public enum Logger2 {
    PDF(".pdf", "application/pdf"),
    DOC(".doc", "application/msword"),
    DOCX(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    XLS(".xls", "application/vnd.ms-excel"),
    XLSX(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    PPT(".ppt", "application/vnd.ms-powerpoint"),
    PPTX(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    TXT(".txt", "text/plain");

    private final String ext;
    private final String mime;

    Logger2(String ext, String mime) {
        this.ext = ext;
        this.mime = mime;
    }

    /**
     * Both lookups read a field of [type], so a null argument throws NullPointerException. For
     * example, extension(DOCX) returns ".docx".
     */
    public static String extension(Logger2 type) {
        return type.ext;
    }

    public static String mimeType(Logger2 type) {
        return type.mime;
    }
}
