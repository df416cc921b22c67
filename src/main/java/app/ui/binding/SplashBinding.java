/*
 * Binds a splash layout and plays its entrance animation. On each full binding pass the main image
 * scales from zero to full size while the icon fades in. Nothing is observed and no variables are
 * accepted, so the only trigger is bit 2, set by the constructor and by invalidateAll.
 */
package app.ui.binding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds a layout whose images scale up and fade in when first bound.
 *
 */
public class SplashBinding extends ImageBinding2 {
    /**
     * Inflates the splash fragment layout and returns its binding.
     */
    public static SplashBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.splash_fragment, root, attachToRoot); }

    public long mDirtyFlags = -1;

    public final ConstraintLayout rootLayout;

    public final ImageView iconView;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        // Three tagged slots: 0 is the root, 1 is the image passed to the superclass, and 2 is the
        // icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        mImage.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        iconView = (ImageView) bindings[2];
        iconView.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Bit 2 schedules the animation for the first pass. Each later invalidateAll replays
            // it from scale and alpha zero.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            ImageView imageView = mImage;
            Intrinsics.checkNotNullParameter(imageView, "v");
            // Both axes run together for 500 ms; the overshoot interpolator lets the scale pass
            // 1.0 briefly before it settles.
            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(imageView, View.SCALE_X, new float[]{0.0f, 1.0f});
            ObjectAnimator scaleY =
                    ObjectAnimator.ofFloat(imageView, View.SCALE_Y, new float[]{0.0f, 1.0f});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500);
            set.setInterpolator(new OvershootInterpolator());
            set.playTogether(scaleX, scaleY);
            set.start();

            ImageView imageView1 = iconView;
            Intrinsics.checkNotNullParameter(imageView1, "v");
            // The icon fade starts separately and lasts 400 ms, speeding up toward full opacity.
            // Since both animations start in the same pass, the fade ends 100 ms before the scale.
            ObjectAnimator alpha =
                    ObjectAnimator.ofFloat(imageView1, View.ALPHA, new float[]{0.0f, 1.0f});
            Intrinsics.checkNotNullExpressionValue(alpha, "alpha");
            alpha.setDuration(400);
            alpha.setInterpolator(new AccelerateInterpolator());
            alpha.start();



        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing outside invalidateAll marks this binding dirty.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
