package com.seltatia.network.request;

import com.rentarex.service.core.model.retrofit.RetrofitBinding;
import com.seltatia.data.AppSettings;
import com.seltatia.network.PrismaAPI;

/**
 * Fetches AppSettings with GET /config. loadDataFromNetwork() only delegates to loadConfig, which
 * can also be called directly.
 */
public class ConfigRequest extends RetrofitBinding {

    public ConfigRequest() {
        super(AppSettings.class, PrismaAPI.class);
    }

    @Override
    public Object loadDataFromNetwork() throws Exception {
        return loadConfig();
    }

    public AppSettings loadConfig() throws Exception {
        return ((PrismaAPI) getService()).getConfig();
    }
}
