// Stand-in for the host network library's multipart file part (not available here): a file sent
// under its name with a content type.
package com.calbedor.net.core;

public class FilePart {

    private final String fileName;
    private final String filePath;
    private final String contentType;

    public FilePart(String fileName, String filePath, String contentType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentType() {
        return contentType;
    }
}
