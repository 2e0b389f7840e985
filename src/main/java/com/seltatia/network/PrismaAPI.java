/*
 * Retrofit interface to the server: it reads the app config and an upload's status, uploads a
 * JPEG, starts processing of an upload with a style, and fetches styles by code. Methods are
 * synchronous and return the parsed body.
 */
package com.seltatia.network;

import com.seltatia.data.AppSettings;
import com.seltatia.network.model.CodesObject;
import com.seltatia.network.model.ProcessRequest;
import com.seltatia.network.model.StylesResponse;
import com.seltatia.network.model.UploadResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedInput;

public interface PrismaAPI {

    @GET("/config")
    AppSettings getConfig();

    @GET("/status/{id}")
    UploadResponse status(@Path("id") String id);

    /**
     * The body is the raw image bytes; the header carries the HMAC signature that
     * ImageUploadRequest computes over those same bytes.
     */
    @POST("/upload/image")
    UploadResponse upload(@Body TypedInput image, @Header("prisma-image-sign") String imageSign);

    @POST("/process")
    UploadResponse process(@Body ProcessRequest request);

    @POST("/styles")
    StylesResponse getStyles(@Body CodesObject codes);

}
