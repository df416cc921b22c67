package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.notification.list.PosterViewModel;

/**
 * Binds an image view to the image of the item.
 *
 */
public class ImageItemBinding extends NotificationItemBase {

    /**
     * Bits: 1 when the watched title changes, 2 when a new item is set, 4 for the first pass from
     * the constructor.
     */
    public long mDirtyFlags = -1;

    public final ImageView posterImage;

    public ImageItemBinding(l.l.e bindings, View root) {
        this(bindings, root, ViewDataBinding.o(bindings, root, 1, null));
    }

    private ImageItemBinding(l.l.e bindings, View root, Object[] objects) {
        // One watched field, matching case 0 in p.
        super(bindings, root, 1);

        posterImage = (ImageView) objects[0];
        posterImage.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            mDirtyFlags = 4;
        }
        u();
    }

    @Override
    public void setItem(PosterViewModel item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        e(5);
        super.u();
    }

    @Override
    public boolean p(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle((l.l.l_2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemTitle(l.l.l_2 ItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void g() {
        // Flags are copied and cleared under the lock, so changes raised during the update wait
        // for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PosterViewModel item = this.item;
        l.l.l_2 ItemTitle = null;
        String itemTitleGet = null;
        if ((dirtyFlags & 0x7L) != 0) {


            // With a null item the title stays null, and the image is still loaded with null.
            if (item != null) {
                // read item.title
                ItemTitle = item.title;
            }
            A(0, ItemTitle);


            if (ItemTitle != null) {
                // read item.title.get()
                itemTitleGet = (String) ItemTitle.g;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The image source is the string held in the item's title field.
            ViewExtensionsKt.loadImage(posterImage, itemTitleGet);
        }
    }


    @Override
    public boolean i() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
