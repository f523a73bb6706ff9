package com.belrofen.chatinput.model;

/**
 * A file picked in the chat input to be sent: its path, name, MIME type, thumbnail and kind.
 */
public class FileItem {
    private final String mFilePath;
    private final String mFileName;
    private final String mMimeType;
    private final String mThumbnailPath;

    public FileItem(String filePath, String fileName, String mimeType, String thumbnailPath) {
        mFilePath = filePath;
        mFileName = fileName;
        mMimeType = mimeType;
        mThumbnailPath = thumbnailPath;
    }

    public Type getType() {
        return Type.File;
    }
}
