/*
 * Gson model of an upload's progress that the client polls for. The status drives when resultUrl
 * can be used.
 */
package com.seltatia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server state of an uploaded picture; resultUrl is set once the status is finished.
 */
public class UploadResponse {
    /**
     * The constants are lowercase so that Gson matches the raw status strings; a status not listed
     * here parses as null.
     */
    public enum UploadStatus {
        received, queued, processing, finished, error
    }

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private UploadStatus status;

    /**
     * Null until the status is finished.
     */
    @SerializedName("result_url")
    private String resultUrl;

    public String getId() {
        return id;
    }

    public UploadStatus getUploadStatus() {
        return status;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
