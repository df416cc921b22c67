package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import f.d.a.h;
import f.d.a.m.m_2;

/**
 * Request manager that creates {@link AppRequestBuilder} requests and wraps default options in
 * {@link AppRequestOptions}.
 */
public class AppRequestManager extends h {

    public AppRequestManager(f.d.a.c glide, f.d.a.m.h lifecycle,
                             m_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public f.d.a.g l(Class resourceClass) {
        // Every builder is an AppRequestBuilder, so its overrides apply to all requests from this
        // manager.
        return new AppRequestBuilder<>(f_4, this, resourceClass, g);
    }

    @Override
    public void q(f.d.a.p.e requestOptions) {
        // Options of another class are merged into a fresh AppRequestOptions, so stored defaults
        // are always that type.
        if (requestOptions instanceof AppRequestOptions) {
            super.q(requestOptions);
        } else {
            super.q(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public AppRequestBuilder<Bitmap> m() {
        return (AppRequestBuilder) this.l(Bitmap.class).D_2(h.q);
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) this.l(Drawable.class);
    }
}
