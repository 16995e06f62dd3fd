package vn.bribevio.vOffice.nets;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.bribevio.vOffice.utils.Constance;

/**
 * Builds the Retrofit client for the server the user typed. getClient(url) remembers the address,
 * getClient() reuses the last one given or, when none was given in this process, Constance.url.
 * Replies reach the callbacks on the main thread.
 */
public class BaseAPI {
    private static String baseUrl;
    private static String clientUrl;
    private static Retrofit retrofit;

    public static Retrofit getClient(String url) {
        if (url != null) {
            baseUrl = url.endsWith("/") ? url : url + "/";
        }
        return getClient();
    }

    public static Retrofit getClient() {
        String url = baseUrl != null ? baseUrl : Constance.url;
        if (retrofit == null || !url.equals(clientUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build();
            clientUrl = url;
        }
        return retrofit;
    }
}
