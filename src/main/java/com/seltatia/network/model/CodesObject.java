/*
 * JSON request body that Gson serialises, carrying the list as an array under "codes".
 */
package com.seltatia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST /styles: the promo codes whose styles are asked for as well.
 */
public class CodesObject {
    /**
     * A null list leaves the key out, because Gson skips null fields by default.
     */
    @SerializedName("codes")
    private final List<String> codes;

    public CodesObject(List<String> codes) {
        this.codes = codes;
    }
}
