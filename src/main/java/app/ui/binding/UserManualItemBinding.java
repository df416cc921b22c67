/*
 * Binds one row of the user manual list to a ManualDetailViewModel, showing the row's position
 * number, a title string resource and an image resource. Two observables are tracked: the item's
 * UserManualItem field in slot 0 and its position in slot 1. Each of these, plus setModel and
 * invalidateAll, owns one dirty bit, and executeBindings refreshes the title and image, or the
 * number, only when the matching bits are set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.UserManualItem;

import app.feature.ViewExtensionsKt;
import app.manual.detail.adapter.ManualDetailViewModel;
import app.util.text.StringHelper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class UserManualItemBinding extends AbstractUserManualItemBinding {

    // views
    public final LinearLayout rootLayout;
    public final ImageView iconImage;
    public final TextView numberText;
    public final TextView titleText;

    // dirty flag
    public long dirtyFlags = -1;


    public UserManualItemBinding(DataBindingComponent bindingComponent, View root) {
        // The superclass is built first and the views are looked up afterwards; with no id map,
        // all four slots come from tagged views.
        super(bindingComponent, root, 2
        );
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.iconImage = (ImageView) bindings[3];
        this.iconImage.setTag(null);
        this.numberText = (TextView) bindings[1];
        this.numberText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x8 is the invalidate-all bit, so the first pass fills every view.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Bit 0x1 covers the items field, which feeds the title and image.
     */
    private boolean onChangeItemItems(ObservableField items, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 covers the position field, which feeds the number text.
     */
    private boolean onChangeItemPosition(ObservableInt position, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 holds the items ObservableField and slot 1 the position ObservableInt, as
        // registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeItemItems(((ObservableField) object), fieldId);
            case 1:
                return onChangeItemPosition(((ObservableInt) object), fieldId);
        }
        return false;
    }

    @Override
    public void setModel(final ManualDetailViewModel item) {
        this.item = item;
        synchronized (this) {
            // 0x4 marks a new item model, which makes the next pass re-read both observables.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together keeps a change made during the pass for the next
        // rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemItemsGetTitleRes = 0;
        ManualDetailViewModel item = this.item;
        ObservableField itemItems = null;
        String stringHelperConcatIntsPosition = null;
        int itemItemsGetAssetRes = 0;
        UserManualItem itemItemsGet = null;
        ObservableInt itemPosition = null;
        int itemPositionGet = 0;

        // Masks: 0xd is items, model or invalidate-all; 0xe is position, model or invalidate-all;
        // 0xf is any bit.
        if ((dirtyFlags & 0xfL) != 0) {
            // With a null item, items observable or UserManualItem, both resource ids stay 0; the
            // image id is still applied below and a title id of 0 clears the text.
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    itemItems = item.items;
                }
                // Re-registering slot 0 follows the current item's items field, or stops observing
                // when that field is null.
                updateRegistration(0, itemItems);
                if (itemItems != null) {
                    itemItemsGet = (UserManualItem) itemItems.get();
                }
                if (itemItemsGet != null) {
                    // Both values are resource ids, not text or drawables; they are resolved when
                    // applied below.
                    itemItemsGetAssetRes = itemItemsGet.getImageAsset();
                    itemItemsGetTitleRes = itemItemsGet.getTitle();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    itemPosition = item.position;
                }
                // Slot 1 is re-registered the same way for the position field.
                updateRegistration(1, itemPosition);
                if (itemPosition != null) {
                    itemPositionGet = itemPosition.get();
                }
                // A null item or position leaves the number at 0, which is still passed to
                // StringHelper.concatInts with an empty prefix.
                stringHelperConcatIntsPosition = StringHelper.concatInts("", itemPositionGet);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The number is rewritten only under the 0xe mask, so a change in items alone leaves
            // it untouched.
            TextViewBindingAdapter.setText(this.numberText, stringHelperConcatIntsPosition);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            if (itemItemsGetTitleRes != 0) {
                // setText with an int argument loads the string resource for that id.
                this.titleText.setText(itemItemsGetTitleRes);
            } else {
                this.titleText.setText((CharSequence) null);
            }
            ViewExtensionsKt.loadResourceImage(this.iconImage, itemItemsGetAssetRes);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to only the invalidate-all bit is enough, because both masks include it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is the item variable, the same id setModel reports through notifyPropertyChanged.
        if (variableId == 5) {
            setModel((ManualDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
