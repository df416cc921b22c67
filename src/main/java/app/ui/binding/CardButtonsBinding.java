/*
 * Binds a dialog layout to a ReferralActions model. Three clickable views call the model's
 * dismiss, cancel and enroll handlers, and a container is hidden while the model's termsState is
 * true. setModel, and changes to the registered termsState observable, set bits in mDirtyFlags.
 * executeBindings reads those bits once per pass and updates only the views they affect. Bit 0x1
 * is a termsState change, 0x2 a new model and 0x4 a full rebind; listeners are rebuilt only for
 * 0x2 or 0x4, while the container's visibility follows any of the three bits.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.referral.reward.ReferralActions;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

public class CardButtonsBinding extends AbstractToolbarBinding  {
    /**
     * Inflating through DataBindingUtil returns this binding with its views already mapped.
     */
    public static CardButtonsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.dialog_reward_terms, root, attachToRoot); }

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar has no expression, so it is found by id, placed at index 5 and passed to the
        // parent constructor.
        sViewsWithIds.put(R.id.tbPrimary, 5);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    public final androidx.cardview.widget.CardView cardFirst;
    public final androidx.cardview.widget.CardView cardSecond;
    public final android.widget.LinearLayout container;
    public final android.widget.ImageView imageView;

    // OnClickListeners for the variables
    public PrimaryClickListener imageListener;
    public TertiaryClickListener cardOneListener;
    public SecondaryClickListener cardTwoListener;

    public static class TertiaryClickListener implements android.view.View.OnClickListener {
        public app.referral.reward.ReferralActions model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onDismissClick(arg0);
        }
    }

    public static class PrimaryClickListener implements android.view.View.OnClickListener {
        public app.referral.reward.ReferralActions model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onCancelClick(arg0);
        }
    }

    public static class SecondaryClickListener implements android.view.View.OnClickListener {
        public app.referral.reward.ReferralActions model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onEnrollClick(arg0);
        }
    }

    public CardButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private CardButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0, which executeBindings uses to register
        // termsState.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardFirst = (androidx.cardview.widget.CardView) bindings[3];
        this.cardFirst.setTag(null);
        this.cardSecond = (androidx.cardview.widget.CardView) bindings[4];
        this.cardSecond.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[2];
        this.container.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Bit 0x4 is inside both masks, so the first pass reads termsState and sets the
                // listeners and the visibility even with no model.
                mDirtyFlags = 0x4L;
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
    public void setModel(ReferralActions model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // id of the bound variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds termsState; the library calls this method when a registered
                // observable reports a change.
                return onChangeModelTermsState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTermsState(ObservableBoolean ModelTermsState, int fieldId) {
        // Returning true tells the library to schedule a rebind, and bit 0x1 limits that rebind to
        // the visibility update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means changes that arrive during the pass
        // set bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelTermsStateGet = false;
        ReferralActions model = this.model;
        int modelTermsStateContainerVISIBLEViewGONE = 0;
        app.ui.binding.CardButtonsBinding.PrimaryClickListener androidViewViewOnClickListenerImageViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingPrimaryClickListener = null;
        app.ui.binding.CardButtonsBinding.SecondaryClickListener androidViewViewOnClickListenerCardTwoViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingSecondaryClickListener = null;
        app.ui.binding.CardButtonsBinding.TertiaryClickListener androidViewViewOnClickListenerCardOneViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingTertiaryClickListener = null;
        ObservableBoolean modelTermsState = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (model != null) {
                        // read model.termsState
                        modelTermsState = model.getTermsState();
                    }
                    // Registering even a null observable replaces what slot 0 held before, so the
                    // old model's termsState no longer triggers rebinds.
                    updateRegistration(0, modelTermsState);


                    // A missing model or observable leaves the value false, so the container stays
                    // VISIBLE.
                    if (modelTermsState != null) {
                        // read model.termsState value
                        modelTermsStateGet = modelTermsState.get();
                    }
                if((dirtyFlags & 0x7L) != 0) {
                    if(modelTermsStateGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // termsState ? View.GONE : View.VISIBLE
                modelTermsStateContainerVISIBLEViewGONE = ((modelTermsStateGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // Example: termsState becoming true sets only 0x1. Since 0x1 & 0x6 is 0, the
                // listeners are left as they are, and only the container becomes GONE.
                if ((dirtyFlags & 0x6L) != 0 && model != null) {
                    // read (model::onDismissClick)
                    if (cardOneListener == null) {
                        cardOneListener = new TertiaryClickListener();
                    }
                    cardOneListener.model = model;
                    androidViewViewOnClickListenerCardOneViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingTertiaryClickListener = cardOneListener;
                    // read (model::onCancelClick)
                    if (imageListener == null) {
                        imageListener = new PrimaryClickListener();
                    }
                    imageListener.model = model;
                    androidViewViewOnClickListenerImageViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingPrimaryClickListener = imageListener;
                    // read (model::onEnrollClick)
                    if (cardTwoListener == null) {
                        cardTwoListener = new SecondaryClickListener();
                    }
                    cardTwoListener.model = model;
                    androidViewViewOnClickListenerCardTwoViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingSecondaryClickListener = cardTwoListener;
                }
        }
        // With a null model the three listener locals are null, so all three click handlers are
        // removed.
        if ((dirtyFlags & 0x6L) != 0) {
                this.cardFirst.setOnClickListener(androidViewViewOnClickListenerCardOneViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingTertiaryClickListener);
                this.cardSecond.setOnClickListener(androidViewViewOnClickListenerCardTwoViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingSecondaryClickListener);
                this.imageView.setOnClickListener(androidViewViewOnClickListenerImageViewJavaLangObjectNullCastAppUiBindingCardButtonsBindingPrimaryClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                this.container.setVisibility(modelTermsStateContainerVISIBLEViewGONE);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced with the full-rebind bit, which is inside both masks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is bound; any other id returns false.
        if (variableId == 5) {
            setModel((ReferralActions) variable);
            return true;
        }
        return false;
    }
}
