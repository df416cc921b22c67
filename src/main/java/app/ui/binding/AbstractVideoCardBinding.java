/*
 * Abstract data-binding base for a card hosting a YouTubePlayerView, with a FaqViewModel slot that
 * subclasses set through setViewModel. The constructor forwards its first three arguments to
 * ViewDataBinding. Of the view arguments it keeps the second CardView as cardView and the player
 * view as playerView, which getCvYtContainer and getYtPlayer return.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.help.ui.FaqViewModel;

public abstract class AbstractVideoCardBinding extends ViewDataBinding
{
    public final CardView cardView;
    public final YouTubePlayerView playerView;
    public YouTubePlayerView getYtPlayer() { return playerView; }
    public CardView getCvYtContainer() { return cardView; }
    public static final int NO_ID=0;

    public FaqViewModel viewModel;

    public AbstractVideoCardBinding(Object oValWhitelist, View oTextWhitelist, int MicExposureListenerList, CardView cardView, CardView cardView2, ImageView textView, LinearLayout textView11, LinearLayout textView2, View view, YouTubePlayerView youTubePlayerView) {
        super((Object) oValWhitelist, oTextWhitelist, MicExposureListenerList);
        this.cardView = cardView2;
        playerView = youTubePlayerView;
    }

    public abstract void setViewModel(FaqViewModel viewModel);
}
