package app.ui.binding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.manual.tabs.ManualTabsViewModel;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.User;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import timber.log.Timber;

/**
 * Binds a ManualTabsViewModel to the greeting text and the avatar click. Dirty bits: 0x1 means the
 * userData value changed, 0x2 means the model was replaced, and 0x4 marks the first bind.
 */
public class UserHeaderBinding extends AbstractTabbedBinding  {

    /**
     * Slots 3 to 7 hold views passed up to AbstractTabbedBinding. Slots 0 to 2 hold the views
     * bound here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vpContainer, 3);
        sViewsWithIds.put(R.id.abPrimary, 4);
        sViewsWithIds.put(R.id.llHeader, 5);
        sViewsWithIds.put(R.id.tbPrimary, 6);
        sViewsWithIds.put(R.id.tlContainer, 7);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView greetingText;

    // OnClickListeners for the variables
    public WhatsAppClickListener whatsAppListener;


    public UserHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 covers slots 0 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private UserHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.avatarImage = (android.widget.ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.greetingText = (android.widget.TextView) bindings[1];
        this.greetingText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Overrides the all-ones initializer, so the first pass runs on the 0x4 bit alone.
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
    public void setModel(ManualTabsViewModel model) {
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
                return onChangeModelUserData((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUserData(ObservableField ModelUserData, int fieldId) {
        // Only field id 0 marks the greeting stale.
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
        // Snapshot and clear under the lock, so changes made during binding trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringConcatStringsHipJavaLangObjectNullCastModelUserDataGetFullNameRiderEmpty = null;
        java.lang.String modelUserDataGetFullName = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerAvatarImageViewJavaLangObjectNullCastAppUiBindingUserHeaderBindingWhatsAppClickListener = null;
        java.lang.String stringConcatStringsHipModelUserDataGetFullNameRiderEmpty = null;
        User modelUserDataGet = null;
        ManualTabsViewModel model = this.model;
        boolean modelUserDataGetFullNameRiderEmptyModelUserDataGetFullNameNull = false;
        ObservableField modelUserData = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The listener is rebuilt only on a model change or the first bind. A userData
                // change alone leaves the avatar listener as it is.
                if ((dirtyFlags & 0x6L) != 0 && model != null) {
                    // read (model::contactViaWhatsApp)
                    if (whatsAppListener == null) {
                        whatsAppListener = new WhatsAppClickListener();
                    }
                    whatsAppListener.value = model;
                    androidViewViewOnClickListenerAvatarImageViewJavaLangObjectNullCastAppUiBindingUserHeaderBindingWhatsAppClickListener = whatsAppListener;
                }

                    if (model != null) {
                        // read model.userData
                        modelUserData = model.userData;
                    }
                    // Slot 0 pairs with case 0 in onFieldChange.
                    updateRegistration(0, modelUserData);


                    if (modelUserData != null) {
                        // read model.userData value
                        modelUserDataGet = (User) modelUserData.get();
                    }


                    if (modelUserDataGet != null) {
                        // read model.userData value .getFullName()
                        modelUserDataGetFullName = modelUserDataGet.getFullName();
                    }


                    // read model.userData value .getFullName() != null
                    modelUserDataGetFullNameRiderEmptyModelUserDataGetFullNameNull = (modelUserDataGetFullName) != (null);
                if((dirtyFlags & 0x7L) != 0) {
                    if(modelUserDataGetFullNameRiderEmptyModelUserDataGetFullNameNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // full name if present, else "Rider"
                stringConcatStringsHipModelUserDataGetFullNameRiderEmpty = ((modelUserDataGetFullNameRiderEmptyModelUserDataGetFullNameNull) ? (modelUserDataGetFullName) : ("Rider"));


                // A full name of "Ana Lee" gives "Hi, Ana Lee". A null model, user or name gives
                // "Hi, Rider". An empty name is not null, so it gives "Hi, " with nothing after
                // it.
                stringConcatStringsHipJavaLangObjectNullCastModelUserDataGetFullNameRiderEmpty = "Hi, " + stringConcatStringsHipModelUserDataGetFullNameRiderEmpty;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setText(this.greetingText, stringConcatStringsHipJavaLangObjectNullCastModelUserDataGetFullNameRiderEmpty);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null model the listener is null and the avatar click is cleared.
                this.avatarImage.setOnClickListener(androidViewViewOnClickListenerAvatarImageViewJavaLangObjectNullCastAppUiBindingUserHeaderBindingWhatsAppClickListener);
        }
    }
    public static class WhatsAppClickListener implements android.view.View.OnClickListener{
        public ManualTabsViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            Timber.d("contactViaWhatsApp", new Object[0]);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
            // NEW_TASK lets the start succeed even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            arg0.getContext().startActivity(intent);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setModel((ManualTabsViewModel) variable);
            return true;
        }
        return false;
    }
}
