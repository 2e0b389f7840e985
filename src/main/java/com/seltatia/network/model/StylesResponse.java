/*
 * Gson model of the styles list returned by the server.
 */
package com.seltatia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StylesResponse {
    @SerializedName("styles")
    private List<Style> styles;

    /**
     * Null when the response has no "styles" key.
     */
    public List<Style> getStyles() {
        return styles;
    }
}
