/*
 * Shows one Permission from a CalmeTiaViewModel as an icon, a text and two cards, whose clicks set
 * the model's granted value to true or false. The model's permission ObservableField is observed
 * as local field 0. Its changes, setModel and invalidateAll set bits 0x1, 0x2 and 0x4, and each
 * sets requestRebind in motion. executeBindings reads the current permission to choose the icon,
 * the text and the visibility of the subtitle, the spacer and the second card. The click listeners
 * are cached in fields and rebuilt only when the model itself changes or everything is rebound.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.base.Permission;

public class PermissionItemBinding extends ImageBinding  {

    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final androidx.cardview.widget.CardView cardFirst;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final androidx.cardview.widget.CardView cardSecond;
    // listeners
    public FirstClickListener firstListener;
    public SecondClickListener secondListener;
    /**
     * Bits guarded by this: 0x1 means the permission value changed, 0x2 means the model was
     * replaced, and 0x4 means a full rebind.
     */
    public long mDirtyFlags = -1L;

    public PermissionItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root
    ) {
        // Seven tagged slots, from the root at 0 to cardSecond at 6, and no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private PermissionItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings
    ) {
        // A local field count of 1 reserves the slot that observes model.permission.
        super(bindingComponent, root, 1
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.cardFirst = (androidx.cardview.widget.CardView) bindings[4];
        this.cardFirst.setTag(null);
        this.spacer = (android.widget.Space) bindings[5];
        this.spacer.setTag(null);
        this.cardSecond = (androidx.cardview.widget.CardView) bindings[6];
        this.cardSecond.setTag(null);
        root.setTag(com.zalnelia.calvono.R.id.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setModel(@Nullable final app.calmetia.CalmeTiaViewModel Model) {
        this.mModel = Model;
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
        switch (localFieldId) {
            case 0 :
                return onChangeModelPermission((ObservableField<Permission>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelPermission(ObservableField<Permission> Model, int fieldId) {
        // ObservableField.set reports fieldId 0; other ids return false, and no rebind is caused.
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
        app.calmetia.CalmeTiaViewModel model = mModel;
        int permissionIconRes = 0;
        int permissionTitleRes = 0;
        int subtitleVisibility = 0;
        int spacerVisibility = 0;
        int cardSecondVisibility = 0;
        app.ui.binding.PermissionItemBinding.FirstClickListener modelFirstListener = null;
        app.ui.binding.PermissionItemBinding.SecondClickListener modelSecondListener = null;

        if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<Permission> modelPermission = null;
                if (model != null) {
                    // read model.permission
                    modelPermission = model.permission;
                }
                // Registration follows the current model's field; a null model unregisters any
                // previous one.
                updateRegistration(0, modelPermission);

                Permission permission = null;
                if (modelPermission != null) {
                    // read model.permission.get()
                    permission = (Permission) modelPermission.get();
                }

                // Identity comparison with the singleton: any other permission, or null, hides the
                // subtitle.
                boolean isDescribed = permission == Permission.NotificationPermission.INSTANCE;
                if ((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= isDescribed ? 0x40L : 0x20L;
                }

                boolean background = false;
                // A null permission leaves the icon and text ids at 0 and background false, so the
                // cards are laid out as for a permission without the background flag.
                if (permission != null) {
                    permissionIconRes = permission.iconRes;
                    background = permission.background;
                    // The title view receives the permission's description resource.
                    permissionTitleRes = permission.getDescriptionRes();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (background) {
                        dirtyFlags |= 0x10L | 0x100L;
                    } else {
                        dirtyFlags |= 0x8L | 0x80L;
                    }
                }

                subtitleVisibility = isDescribed ? android.view.View.VISIBLE : android.view.View.GONE;
                // Worked case: with background true, cardSecond is GONE and the spacer is VISIBLE,
                // so only cardFirst (grant) stays visible. With background false, both cards show
                // and the spacer is GONE.
                cardSecondVisibility = background ? android.view.View.GONE : android.view.View.VISIBLE;
                spacerVisibility = background ? android.view.View.VISIBLE : android.view.View.GONE;

                // Listeners need a model; a permission change alone (0x1) keeps the listeners that
                // are already attached.
                if ((dirtyFlags & 0x6L) != 0 && model != null) {
                    modelSecondListener = (secondListener == null) ? (secondListener = new SecondClickListener()) : secondListener;
                    modelSecondListener.value = model;
                    modelFirstListener = (firstListener == null) ? (firstListener = new FirstClickListener()) : firstListener;
                    modelFirstListener.value = model;
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.iconView.setImageResource(permissionIconRes);
            this.titleView.setText(permissionTitleRes);
            this.subtitleView.setVisibility(subtitleVisibility);
            this.spacer.setVisibility(spacerVisibility);
            this.cardSecond.setVisibility(cardSecondVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // cardFirst sets granted to TRUE and cardSecond sets it to FALSE. With a null model
            // both listeners are null, which removes click handling.
            this.cardFirst.setOnClickListener(modelSecondListener);
            this.cardSecond.setOnClickListener(modelFirstListener);
        }
    }

    /**
     * value is set by executeBindings before attaching, and is read only when clicked.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener{
        public app.calmetia.CalmeTiaViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.getGranted().setValue(Boolean.FALSE);
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        public app.calmetia.CalmeTiaViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.getGranted().setValue(Boolean.TRUE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers the other bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is bound; any other id returns false.
        if (variableId == 5) {
            setModel((app.calmetia.CalmeTiaViewModel) variable);
            return true;
        }
        return false;
    }
}
