/*
 * Requests style data for a list of style codes via POST /styles and returns the parsed
 * StylesResponse.
 */
package com.seltatia.network.request;

import com.rentarex.service.core.model.retrofit.RetrofitBinding;
import com.seltatia.network.PrismaAPI;
import com.seltatia.network.model.CodesObject;
import com.seltatia.network.model.StylesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StylesRequest extends RetrofitBinding {

    private List<String> styleCodes;

    /**
     * Leaves styleCodes null, so the CodesObject is built with null.
     */
    public StylesRequest() {
        super(StylesResponse.class, PrismaAPI.class);
    }

    public StylesRequest(String... styleCodes) {
        super(StylesResponse.class, PrismaAPI.class);
        // Copies the varargs into a new list, so later changes to the passed array do not affect
        // the request.
        this.styleCodes = new ArrayList<>(Arrays.asList(styleCodes));
    }

    @Override
    public Object loadDataFromNetwork() throws Exception {
        return fetchStyles();
    }

    public StylesResponse fetchStyles() throws Exception {
        return ((PrismaAPI) getService()).getStyles(new CodesObject(styleCodes));
    }
}
