/*
 * Built the same way as a chained request: newRequest, then setters that return the instance.
 * MediaCenterNetManager.uploadFile reads all three fields, and mType must be the name of an
 * UploadType constant, such as COMMON_FILE.
 */
package com.selnotro.atwork.api.sdk.net.model;

/** What to upload to the media center: the file, its kind and the message id it reports under. */
public class UploadFileParamsMaker {

    public String mType;

    public String mMsgId;

    public String mFilePath;

    public static UploadFileParamsMaker newRequest() {
        return new UploadFileParamsMaker();
    }

    public UploadFileParamsMaker setType(String type) {
        mType = type;
        return this;
    }

    public UploadFileParamsMaker setMsgId(String msgId) {
        mMsgId = msgId;
        return this;
    }

    public UploadFileParamsMaker setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }
}
