/*
 * Builds an image request from an ImageConfig and either starts it into a display target or blocks
 * until the downloaded file is ready. load copies the config's placeholder, disk cache strategy,
 * animation switch, crop and corner rounding onto a request builder, then hands the request to
 * config.target or, failing that, config.imageView. loadFile builds a file download request, posts
 * the start of that request onto the engine's main-thread handler and waits on a future for the
 * result. Both methods are static and do nothing when the context is not alive or the url is null.
 */
package app.imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestFutureTarget;
import com.dratetia.support.climageloader.CacheStrategy;
import com.dratetia.support.climageloader.DefaultLoadEngine;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.RoundCornerTransformation;

import app.transition.NoTransition;

import g3.LoadTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import l2.ImageEngine;
import l2.ImageRequestBuilder;
import l2.LoadIntoTargetTask;

import transform.ImageTransformation;

import bitmaps.CropTransformation;

import z2.WrapperTransformation;

public class ImageLoader {
    public ImageLoadEngine loader = new DefaultLoadEngine();

    public static class SingletonHolder {
        public static final ImageLoader instance = new ImageLoader();
    }

    private ImageLoader() {
    }

    public static void load(Context context, ImageConfig config) {
        boolean available = DefaultLoadEngine.isContextAlive(context);
        if (available && config.url != null) {
            ImageRequestBuilder request = ImageEngine.with(context).load(config.url);
            Drawable placeholder = config.placeholder;
            if (placeholder != null) {
                request.placeholder = placeholder;
            }
            CacheStrategy cacheStrategy = config.cacheStrategy;
            if (cacheStrategy != null) {
                // Each config strategy maps to the Glide DiskCacheStrategy of the same name; the
                // default branch leaves the builder's own setting in place.
                switch (cacheStrategy) {
                    case ALL:
                        request.diskCacheStrategy = DiskCacheStrategy.ALL;
                        break;
                    case NONE:
                        request.diskCacheStrategy = DiskCacheStrategy.NONE;
                        break;
                    case RESULT:
                        request.diskCacheStrategy = DiskCacheStrategy.RESULT;
                        break;
                    case SOURCE:
                        request.diskCacheStrategy = DiskCacheStrategy.SOURCE;
                        break;
                    default:
                        break;
                }
            }
            // With animate off, the no-op transition factory replaces whatever transition the
            // builder would use, so the image appears at once.
            if (!config.animate) {
                request.setTransitionFactory(NoTransition.NO_OP_FACTORY);
            }
            // The list keeps crop ahead of rounding, and the wrapped array keeps that order, so
            // crop plus roundRadius 8 gives [crop, round(8)].
            List<Object> transformations = new ArrayList<>();
            if (config.crop) {
                transformations.add(new CropTransformation(context));
            }
            int roundRadius = config.roundRadius;
            // A radius of 0 or below adds no rounding step.
            if (roundRadius > 0) {
                transformations.add(new RoundCornerTransformation(context, roundRadius, 0, config.cornerType));
            }
            if (!transformations.isEmpty()) {
                int size = transformations.size();
                WrapperTransformation[] wrapped = new WrapperTransformation[size];
                for (int i = 0; i < size; i++) {
                    // Every transformation is wrapped with the engine's shared bitmap pool; each
                    // entry must be an ImageTransformation or the cast throws.
                    wrapped[i] = new WrapperTransformation(ImageEngine.get(context).bitmapPool,
                            (ImageTransformation) transformations.get(i));
                }
                request.transform(wrapped);
            }
            // config.target takes priority over config.imageView; when both are null the request
            // is built but never started.
            LoadTarget target = config.target;
            if (target != null) {
                request.intoTarget(target);
            } else {
                ImageView imageView = config.imageView;
                if (imageView != null) {
                    request.intoView(imageView);
                }
            }
        }
    }

    // Blocks until the source file is available; returns null on the main thread or on failure
    public static File loadFile(Context context, ImageConfig config) {
        boolean available = DefaultLoadEngine.isContextAlive(context) && config.url != null;
        File file = null;
        // The load is posted to the main handler and then awaited with get(), so calling this on
        // the main thread would block the very thread that must run it; that case returns null
        // instead.
        if (available && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                com.bumptech.glide.b_2 builder = ImageEngine.with(context).load(config.url).asFile().downloadRequest();
                Handler handler = builder.c.mainHandler;
                RequestFutureTarget futureTarget = new RequestFutureTarget<>(handler, Integer.MIN_VALUE,
                        Integer.MIN_VALUE);
                // LoadIntoTargetTask starts the request on the handler's thread while this thread
                // waits in get().
                handler.post(new LoadIntoTargetTask(builder, futureTarget));
                file = (File) futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
