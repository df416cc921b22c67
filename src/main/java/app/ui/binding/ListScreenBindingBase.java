package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.voicenote.ui.VoiceNotePlayerViewModel;

/**
 * Base for the voice notes screen: the list and the toolbar are kept.
 */
public abstract class ListScreenBindingBase extends ViewDataBinding {

    public final RecyclerView rvContainer;
    public final Toolbar toolbar;

    public ListScreenBindingBase(final Object bindingComponent, final View root, final int localFieldCount
            , final AppBarLayout abPrimary
            , final RecyclerView rvContainer
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rvContainer = rvContainer;
        this.toolbar = tbPrimary;
    }

    public abstract void setScreenState(VoiceNotePlayerViewModel screenState);
    protected VoiceNotePlayerViewModel screenState;
    public VoiceNotePlayerViewModel getViewModel() { return screenState; }
    public void setViewModel(VoiceNotePlayerViewModel viewModel) { screenState = viewModel; setScreenState(viewModel); }
}
