/*
 * Retrofit service module that registers PrismaAPI and builds its RestAdapter. The adapter points
 * at the endpoint from a string resource, adds ApiHeaderInterceptor headers to each request and
 * converts bodies with the inherited converter. Requests go through an OkHttp client whose TLS
 * trusts the certificates in a truststore bundled as a raw resource.
 */
package com.seltatia.network;

import android.content.Context;
import android.util.Log;

import com.rentarex.service.core.retrofit.RetrofitModule;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;

public class PrismaSpiceService extends RetrofitModule {

    /**
     * Loads the BKS truststore with the password from resources and builds a TLS socket factory
     * from it; any exception is logged and null is returned instead.
     */
    private SSLSocketFactory createSslSocketFactory(Context context) {
        SSLSocketFactory ssl = null;
        try {
            KeyStore trusted;
            String pass = context.getString(R.string.truststore_password);
            trusted = KeyStore.getInstance("BKS");
            final InputStream in = context.getResources().openRawResource(R.raw.prismatruststore);
            trusted.load(in, pass.toCharArray());

            SSLContext sslCtx = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with the loaded store makes these trust managers accept only chains
            // anchored in its certificates, not the system ones.
            tmf.init(trusted);

            // No key managers are given, so no client certificate is offered; null randomness uses
            // the default source.
            sslCtx.init(null, tmf.getTrustManagers(), null);
            ssl = sslCtx.getSocketFactory();
        } catch (Exception e) {
            Log.e(PrismaSpiceService.class.getName(), "Error creating SSLSocketFactory", e);
        }
        return ssl;
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient client = new OkHttpClient();
        // Each call to createAdapterBuilder() builds a new client and reloads the trust store.
        client.setSslSocketFactory(createSslSocketFactory(PrismaApplication.getAppContext()));
        return client;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the interface that the request classes pass to their superclass and cast
        // getService() to.
        addServiceClass(PrismaAPI.class);
    }

    @Override
    protected String getEndpoint() {
        return getString(R.string.host_address);
    }

    @Override
    protected RestAdapter.Builder createAdapterBuilder() {
        return new RestAdapter.Builder()
                .setEndpoint(getEndpoint())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Prisma"))
                .setRequestInterceptor(new ApiHeaderInterceptor())
                .setClient(new OkClient(createHttpClient()))
                .setConverter(getConverter());
    }
}
