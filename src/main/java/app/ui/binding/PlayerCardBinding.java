/*
 * Abstract data-binding base for a voice-note player card. It keeps the player CardView and the
 * actions LinearLayout passed to its constructor, returns them again through getCvPlayer and
 * getLlActions, and leaves filling the state field to a concrete setPlayerState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.voicenote.ui.VoiceNoteItemViewModel;

public abstract class PlayerCardBinding extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    public VoiceNoteItemViewModel state;
    public final CardView cardView;
    public final LinearLayout contentLayout;
    public LinearLayout getLlActions() { return contentLayout; }
    public CardView getCvPlayer() { return cardView; }

    public PlayerCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView
        , LinearLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
    }
    public abstract void setPlayerState(VoiceNoteItemViewModel state);
}
