package app.glide.request;

import f.d.a.l.l_2;
import f.d.a.l.m_2;
import f.d.a.l.r_2;
import f.d.a.l.t.k_2;

/**
 * Request options whose chained option methods return this type.
 */
public final class AppRequestOptions extends f.d.a.p.e implements Cloneable {
    /**
     * Each override only narrows the result to this type so option chains stay typed; the cast
     * throws ClassCastException if the superclass ever returns a different class.
     */
    @Override
    public f.d.a.p.a A(boolean isTransitionEnabled) {
        return (AppRequestOptions) super.A(isTransitionEnabled);
    }

    public AppRequestOptions apply(f.d.a.p.a<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public f.d.a.p.a b(f.d.a.p.a options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public f.d.a.p.a c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        // Copies through d_5 rather than Object.clone, so clone and d_5 produce the same kind of
        // copy.
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public f.d.a.p.a d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public f.d.a.p.a e(Class decodeClass) {
        return (AppRequestOptions) super.e(decodeClass);
    }

    @Override
    public f.d.a.p.a f(k_2 diskCacheStrategy) {
        return (AppRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public f.d.a.p.a g(f.d.a.l.v.c.k_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public f.d.a.p.a i() {
        // Sets y on this same instance and returns it, without calling the superclass method.
        y = true;
        return this;
    }

    @Override
    public f.d.a.p.a j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public f.d.a.p.a l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public f.d.a.p.a m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public f.d.a.p.a q(int width, int height) {
        return (AppRequestOptions) super.q(width, height);
    }

    @Override
    public f.d.a.p.a r(f.d.a.f_2 priority) {
        return (AppRequestOptions) super.r(priority);
    }

    @Override
    public f.d.a.p.a t(m_2 option, Object value) {
        return (AppRequestOptions) super.t(option, value);
    }

    @Override
    public f.d.a.p.a u(l_2 key) {
        return (AppRequestOptions) super.u(key);
    }

    @Override
    public f.d.a.p.a v(boolean enabled) {
        return (AppRequestOptions) super.v(enabled);
    }

    @Override
    public f.d.a.p.a w(r_2 transformation) {
        // Goes through x with true instead of super.w.
        return (AppRequestOptions) x(transformation, true);
    }
}
