/*
 * Holds a file message's fields as plain properties added to BaseMsgResBody, whose own members are
 * inherited unchanged; each setter stores its argument as given, with no checks.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class FileMsgReqBody extends BaseMsgResBody{
   private String File;
   private String FileType;
   private String FileName;
   /**
    * FileSize is kept as a String, so any size arithmetic needs parsing by the caller; Transport
    * and FromMsgId are numeric and default to 0 when never set.
    */
   private String FileSize;
   private int Transport;

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public int getTransport() {
        return Transport;
    }

    public void setTransport(int transport) {
        Transport = transport;
    }

    private long FromMsgId;

    public long getFromMsgId() {
        return FromMsgId;
    }

    public void setFromMsgId(long fromMsgId) {
        FromMsgId = fromMsgId;
    }
}
