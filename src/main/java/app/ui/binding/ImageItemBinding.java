/*
 * Binds a poster view model to a single image view and watches the model's observable title. The
 * image is reloaded when the model is replaced, when the title changes or when all bindings are
 * invalidated. Changes are recorded as bits in mDirtyFlags under the object lock and applied later
 * in executeBindings, which the data-binding library runs after requestRebind. Bit 1 marks a title
 * change, bit 2 a new item and bit 4 a full invalidation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.notification.list.PosterViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

/**
 * Binds an image view to the image of the item.
 *
 */
public class ImageItemBinding extends NotificationItemBase {

    /**
     * Every read and write of this field holds the object lock, so a field callback setting a bit
     * cannot interleave with the take-and-clear in executeBindings.
     */
    public long mDirtyFlags = -1;

    public final ImageView posterImage;

    public ImageItemBinding(DataBindingComponent bindings, View root) {
        // mapBindings walks the root and fills a one-slot array; slot 0 is the tagged image view.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 1, null, null));
    }

    private ImageItemBinding(DataBindingComponent bindings, View root, Object[] objects) {
        super(bindings, root, 1);

        posterImage = (ImageView) objects[0];
        // Clears the tag that mapBindings used to locate this view.
        posterImage.setTag(null);

        // Registers this binding on the root view so the data-binding library can find it again
        // from the view.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Bit 4 forces the first executeBindings to read everything, even before an item is
            // set.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setItem(PosterViewModel item) {
        this.item = item;
        synchronized (this) {
            // Bit 2 marks a new item. Since 2 & 0x7 is non-zero, the next pass re-reads the title
            // and re-registers its listener.
            mDirtyFlags |= 2;
        }
        // Raises the same variable id that setVariable accepts, so observers of this binding see
        // the item change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item's title, registered in executeBindings; any other slot is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemTitle(ObservableField ItemTitle, int fieldId) {
        // Field id 0 reports a change of the whole field value. Other ids return false, so no
        // rebind is scheduled for them.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step. Changes that arrive during the pass
            // set new bits and cause another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PosterViewModel item = this.item;
        ObservableField ItemTitle = null;
        String itemTitleGet = null;
        if ((dirtyFlags & 0x7L) != 0) {


            if (item != null) {
                // read item.title
                ItemTitle = item.title;
            }
            // Moves the slot 0 listener to the current item's title field, or removes it when the
            // item or title is null. After that, changes on an old item's title no longer mark
            // this binding dirty.
            updateRegistration(0, ItemTitle);


            if (ItemTitle != null) {
                // read item.title.get()
                itemTitleGet = (String) ItemTitle.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewExtensionsKt.loadImage(posterImage, itemTitleGet);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, meaning executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them: bit 4 alone matches mask 0x7, so the
            // whole binding is redone.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is accepted; a value of another type fails the cast. Other ids return false
        // without changing anything.
        if (variableId == 5) {
            setItem((PosterViewModel) variable);
            return true;
        }
        return false;
    }
}
