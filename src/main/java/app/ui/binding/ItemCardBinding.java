/*
 * Binds a card layout with an icon, a title and a subtitle, observing two ObservableField<String>
 * slots: 0 for the title and 1 for the subtitle. Field changes set bits 0x1 and 0x2, and a full
 * invalidation sets 0x8; executeBindings snapshots and clears these bits before touching the
 * views. The pass works from local fields that are always null, so it clears the registrations,
 * both texts and the icon's click listener. setVariable accepts no variable.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemCardBinding extends ItemCardBindingBase  {
    // views
    public final CardView cardView;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * rvContainer fills slot 5 and tbPrimary slot 4 of the six-slot array. These two go to the
     * base constructor, while slots 0 to 3 become the card views below.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.tbPrimary, 4);
        VIEW_IDS.put(R.id.rvContainer, 5);
    }

    public ItemCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[5], (Toolbar) bindings[4]);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x8 is contained in every mask in executeBindings (0xf, 0xd, 0xe and 0xc), so the
            // first pass runs each block.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSubTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Mirrors onChangeTitle but sets bit 0x2, for slot 1.
     */
    private boolean onChangeSubTitle(ObservableField<String> SubTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshotting and zeroing the flags under the lock lets changes that arrive mid-pass
        // queue another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> title = null;
        ObservableField<String> subTitle = null;

        // Each mask pairs one field bit with 0x4 and 0x8: 0xd is 0x1|0x4|0x8 for the title, and
        // 0xe is 0x2|0x4|0x8 for the subtitle. A title change alone (flags 0x1) therefore
        // re-registers and resets only the title.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                    updateRegistration(0, title);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    updateRegistration(1, subTitle);
                }
        }
        // Only 0x4 or 0x8 reach this block, so a text-field change alone leaves the icon's
        // listener untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            this.iconView.setOnClickListener(null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, null);
        }
    }
    // dirtyFlags
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns false, so no variable can be set on this binding.
        return false;
    }
}
