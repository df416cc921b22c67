/*
 * Abstract data-binding base that keeps the toolbar from its layout and holds a
 * PairingFragmentCallbacks variable whose setter subclasses implement; the app bar, frame and
 * image views passed to the constructor are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.ui.pairing.PairingFragmentCallbacks;

public abstract class AppBarBindingBase extends ViewDataBinding {
  public static final int NO_ID = 0;
  public final Toolbar toolbar;
  /**
   * Public and not final, so a subclass setter can assign it directly before requesting a rebind.
   */
  public PairingFragmentCallbacks callbacks;

  public AppBarBindingBase(final Object o, final View view, final int n, final AppBarLayout appBarLayout, final FrameLayout frameLayout, final ImageView imageView, final Toolbar toolbar) {
    super(o, view, n);
    this.toolbar = toolbar;
  }

  public abstract void setCallbacks(final PairingFragmentCallbacks callbacks);
}
