/*
 * Builds the networking objects: one OkHttpClient, the NetworkLoader that wraps it, and the
 * favicon, feed-resolving and XML loaders that each take that NetworkLoader, plus NetworkUtil and
 * FetchImagesScheduler. Every binding is @Singleton, so the loaders in a component share a single
 * NetworkLoader, and through it a single OkHttpClient with its connection settings.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quamelix.simplerssreader.model.FaviconDownloader;
import com.quamelix.simplerssreader.model.FetchImagesScheduler;
import com.quamelix.simplerssreader.model.RssFeedsResolver;
import com.quamelix.simplerssreader.model.XmlLoader;
import com.quamelix.simplerssreader.util.NetworkLoader;
import com.quamelix.simplerssreader.util.NetworkUtil;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unused")
@Module
class NetModule {
    /**
     * This 30-second limit bounds only the connect phase; read and write timeouts keep OkHttp's
     * defaults.
     */
    private final static long CONNECTION_TIMEOUT_SECONDS = 30L;

    @Singleton
    @Provides
    FaviconDownloader provideFaviconDownloader(@NonNull Context context, @NonNull NetworkLoader loader) {
        return new FaviconDownloader(context, loader);
    }

    @Singleton
    @Provides
    FetchImagesScheduler provideFetchImagesScheduler() {
        return new FetchImagesScheduler();
    }

    @Singleton
    @Provides
    NetworkLoader provideNetworkLoader(@NonNull OkHttpClient okHttpClient) {
        return new NetworkLoader(okHttpClient);
    }

    @Singleton
    @Provides
    NetworkUtil provideNetworkUtil(@NonNull Context context) {
        return new NetworkUtil(context);
    }

    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        // addHeader appends a Connection: close header, which asks the server to
                        // end the connection after the response instead of keeping it open for
                        // reuse.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Connection", "close")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    @Singleton
    @Provides
    RssFeedsResolver provideRssFeedsResolver(@NonNull NetworkLoader loader) {
        return new RssFeedsResolver(loader);
    }

    @Singleton
    @Provides
    XmlLoader provideXmlLoader(@NonNull NetworkLoader loader) {
        return new XmlLoader(loader);
    }
}
