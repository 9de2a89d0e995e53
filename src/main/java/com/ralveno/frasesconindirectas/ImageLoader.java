/*
 * Process-wide singleton that serves asset photos as BitmapDrawables. A cache hit returns at once.
 * A miss queues a decode on one background thread, caches the result and posts it to the caller's
 * ImageLoadCallback on the main looper, while the call itself returns null.
 */
package com.ralveno.frasesconindirectas;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes the app's asset photos off the main thread and keeps them in a memory cache. */
public final class ImageLoader {
  private static ImageLoader instance;

  private final AssetManager assets;
  private final Resources resources;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * The budget is an eighth of the heap limit in bytes, matching sizeOf. With a 256 MB limit, 32
   * MB holds eight 1000x1000 ARGB_8888 photos of 4,000,000 bytes each.
   */
  private final LruCache<String, BitmapDrawable> cache =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
          return drawable.getBitmap().getByteCount();
        }
      };

  private ImageLoader(Context context) {
    assets = context.getAssets();
    resources = context.getResources();
  }

  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      // Keeps the application context, so no screen is retained. Contexts passed by later callers
      // are ignored.
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached photo at the asset path, or null after starting to decode it; the decoded
   * photo is then cached and handed to the callback on the main thread.
   */
  public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
    BitmapDrawable cached = cache.get(path);
    if (cached != null) {
      return cached;
    }
    // One worker thread decodes in request order. Two calls for the same uncached path each queue
    // a decode, and each callback gets its own drawable.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try (InputStream in = assets.open(path)) {
          final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
          cache.put(path, drawable);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onImageLoaded(drawable);
            }
          });
        } catch (IOException e) {
          // On a read failure the callback is never called, so the view keeps its tag and stays
          // blank.
          e.printStackTrace();
        }
      }
    });
    return null;
  }
}
