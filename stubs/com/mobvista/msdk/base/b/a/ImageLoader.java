package com.mobvista.msdk.base.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Mobvista SDK's image loader. Loads run one at a time, in the order asked, off the
 * main thread: the URL is read and decoded, and the callback is told on the main thread.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void load(final String url, final ImageLoadListener callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String message;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    message = "cannot decode";
                } catch (Exception e) {
                    message = e.toString();
                }
                final Bitmap loaded = bitmap;
                final String failure = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null)
                            callback.onSuccessLoad(loaded, url);
                        else
                            callback.onFailedLoad(failure, url);
                    }
                });
            }
        });
    }
}
