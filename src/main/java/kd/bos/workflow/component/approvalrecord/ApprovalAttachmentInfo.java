/*
 * Holds one attachment as plain get/set pairs, with each setter storing its value as given; the
 * URLs are whatever the caller filling the record supplies.
 */
package kd.bos.workflow.component.approvalrecord;

/**
 * An attachment of an approval record with its download and preview URLs.
 */
public class ApprovalAttachmentInfo {

    private String id;

    private String fileName;

    /**
     * A primitive int, so an attachment whose size was never set reports 0.
     */
    private int fileSize;

    private String downloadUrl;

    private String previewUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** Null when the attachment cannot be previewed. */
    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
