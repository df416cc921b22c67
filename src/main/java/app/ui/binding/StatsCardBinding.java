package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.setup.feature.FeatureSetupViewModel;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;

/**
 * Binds FeatureSetupViewModel.currentFeature to an icon, a title and a value text, plus two card
 * clicks. Dirty bits: 0x1 means the model was replaced and 0x2 marks the first bind.
 */
public class StatsCardBinding extends AbstractFrameBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // flContainer fills slot 6 and is passed up to FeatureFrameBinding. The count 7 in the
        // public constructor covers slots 0 to 6.
        sViewsWithIds.put(R.id.flContainer, 6);
    }
    // views
    public final android.widget.FrameLayout frameContainer;
    public final androidx.cardview.widget.CardView firstCard;
    public final androidx.cardview.widget.CardView secondCard;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView titleText;
    public final android.widget.TextView valueText;

    // OnClickListeners for the variables
    public FirstClickListener firstListener;
    public SecondClickListener secondListener;

    /**
     * This listener is attached only when model is non-null.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener {
        public app.setup.feature.FeatureSetupViewModel model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onStartClicked(arg0);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener {
        public app.setup.feature.FeatureSetupViewModel model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onSkipClicked(arg0);
        }
    }

    public StatsCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private StatsCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed. currentFeature is read once per pass and not watched, so a new
        // feature shows only after the next setModel.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            );
        this.firstCard = (androidx.cardview.widget.CardView) bindings[4];
        this.firstCard.setTag(null);
        this.frameContainer = (android.widget.FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.secondCard = (androidx.cardview.widget.CardView) bindings[5];
        this.secondCard.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[3];
        this.valueText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Overrides the all-ones initializer; 0x2 alone triggers the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(FeatureSetupViewModel model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // id of the bound variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a concurrent setModel is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelCurrentFeatureTitleRes = 0;
        FeatureSetupViewModel model = this.model;
        int modelCurrentFeatureDescRes = 0;
        app.feature.FeatureItem modelCurrentFeature = null;
        app.ui.binding.StatsCardBinding.FirstClickListener androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingFirstClickListener = null;
        int modelCurrentFeatureIconRes = 0;
        app.ui.binding.StatsCardBinding.SecondClickListener androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingSecondClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    // A null model leaves both listeners null, which clears the card clicks, and
                    // leaves the feature null.
                    if (model != null) {
                        // read (model::onSkipClicked)
                        if (secondListener == null) {
                            secondListener = new SecondClickListener();
                        }
                        secondListener.model = model;
                        androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingSecondClickListener = secondListener;
                        // read model.currentFeature
                        modelCurrentFeature = model.getCurrentFeature();
                        // read (model::onStartClicked)
                        if (firstListener == null) {
                            firstListener = new FirstClickListener();
                        }
                        firstListener.model = model;
                        androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingFirstClickListener = firstListener;
                    }


                    // With no current feature, all three resource ids stay 0.
                    if (modelCurrentFeature != null) {
                        // read model.currentFeature.iconRes
                        modelCurrentFeatureIconRes = modelCurrentFeature.iconRes;
                        // read model.currentFeature.titleRes
                        modelCurrentFeatureTitleRes = modelCurrentFeature.titleRes;
                        // read model.currentFeature.descRes
                        modelCurrentFeatureDescRes = modelCurrentFeature.descRes;
                    }
        }
        // firstCard calls onStartClicked and secondCard calls onSkipClicked. Both bits share the
        // one 0x3 mask, so every view is reset on each pass.
        if ((dirtyFlags & 0x3L) != 0) {
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconView, modelCurrentFeatureIconRes);
            this.titleText.setText(modelCurrentFeatureTitleRes);
            this.valueText.setText(modelCurrentFeatureDescRes);
            this.firstCard.setOnClickListener(androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingFirstClickListener);
            this.secondCard.setOnClickListener(androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingStatsCardBindingSecondClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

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
            setModel((FeatureSetupViewModel) variable);
            return true;
        }
        return false;
    }
}
