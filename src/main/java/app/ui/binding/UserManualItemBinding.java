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

/**
 * Binds one manual row. Dirty bits: 0x1 items changed, 0x2 position changed, 0x4 item replaced,
 * 0x8 first pass. Title and image follow mask 0xd and the number follows 0xe, so a position change
 * alone never reloads the image.
 */
public class UserManualItemBinding extends AbstractUserManualItemBinding {

    // views
    public final LinearLayout rootLayout;
    public final ImageView iconImage;
    public final TextView numberText;
    public final TextView titleText;

    // dirty flag
    public long dirtyFlags = -1;


    public UserManualItemBinding(l.l.e bindingComponent, View root) {
        // 2 local fields: items as id 0 and position as id 1, matching p() and the A() calls.
        super(bindingComponent, root, 2
        );
        // There is no id map. The 4 slots are root 0, number 1, title 2 and icon 3.
        final Object[] bindings = ViewDataBinding.o(bindingComponent, root, 4, null);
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
            dirtyFlags = 0x8L;
        }
        u();
    }

    @Override
    public boolean i() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    private boolean onChangeItemItems(l.l.l_2 items, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemPosition(l.l.m_2 position, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean p(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemItems(((l.l.l_2) object), fieldId);
            case 1:
                return onChangeItemPosition(((l.l.m_2) object), fieldId);
        }
        return false;
    }

    @Override
    public void setModel(final ManualDetailViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        e(5);
        u();
    }

    @Override
    public void g() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemItemsGetTitleRes = 0;
        ManualDetailViewModel item = this.item;
        l.l.l_2 itemItems = null;
        String stringHelperConcatIntsPosition = null;
        int itemItemsGetAssetRes = 0;
        UserManualItem itemItemsGet = null;
        l.l.m_2 itemPosition = null;
        int itemPositionGet = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // With a null item, items observable or UserManualItem, both resource ids stay 0 and
            // are still applied below.
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    itemItems = item.items;
                }
                A(0, itemItems);
                if (itemItems != null) {
                    itemItemsGet = (UserManualItem) itemItems.g;
                }
                if (itemItemsGet != null) {
                    itemItemsGetAssetRes = itemItemsGet.getImageAsset();
                    itemItemsGetTitleRes = itemItemsGet.getTitle();
                }
            }
            // A null position counts as 0. The number is shown as stored, with no offset added.
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    itemPosition = item.position;
                }
                A(1, itemPosition);
                if (itemPosition != null) {
                    itemPositionGet = itemPosition.g;
                }
                stringHelperConcatIntsPosition = StringHelper.concatInts("", itemPositionGet);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            l.i.b.e.O(this.numberText, stringHelperConcatIntsPosition);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.titleText.setText(itemItemsGetTitleRes);
            ViewExtensionsKt.loadResourceImage(this.iconImage, itemItemsGetAssetRes);
        }
    }

}
