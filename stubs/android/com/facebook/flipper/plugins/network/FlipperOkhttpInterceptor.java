// Stand-in for Flipper's OkHttp interceptor (see NetworkFlipperPlugin): with no Flipper program to
// report to, it passes each request on unchanged.
package com.facebook.flipper.plugins.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class FlipperOkhttpInterceptor implements Interceptor {
    private final NetworkFlipperPlugin plugin;

    public FlipperOkhttpInterceptor(NetworkFlipperPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
