package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The voice note feature page of the setup wizard: the same views and binding as the ride routine page.
 */
public class FragmentVoiceNoteBinding extends CardItemBinding {

    public static FragmentVoiceNoteBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.fragment_voice_note, root, attachToRoot); }
    public FragmentVoiceNoteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
