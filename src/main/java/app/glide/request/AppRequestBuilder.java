package app.glide.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import f.d.a.h;
import f.d.a.l.l_2;
import f.d.a.l.m_2;
import f.d.a.l.r_2;
import f.d.a.l.v.c.k_2;
import f.d.a.l.v.c.p_2;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

/**
 * Request builder whose chained option methods return this type.
 */
public class AppRequestBuilder<TranscodeType> extends f.d.a.g<TranscodeType> implements Cloneable {

    public AppRequestBuilder(f.d.a.c glide, h requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public f.d.a.p.a A(final boolean isTransitionEnabled) {
        return (AppRequestBuilder<TranscodeType>) super.A(isTransitionEnabled);
    }

    @Override
    public f.d.a.g C(f.d.a.p.d requestListener) {
        // A null listener is ignored; others are appended to L, which is created on first use, so
        // earlier listeners are kept.
        if (requestListener != null) {
            if (L == null) {
                L = new ArrayList<>();
            }
            L.add(requestListener);
        }
        return this;
    }

    @Override
    public f.d.a.g D_2(f.d.a.p.a requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.D_2(requestOptions);
    }

    @Override
    public f.d.a.g J(Object model) {
        // Changes this builder in place and returns it; no copy is made.
        K = model;
        N = true;
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    public AppRequestBuilder<TranscodeType> dontTransition() {
        f.d.a.p.a dontTransition = this.y(k_2.a, new p_2());
        // D is set on whatever y returned, and the cast assumes y returned this builder's type.
        dontTransition.D = true;
        return (AppRequestBuilder<TranscodeType>) dontTransition;
    }

    // Sets the model and adds a signature built from the app version and the night mode.
    public AppRequestBuilder<TranscodeType> withAppVersionSignature(Integer signature) {
        K = signature;
        N = true;
        Context context = F;
        int signatureValue = f.d.a.q.a.d;
        ConcurrentMap<String, l_2> versionKeys = f.d.a.q.b.a;
        String packageName = context.getPackageName();
        // The version key is cached per package name in a static map, so the package lookup runs
        // only when the map has no entry.
        l_2 versionKey = f.d.a.q.b.a.get(packageName);
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                packageInfo = null;
            }
            // Without package info a random UUID is used; later calls reuse whatever key the map
            // then holds.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            f.d.a.q.d newKey = new f.d.a.q.d(version);
            // putIfAbsent keeps the key stored first if another thread raced here, so all callers
            // share one key.
            versionKey = f.d.a.q.b.a.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }

        // Only the night-mode bits of uiMode are kept, so switching night mode changes the
        // signature while other uiMode bits do not.
        int conf = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        f.d.a.q.a resourceSignature = new f.d.a.q.a(conf, versionKey);
        return (AppRequestBuilder<TranscodeType>) D_2(
                (f.d.a.p.e) new f.d.a.p.e().u(resourceSignature));
    }

    public AppRequestBuilder<TranscodeType> loadUrl(String url) {
        K = url;
        N = true;
        return this;
    }

    @Override
    public f.d.a.p.a b(f.d.a.p.a options) {
        // Routes to D_2 rather than super.b.
        return (AppRequestBuilder<TranscodeType>) super.D_2(options);
    }

    @Override
    public f.d.a.p.a d_5() {
        // Copies via clone() so the copy stays an AppRequestBuilder.
        return clone();
    }

    @Override
    public f.d.a.p.a e(Class decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(decodeClass);
    }

    @Override
    public f.d.a.p.a f(f.d.a.l.t.k_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @Override
    public f.d.a.p.a g(k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public f.d.a.p.a j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public f.d.a.p.a l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public f.d.a.p.a m() {
        return (AppRequestBuilder<TranscodeType>) super.m();
    }

    @Override
    public f.d.a.p.a q(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.q(width, height);
    }

    @Override
    public f.d.a.p.a r(f.d.a.f_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.r(priority);
    }

    @Override
    public f.d.a.p.a t(m_2 option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.t(option, value);
    }

    @Override
    public f.d.a.p.a u(l_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.u(key);
    }

    @Override
    public f.d.a.p.a v(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.v(enabled);
    }

    @Override
    public f.d.a.p.a w(r_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) x(transformation, true);
    }
}
