package app.ui.binding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;

import app.setup.feature.FeatureSetupViewModel;

import com.zalnelia.calvono.R;

import app.prefs.AppPreferences;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.Navigation;

/**
 * Binds two card clicks to a FeatureSetupViewModel. No view is observed. Dirty bits: 0x1 means the
 * model was replaced and 0x2 marks the first bind.
 */
public class ActionCardBinding extends CardSelectionBinding  {

    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public final androidx.cardview.widget.CardView firstCard;
    public final androidx.cardview.widget.CardView secondCard;

    // OnClickListeners for the variables
    public FinishClickListener finishListener;
    public ActionClickListener actionListener;

    /**
     * Attached to firstCard. It passes the view's context and NavController on to
     * navigateToNextFeature.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener {
        public app.setup.feature.FeatureSetupViewModel model;
        @Override
        public void onClick(android.view.View arg0) {
            Context context = arg0.getContext();
            NavController controller = Navigation.findNavController(arg0);
            model.navigateToNextFeature(context, controller);
        }
    }

    /**
     * Attached to secondCard.
     */
    public static class FinishClickListener implements android.view.View.OnClickListener {
        public app.setup.feature.FeatureSetupViewModel model;
        @Override
        public void onClick(android.view.View arg0) {
            AppPreferences globalDataSource = model.globalDataSource;
            globalDataSource.enable(AppPreferences.PrefKey.AdvanceSetupDone.INSTANCE);
            NavController controller = Navigation.findNavController(arg0);
            controller.navigateUp();
            Context context = arg0.getContext();
            // A context that is not an l.b.c.e gives null here, and the activity is then left
            // running.
            Activity activity = (AppCompatActivity) (context instanceof AppCompatActivity ? context : null);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public ActionCardBinding(DataBindingComponent bindingComponent, View root) {
        // There is no id map: the three bound views fill slots 0 to 2, which matches the count 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private ActionCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.firstCard = (androidx.cardview.widget.CardView) bindings[1];
        this.firstCard.setTag(null);
        this.secondCard = (androidx.cardview.widget.CardView) bindings[2];
        this.secondCard.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Overrides the all-ones initializer, so the first pass runs on 0x2 alone.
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
    public void setViewModel(FeatureSetupViewModel model) {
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
        // Nothing is observed, so no field change dirties this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a concurrent setViewModel is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeatureSetupViewModel viewModel = this.model;
        app.ui.binding.ActionCardBinding.ActionClickListener androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingActionClickListener = null;
        app.ui.binding.ActionCardBinding.FinishClickListener androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingFinishClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    // A null model leaves both locals null, so both card clicks are cleared below.
                    if(viewModel != null) {
                        // read (viewModel::finishSetup)
                        if (finishListener == null) {
                            finishListener = new FinishClickListener();
                        }
                        // Each listener is created once and reused; every pass only swaps in the
                        // current model.
                        finishListener.model = viewModel;
                        androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingFinishClickListener = finishListener;
                        // read (viewModel::navigateToNextFeature)
                        if (actionListener == null) {
                            actionListener = new ActionClickListener();
                        }
                        actionListener.model = viewModel;
                        androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingActionClickListener = actionListener;
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                this.firstCard.setOnClickListener(androidViewViewOnClickListenerFirstCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingActionClickListener);
                this.secondCard.setOnClickListener(androidViewViewOnClickListenerSecondCardViewJavaLangObjectNullCastAppUiBindingActionCardBindingFinishClickListener);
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
            setViewModel((FeatureSetupViewModel) variable);
            return true;
        }
        return false;
    }
}
