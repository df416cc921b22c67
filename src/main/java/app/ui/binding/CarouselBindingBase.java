/*
 * Abstract data-binding base for a screen with a ViewPager2 and a CarouselDotsView, holding a
 * ManualViewModel variable whose setter subclasses implement; of the views handed to the
 * constructor, only the dots and the pager are kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelia.calvono.ui.view.CarouselDotsView;
import com.google.android.material.appbar.AppBarLayout;

import app.landing.ManualViewModel;

public abstract class CarouselBindingBase extends ViewDataBinding {
  public final CarouselDotsView carouselDots;
  public final ViewPager2 viewPager;
  public ManualViewModel viewModel;
  /**
   * Returns whatever was last stored in viewModel, which is null until a setter assigns it.
   */
  public ManualViewModel getViewModel() { return viewModel; }

  public CarouselBindingBase(final Object o, final View view, final int n, final AppBarLayout appBarLayout, final CarouselDotsView carouselDots, final Toolbar toolbar, final ViewPager2 viewPager) {
    super(o, view, n);
    this.carouselDots = carouselDots;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(final ManualViewModel viewModel);
}
