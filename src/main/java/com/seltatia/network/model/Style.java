/*
 * Read-only model that Gson fills from JSON by the annotated names. It has no setters, so values
 * come only from parsing.
 */
package com.seltatia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * An art style the server can render: its model id, the artwork name shown and its preview image.
 */
public class Style {
    @SerializedName("model")
    private String model;

    @SerializedName("artwork")
    private String artwork;

    /**
     * Sent by the server as image_url.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public String getModel() {
        return model;
    }

    public String getArtwork() {
        return artwork;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
