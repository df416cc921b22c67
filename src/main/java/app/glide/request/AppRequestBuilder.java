/*
 * Extends Glide's request builder so that every chained option call returns this type, letting app
 * steps such as withAppVersionSignature, dontTransition and loadUrl follow any built-in option in
 * one chain. Most overrides only call the parent and cast its result. The cast holds because
 * Glide's option methods return the builder itself or a clone of it, and a clone keeps this class.
 * withAppVersionSignature keys cached images by app version and night mode, using a version key
 * that all builders share.
 */
package app.glide.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import android.graphics.Bitmap;

/**
 * Request builder whose chained option methods return this type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // App version keys by package name, shared by all builders
    private static final ConcurrentMap<String, Key> VERSION_KEYS = new ConcurrentHashMap<>();
    /**
     * Kept to read the package name, the package info and the current configuration in
     * withAppVersionSignature.
     */
    private final Context context;

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
        this.context = context;
    }

    /**
     * The flag, whatever its name, tells Glide whether to skip the memory cache.
     */
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(final boolean isTransitionEnabled) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(isTransitionEnabled);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Replaces any transition set earlier with Glide's no-transition option.
     */
    public AppRequestBuilder<TranscodeType> dontTransition() {
        RequestBuilder<TranscodeType> dontTransition = this.transition(GenericTransitionOptions.<TranscodeType>withNoTransition());
        // The image shows at once, with no fade or other animation, and keeps its transformations.
        return (AppRequestBuilder<TranscodeType>) dontTransition;
    }

    // Sets the model and adds a signature built from the app version and the night mode.
    public AppRequestBuilder<TranscodeType> withAppVersionSignature(Integer signature) {
        // The argument becomes the model, so despite its name it is what Glide loads, not part of
        // the signature.
        load(signature);
        Context context = this.context;
        ConcurrentMap<String, Key> versionKeys = VERSION_KEYS;
        String packageName = context.getPackageName();
        // The version key is worked out once per package name and then reused. If two threads work
        // it out at once, putIfAbsent keeps the first stored key and both use that one, so every
        // builder signs with the same version.
        Key versionKey = versionKeys.get(packageName);
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                packageInfo = null;
            }
            // When the package can't be found, a random UUID is used as the version. It is stored
            // like any other key, so it stays fixed until the process ends.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            Key newKey = new ObjectKey(version);
            versionKey = versionKeys.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }

        // Only the night-mode bits of uiMode are kept, so switching between day and night gives a
        // different signature and a separately cached image, while other uiMode changes don't.
        // Example: with versionCode 12 in night mode the signature is the list [UI_MODE_NIGHT_YES,
        // key for "12"], which differs from the day list and so misses the day cache entry.
        int conf = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Key resourceSignature = new ObjectKey(Arrays.asList(conf, versionKey));
        // apply merges these options into the builder, replacing any signature set before.
        return (AppRequestBuilder<TranscodeType>) apply(
                new RequestOptions().signature(resourceSignature));
    }

    /**
     * Loads a URL string through the parent's load(String), not through load(Object) above.
     */
    public AppRequestBuilder<TranscodeType> loadUrl(String url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }
}
