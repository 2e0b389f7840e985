/*
 * Starts server processing of an already uploaded image with a chosen style, which is the second
 * step of ImageUploadRequest on its own. It is created with NoRetryPolicy and posts progress 35
 * before and 50 after the /process call to the default EventBus.
 */
package com.seltatia.network.request;

import com.rentarex.service.core.model.retrofit.RetrofitBinding;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.seltatia.network.NoRetryPolicy;
import com.seltatia.network.PrismaAPI;
import com.seltatia.network.model.ProcessRequest;
import com.seltatia.network.model.UploadResponse;

import org.greenrobot.eventbus.EventBus;

public class ProcessUploadRequest extends RetrofitBinding {

    private final String uploadId;
    private final String styleId;

    public ProcessUploadRequest(String uploadId, String styleId) {
        super(UploadResponse.class, PrismaAPI.class);
        // Set in the constructor, before any request runs, so a failed /process call reports 0
        // retries.
        this.setRetryPolicy(new NoRetryPolicy());
        this.styleId = styleId;
        this.uploadId = uploadId;
    }

    @Override
    public Object loadDataFromNetwork() throws Exception {
        return processUpload();
    }

    public UploadResponse processUpload() throws Exception {
        EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 35));
        UploadResponse response = ((PrismaAPI) getService()).process(new ProcessRequest(uploadId, styleId));
        // Posted once the call returns, whether or not the response is null; an exception from
        // process skips it.
        EventBus.getDefault().post(new BusEvent(EventType.INTERMEDIATE_PROGRESS, 50));
        return response;
    }
}
