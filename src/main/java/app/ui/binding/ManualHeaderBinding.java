/*
 * Binds the selected manual in a ManualSelectionViewModel's ObservableField to a header row that
 * shows its icon and title, and makes the whole row open a manual wizard dialog. The field is
 * observed as local field 0, so a value change reaches onFieldChange, sets a dirty bit and
 * triggers a rebind; setViewModel and invalidateAll set their own bits. executeBindings refreshes
 * only the parts each bit affects: any bit redraws the image and title, but the click listener is
 * rebuilt only for a model change or a full rebind.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalnelia.brabetix.model.UserManual;

import app.manual.wizard.ManualWizardFragment;
import timber.log.Timber;

public class ManualHeaderBinding extends ManualBaseBinding  {

    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView titleView;
    // listeners
    public app.ui.binding.ManualHeaderBinding.ShowWizardClickListener clickListener;
    /**
     * Bits guarded by this: 0x1 means the manuals value changed, 0x2 means the view model was
     * replaced, and 0x4 means a full rebind.
     */
    public long mDirtyFlags = -1L;

    public ManualHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root
    ) {
        // Three tagged slots (row, icon, title) and no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ManualHeaderBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings
    ) {
        // A local field count of 1 reserves the slot that observes viewModel.manuals.
        super(bindingComponent, root, 1
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        root.setTag(com.zalnelia.calvono.R.id.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final app.ui.manual.ManualSelectionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Local field 0 is the only observed field, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelManuals((ObservableField<UserManual>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelManuals(ObservableField<UserManual> ViewModel, int fieldId) {
        // ObservableField.set reports fieldId 0 for the whole value; other ids return false, and
        // no rebind is caused.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelManualsTitle = 0;
        int viewModelManualsIcon = 0;
        app.ui.manual.ManualSelectionViewModel viewModel = mViewModel;
        ObservableField<UserManual> viewModelManuals = null;
        app.ui.binding.ManualHeaderBinding.ShowWizardClickListener viewModelClickListener = null;
        UserManual viewModelManualsGetManual = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.manuals
                    viewModelManuals = viewModel.manuals;
                }
                // Re-registering on each pass follows the current field; a null field drops any
                // earlier registration, so the old field stops causing rebinds.
                updateRegistration(0, viewModelManuals);

                if (viewModelManuals != null) {
                    // read viewModel.manuals.get()
                    viewModelManualsGetManual = viewModelManuals.get();
                }

                if(viewModelManualsGetManual != null) {
                    // read viewModel.manuals.get().icon
                    viewModelManualsIcon = viewModelManualsGetManual.getIcon();
                    // read viewModel.manuals.get().title
                    viewModelManualsTitle = viewModelManualsGetManual.getTitle();
                }
        }

        // The listener depends only on the view model, so a manuals change alone (bit 0x1) leaves
        // it as it is.
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    viewModelClickListener = (clickListener == null) ? (clickListener = new ShowWizardClickListener()) : clickListener;
                    viewModelClickListener.value = viewModel;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            app.feature.ViewExtensionsKt.loadResourceImage(this.iconView, viewModelManualsIcon);
            // the title is shown with each word on its own line
            String title = viewModelManualsTitle != 0 ? this.titleView.getResources().getString(viewModelManualsTitle) : "";
            // Title id 0 gives an empty string without a resource lookup. Each single space
            // becomes a newline, so "Quick Start Guide" shows on three lines, and two adjacent
            // spaces give an empty line.
            this.titleView.setText(title.replace(" ", "\n"));
        }
    }

    /**
     * Reads the model and its manuals field at click time; if no manual is selected, the click
     * does nothing. The view's context must be an AppCompatActivity, because it is cast to one.
     */
    public static class ShowWizardClickListener implements android.view.View.OnClickListener{
        public app.ui.manual.ManualSelectionViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            app.ui.manual.ManualSelectionViewModel viewModel = this.value;
            Context context = arg0.getContext();
            if (viewModel.manuals.get() != null) {
                FragmentActivity activity = (AppCompatActivity) context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The lookup uses the same tag that show uses below, so a dialog that is already
                // added is found and not shown a second time.
                Fragment fragment = (fragmentManager != null ? fragmentManager.findFragmentByTag("ManualWizardFragment") : null);
                String message = new StringBuilder("showMelnoliaDialog ").append(fragment == null).toString();
                Timber.d(message, new Object[0]);
                // open the wizard unless it is already attached
                if ((fragment == null || !fragment.isAdded()) && activity.getSupportFragmentManager() != null) {
                    ManualWizardFragment.Companion.newInstance(false, viewModel.manuals.get()).show(activity.getSupportFragmentManager(), "ManualWizardFragment");
                }
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers every other bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is bound; any other id returns false.
        if (variableId == 5) {
            setViewModel((app.ui.manual.ManualSelectionViewModel) variable);
            return true;
        }
        return false;
    }
}
