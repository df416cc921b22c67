package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

import app.feature.FeatureItem;
import app.feature.ViewExtensionsKt;
import app.setup.feature.FeatureSetupViewModel;
import androidx.databinding.DataBindingComponent;

/**
 * Binds one carousel page: icon, title and description from the view model's current feature, plus
 * start and skip cards.
 */
public class CarouselItemBinding
    extends AbstractItemBinding {
  public final FrameLayout rootLayout;
  public final CardView primaryCard;
  public final CardView secondaryCard;
  public final TextView descText;
  public final ImageView iconView;
  public final TextView titleText;
  public PrimaryActionListener primaryListener;
  public SecondaryActionListener secondaryListener;
  public long dirtyFlags;

  public CarouselItemBinding(final DataBindingComponent bindingComponent, final View root) {
    // 6 slots and no extra id map, so every view in the layout is bound.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }

  private CarouselItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
    // 0 observed fields, so onFieldChange always returns false and only setViewModel triggers a
    // rebind.
    super(bindingComponent, root, 0);
    this.dirtyFlags = -1L;
    (this.rootLayout = (FrameLayout)array[0]).setTag((Object)null);
    (this.iconView = (ImageView)array[1]).setTag((Object)null);
    (this.titleText = (TextView)array[2]).setTag((Object)null);
    (this.descText = (TextView)array[3]).setTag((Object)null);
    (this.primaryCard = (CardView)array[4]).setTag((Object)null);
    (this.secondaryCard = (CardView)array[5]).setTag((Object)null);
    root.setTag(R.id.dataBinding, (Object)this);
    synchronized (this) {
      // 0x2 marks the first pass.
      this.dirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(final int n, final Object o, final int n2) {
    return false;
  }

  @Override
  public void setViewModel(final FeatureSetupViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(5);
    this.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Flags: 0x1 view model, 0x2 initial binding.
    final FeatureSetupViewModel viewModel = this.viewModel;
    // 0x3 = view model | initial. Both bits lead to the same full rebind.
    final long changed = dirtyFlags & 0x3L;
    FeatureItem currentFeature = null;
    PrimaryActionListener primaryActionListener = null;
    int iconRes = 0;
    SecondaryActionListener secondaryActionListener;
    int titleRes;
    int descRes;
    if (changed != 0x0L) {
      if (viewModel != null) {
        secondaryActionListener = this.secondaryListener;
        if (secondaryActionListener == null) {
          secondaryActionListener = new SecondaryActionListener();
          this.secondaryListener = secondaryActionListener;
        }
        secondaryActionListener.viewModel = viewModel;
        // The current feature is read once per pass and not observed. A later change shows only
        // after setViewModel is called again.
        currentFeature = viewModel.getCurrentFeature();
        primaryActionListener = this.primaryListener;
        if (primaryActionListener == null) {
          primaryActionListener = new PrimaryActionListener();
          this.primaryListener = primaryActionListener;
        }
        primaryActionListener.viewModel = viewModel;
      }
      else {
        secondaryActionListener = null;
        primaryActionListener = null;
      }
      if (currentFeature != null) {
        iconRes = currentFeature.iconRes;
        titleRes = currentFeature.titleRes;
        descRes = currentFeature.descRes;
      }
      else {
        // Without a feature, icon, title and description ids all stay 0.
        titleRes = 0;
        descRes = 0;
      }
    }
    else {
      secondaryActionListener = null;
      titleRes = 0;
      descRes = 0;
    }
    if (changed != 0x0L) {
      ViewExtensionsKt.loadResourceImage(iconView, iconRes);
      titleText.setText(titleRes);
      descText.setText(descRes);
      // With no view model both listeners are null, which removes click handling from the cards.
      primaryCard.setOnClickListener(primaryActionListener);
      secondaryCard.setOnClickListener(secondaryActionListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  /**
   * Start card handler; viewModel is assigned before the listener is attached.
   */
  public static class PrimaryActionListener implements View.OnClickListener {
    public FeatureSetupViewModel viewModel;

    @Override
    public void onClick(final View view) {
      this.viewModel.onStartClicked(view);
    }
  }

  /**
   * Skip card handler; viewModel is assigned before the listener is attached.
   */
  public static class SecondaryActionListener implements View.OnClickListener {
    public FeatureSetupViewModel viewModel;

    @Override
    public void onClick(final View view) {
      this.viewModel.onSkipClicked(view);
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setViewModel((FeatureSetupViewModel) variable);
            return true;
        }
        return false;
    }
}
