package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The voice note feature page of the setup wizard: the same views and binding as the ride routine page.
 */
public class FragmentVoiceNoteBinding2 extends CardItemBinding {

    public FragmentVoiceNoteBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
