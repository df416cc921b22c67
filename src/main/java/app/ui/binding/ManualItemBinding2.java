/*
 * Binds one manual entry. The icon and title come from the model's selectedManual observable, the
 * subtitle from its query observable, and a click on the root opens a wizard dialog for the
 * selected manual. Both observables are registered, in slots 0 and 1, so their changes set bits
 * 0x1 and 0x2; setModel sets 0x4 and invalidateAll sets 0x8. executeBindings uses masks so each
 * view is touched only when something it reads has changed: 0xd for the icon and title, 0xe for
 * the subtitle and 0xc for the click listener.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.help.ui.ManualViewModel;
import app.manual.wizard.ManualWizardFragment;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.UserManual;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import timber.log.Timber;

public class ManualItemBinding2 extends ManualItemBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ivBg has no expression, so it is found by id, placed at index 4 and passed to the parent
        // constructor.
        sViewsWithIds.put(R.id.ivBg, 4);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    // OnClickListeners for the variables
    public ManualClickListener manualListener;


    public ManualItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ManualItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the two slots used to register selectedManual and
        // query.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            );
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Bit 0x8 is inside every mask, so the first pass sets every view even with no
                // model.
                mDirtyFlags = 0x8L;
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
    public void setModel(ManualViewModel model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // id of the bound variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot numbers match the updateRegistration calls in executeBindings: 0 is
                // selectedManual and 1 is query.
                return onChangeModelSelectedManual((ObservableField) object, fieldId);
            case 1 :
                return onChangeModelQuery((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSelectedManual(ObservableField ModelSelectedManual, int fieldId) {
        // Returning true makes the library schedule a rebind, and bit 0x1 limits it to the icon
        // and title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelQuery(ObservableField ModelQuery, int fieldId) {
        // Bit 0x2 is only inside mask 0xe, so the rebind refreshes only the subtitle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps changes that arrive during the pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManualViewModel model = this.model;
        java.lang.String modelQueryGet = null;
        int modelSelectedManualGetIcon = 0;
        UserManual modelSelectedManualGet = null;
        int modelSelectedManualGetTitle = 0;
        ObservableField modelSelectedManual = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerRootLayoutJavaLangObjectNullCastAppUiBindingManualItemBinding2ManualClickListener = null;
        ObservableField modelQuery = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Example: a query change alone sets 0x2. Since 0x2 & 0xd and 0x2 & 0xc are both 0
                // while 0x2 & 0xe is 2, only the subtitle is rebound.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.selectedManual
                            modelSelectedManual = model.selectedManual;
                        }
                        // Registering null replaces what slot 0 held before, so the old model's
                        // observable stops triggering rebinds.
                        updateRegistration(0, modelSelectedManual);


                        if (modelSelectedManual != null) {
                            // read model.selectedManual value
                            modelSelectedManualGet = (UserManual) modelSelectedManual.get();
                        }


                        // With no selected manual, both resource ids stay 0.
                        if (modelSelectedManualGet != null) {
                            // read model.selectedManual value .getIcon()
                            modelSelectedManualGetIcon = modelSelectedManualGet.getIcon();
                            // read model.selectedManual value .getTitle()
                            modelSelectedManualGetTitle = modelSelectedManualGet.getTitle();
                        }
                }
                // With a null model the listener local stays null, and the root's click handler is
                // removed further down.
                if ((dirtyFlags & 0xcL) != 0 && model != null) {
                    // read (model::openManual)
                    if (manualListener == null) {
                        manualListener = new ManualClickListener();
                    }
                    manualListener.value = model;
                    androidViewViewOnClickListenerRootLayoutJavaLangObjectNullCastAppUiBindingManualItemBinding2ManualClickListener = manualListener;
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        if (model != null) {
                            // read model.query
                            modelQuery = model.query;
                        }
                        // Slot 1 is re-registered the same way, so it always follows the current
                        // model's query.
                        updateRegistration(1, modelQuery);


                        if (modelQuery != null) {
                            // read model.query value
                            modelQueryGet = (java.lang.String) modelQuery.get();
                        }
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                this.rootLayout.setOnClickListener(androidViewViewOnClickListenerRootLayoutJavaLangObjectNullCastAppUiBindingManualItemBinding2ManualClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                app.feature.ViewExtensionsKt.loadResourceImage(this.iconView, modelSelectedManualGetIcon);
                // A title id of 0 clears the text instead of passing 0 to setText.
                if (modelSelectedManualGetTitle != 0) {
                    this.titleText.setText(modelSelectedManualGetTitle);
                } else {
                    this.titleText.setText((java.lang.CharSequence) null);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
                TextViewBindingAdapter.setText(this.subtitleText, modelQueryGet);
        }
    }
    public static class ManualClickListener implements android.view.View.OnClickListener{
        public ManualViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // selectedManual is read at click time rather than at bind time, so the dialog gets
            // whichever manual is selected at that moment. The view's context must be an
            // AppCompatActivity, because it is cast without a check.
            ManualViewModel model = this.value;
            Context context = arg0.getContext();
            FragmentActivity activity = (AppCompatActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = (fragmentManager != null ? fragmentManager.findFragmentByTag("ManualWizardFragment") : null);
            Timber.d("showMelnoliaDialog " + (fragment == null), new Object[0]);
            // show the wizard only if it is not already shown
            if ((fragment == null || !fragment.isAdded()) && activity.getSupportFragmentManager() != null) {
                ManualWizardFragment.Companion.newInstance(false, model.selectedManual.get()).show(activity.getSupportFragmentManager(), "ManualWizardFragment");
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced with the full-rebind bit, which every mask includes.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is bound; any other id returns false.
        if (variableId == 5) {
            setModel((ManualViewModel) variable);
            return true;
        }
        return false;
    }
}
