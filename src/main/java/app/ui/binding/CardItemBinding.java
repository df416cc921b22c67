package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Shows the view model's current feature (icon, title and description) and two cards that start or
 * skip it.
 */
public class CardItemBinding extends FrameBinding  {

    public static final android.util.SparseIntArray sViewsWithIds
            = new android.util.SparseIntArray();

    static {
        // flContainer has no binding expression, so its slot 6 goes to the superclass constructor.
        sViewsWithIds.put(com.zalnelia.calvono.R.id.flContainer, 6);
    }
    /**
     * Bit 0x1 means a view model was set; 0x2 means the first bind after construction is pending.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final androidx.cardview.widget.CardView cardFirst;
    @NonNull
    public final androidx.cardview.widget.CardView cardSecond;
    // listeners
    public app.ui.binding.CardItemBinding.SecondClickListener firstListener;
    public app.ui.binding.CardItemBinding.FirstClickListener secondListener;

    public CardItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root
    ) {
        // 7 slots cover indices 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private CardItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[6]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.cardFirst = (androidx.cardview.widget.CardView) bindings[4];
        this.cardFirst.setTag(null);
        this.cardSecond = (androidx.cardview.widget.CardView) bindings[5];
        this.cardSecond.setTag(null);
        root.setTag(com.zalnelia.calvono.R.id.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final app.setup.feature.FeatureSetupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // There are no observed local fields (the count is 0), so no change is ever reported.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelCurrentFeatureDescRes = 0;
        int viewModelCurrentFeatureTitleRes = 0;
        int viewModelCurrentFeatureIconRes = 0;
        app.setup.feature.FeatureSetupViewModel viewModel = mViewModel;
        app.ui.binding.CardItemBinding.SecondClickListener viewModelFirstListener = null;
        app.feature.FeatureItem viewModelCurrentFeature = null;
        app.ui.binding.CardItemBinding.FirstClickListener viewModelSecondListener = null;

        // Listener objects are created once and reused, with only their value replaced on each
        // bind. With a null view model both stay null and the cards' click listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    viewModelFirstListener = (firstListener == null) ? (firstListener = new app.ui.binding.CardItemBinding.SecondClickListener()) : firstListener;
                    viewModelFirstListener.value = viewModel;
                    // read viewModel.currentFeature
                    viewModelCurrentFeature = viewModel.getCurrentFeature();
                    viewModelSecondListener = (secondListener == null) ? (secondListener = new app.ui.binding.CardItemBinding.FirstClickListener()) : secondListener;
                    viewModelSecondListener.value = viewModel;
                }

                // A null current feature binds 0 for the icon, title and description.
                if(viewModelCurrentFeature != null) {
                    // read viewModel.currentFeature.iconRes
                    viewModelCurrentFeatureIconRes = viewModelCurrentFeature.iconRes;
                    // read viewModel.currentFeature.titleRes
                    viewModelCurrentFeatureTitleRes = viewModelCurrentFeature.titleRes;
                    // read viewModel.currentFeature.descRes
                    viewModelCurrentFeatureDescRes = viewModelCurrentFeature.descRes;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconView, viewModelCurrentFeatureIconRes);
            this.titleView.setText(viewModelCurrentFeatureTitleRes);
            this.subtitleView.setText(viewModelCurrentFeatureDescRes);
            // cardFirst runs onStartClicked and cardSecond runs onSkipClicked.
            this.cardFirst.setOnClickListener(viewModelSecondListener);
            this.cardSecond.setOnClickListener(viewModelFirstListener);
        }
    }

    /**
     * value is always set before this listener is installed, because g() installs it only when the
     * view model is non-null.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener{
        public app.setup.feature.FeatureSetupViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStartClicked(arg0);
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        public app.setup.feature.FeatureSetupViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSkipClicked(arg0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setViewModel((app.setup.feature.FeatureSetupViewModel) variable);
            return true;
        }
        return false;
    }
}
