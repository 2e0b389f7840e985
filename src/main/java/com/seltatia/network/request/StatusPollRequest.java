/*
 * Polls /status for an upload until the server reports a finished state. A pending status is
 * turned into NotProcessedException, so NotProcessedRetryPolicy allows up to 50 retries, while a
 * missing response ends retries. Any other status is returned as the result.
 */
package com.seltatia.network.request;

import android.util.Log;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.retrofit.RetrofitBinding;
import com.seltatia.network.NotProcessedException;
import com.seltatia.network.NotProcessedRetryPolicy;
import com.seltatia.network.PrismaAPI;
import com.seltatia.network.model.UploadResponse;

public class StatusPollRequest extends RetrofitBinding {

    /**
     * Not final: pollStatus replaces it with the id the server returns, so a later poll on this
     * instance asks for that id.
     */
    private String uploadId;

    public StatusPollRequest(String uploadId) {
        super(UploadResponse.class, PrismaAPI.class);
        this.setRetryPolicy(new NotProcessedRetryPolicy());
        this.uploadId = uploadId;
    }

    @Override
    public Object loadDataFromNetwork() throws Exception {
        return pollStatus();
    }

    public UploadResponse pollStatus() throws Exception {
        UploadResponse response = ((PrismaAPI) getService()).status(uploadId);
        // A missing response or status throws a plain RetryContext, which NotProcessedRetryPolicy turns
        // into 0 remaining.
        if (response == null || response.getUploadStatus() == null) {
            throw new RetryContext("Upload not found");
        } else {
            Log.i(getClass().getName(), response.getUploadStatus().toString());
            // processing, queued and received count as pending; every other status value is
            // returned to the caller as is.
            switch (response.getUploadStatus()) {
                case processing:
                case queued:
                case received:
                    if (response.getId() != null) {
                        uploadId = response.getId();
                    }
                    throw new NotProcessedException("Not processed yet");
                default:
                    return response;
            }
        }
    }
}
