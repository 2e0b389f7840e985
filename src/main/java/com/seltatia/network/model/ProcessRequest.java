/*
 * JSON request body that Gson serialises into two string fields.
 */
package com.seltatia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /process: the upload id and the style model to render it with.
 */
public class ProcessRequest {
    @SerializedName("id")
    private final String id;

    /**
     * The Java field is named styleId, but it is sent as "style".
     */
    @SerializedName("style")
    private final String styleId;

    public ProcessRequest(String id, String styleId) {
        this.id = id;
        this.styleId = styleId;
    }
}
