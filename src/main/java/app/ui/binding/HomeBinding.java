package app.ui.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.calvono.ui.aadock.DashActivity;

import app.ui.click.ClickListener;
import app.landing.ManualViewModel;
import app.prefs.AppPreferences;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;

/**
 * Home screen with five cards. Cards one to four reach onItemClick through ClickListener, and card
 * five switches to the dash activity.
 */
public class HomeBinding extends ItemDetailBinding implements ClickListener.ItemClickCallback {

    public final CardView cardFive;
    public final CardView cardFour;
    public final CardView cardOne;
    public final CardView cardThree;
    public final CardView cardTwo;
    public final LinearLayout mContainer;

    /**
     * A single handler is kept for card five. g points it at the current view model instead of
     * creating a new one each pass.
     */
    public static class ClickHandler implements View.OnClickListener {
        public ManualViewModel viewModel;

        @Override
        public void onClick(View view) {
            ManualViewModel viewModel = this.viewModel;
            // The launch screen preference is written before this activity finishes and the dash
            // activity starts.
            viewModel.getGlobalConfig().enable(AppPreferences.PrefKey.DeviceInstallationDone.INSTANCE);
            Context context = view.getContext();
            Activity activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
            if (activity != null) {
                activity.finish();
            }
            // finish does not destroy the activity at once, so its context can still start the
            // dash activity here.
            view.getContext().startActivity(new Intent(view.getContext(), DashActivity.class));
            Context newContext = view.getContext();
            Activity newActivity = newContext instanceof AppCompatActivity ? (AppCompatActivity) newContext : null;
            if (newActivity != null) {
                // The fade replaces the default transition. It must follow startActivity to apply
                // to that start.
                newActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null);
        this.cardFive = (CardView) bindings[5];
        this.cardFour = (CardView) bindings[4];
        this.cardOne = (CardView) bindings[1];
        this.cardThree = (CardView) bindings[3];
        this.cardTwo = (CardView) bindings[2];
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.cardFive.setTag(null);
        this.cardFour.setTag(null);
        this.cardOne.setTag(null);
        this.cardThree.setTag(null);
        this.cardTwo.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The ids 1 to 4 come back as the position argument of onItemClick.
        mListenerThree = new ClickListener(this, 3);
        mListenerFour = new ClickListener(this, 4);
        mListenerOne = new ClickListener(this, 1);
        mListenerTwo = new ClickListener(this, 2);
        synchronized (this) {
                // Bit 0x2 is the first pass. The four card listeners never change, so they are set
                // only then.
                this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManualViewModel viewModel = this.viewModel;
        ClickHandler viewModelViewModels = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model the handler stays null, and card five's listener is cleared.
            if(viewModel != null) {
                if (mClickHandler == null) {
                    mClickHandler = new ClickHandler();
                }
                viewModelViewModels = mClickHandler;
                viewModelViewModels.viewModel = viewModel;
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.cardFour.setOnClickListener(mListenerFour);
            this.cardOne.setOnClickListener(mListenerOne);
            this.cardThree.setOnClickListener(mListenerThree);
            this.cardTwo.setOnClickListener(mListenerTwo);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.cardFive.setOnClickListener(viewModelViewModels);
        }
    }
    @Override
    public final void onItemClick(int position, View view) {
        ManualViewModel viewModel = this.viewModel;

        // Position n opens the wizard with n - 1. Other positions, and any click while no view
        // model is set, do nothing.
        switch(position) {
            case 1: {
                boolean viewModelObject = false;
                viewModelObject = viewModel != null;
                if(viewModelObject) {
                    viewModel.showManualWizard(view, 0);
                }
                break;
            }
            case 2: {
                boolean viewModelObject = false;
                viewModelObject = viewModel != null;
                if(viewModelObject) {
                    viewModel.showManualWizard(view, 1);
                }
                break;
            }
            case 3: {
                boolean viewModelObject = false;
                viewModelObject = viewModel != null;
                if(viewModelObject) {
                    viewModel.showManualWizard(view, 2);
                }
                break;
            }
            case 4: {
                boolean viewModelObject = false;
                viewModelObject = viewModel != null;
                if(viewModelObject) {
                    viewModel.showManualWizard(view, 3);
                }
                break;
            }
        }
    }
    /**
     * Bit 0x1 means a new view model and touches only card five.
     */
    public long mDirtyFlags = -1L;
    @Override
    public void setViewModel(ManualViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public ClickHandler mClickHandler;
    public final View.OnClickListener mListenerThree;
    public final View.OnClickListener mListenerFour;
    public final View.OnClickListener mListenerOne;
    public final View.OnClickListener mListenerTwo;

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
            setViewModel((ManualViewModel) variable);
            return true;
        }
        return false;
    }
}
