/*
 * Abstract binding base for a layout with an icon, a YouTubePlayerView inside a card, a list, a
 * scroll view and two text views. Its constructor stores the views it receives in final fields.
 * The getRvContainer, getYtPlayer and getCvYtContainer getters return the same objects as
 * listView, playerView and cardView. A ManualWizardViewModel is held in the protected viewModel
 * field, and setViewModel is abstract, so each concrete subclass handles storing it and scheduling
 * rebinds.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class VideoDetailBinding extends ViewDataBinding  {
    public static final int sDefaultFlag = 0;
    // views
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView playerView;
    /**
     * These getters are aliases: reading the field or calling the getter gives the same view.
     */
    public androidx.recyclerview.widget.RecyclerView getRvContainer() { return listView; }
    public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView getYtPlayer() { return playerView; }
    public androidx.cardview.widget.CardView getCvYtContainer() { return cardView; }
    // variables
    protected app.manual.wizard.ManualWizardViewModel viewModel;
    public app.manual.wizard.ManualWizardViewModel getViewModel() { return viewModel; }
    public abstract void setViewModel(@Nullable final app.manual.wizard.ManualWizardViewModel viewModel);
    public VideoDetailBinding(final Object bindingComponent, final View root, final int localFieldCount
        ,final android.widget.ImageView iconView
         ,final androidx.cardview.widget.CardView cardView
         ,final android.widget.LinearLayout flPlayback
         ,final androidx.recyclerview.widget.RecyclerView listView
         ,final androidx.core.widget.NestedScrollView scrollView
         ,final android.widget.TextView titleView
         ,final android.widget.TextView subtitleView
         ,final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView playerView
    ) {
        // The superclass constructor runs first, then each view is assigned exactly once to its
        // final field.
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.cardView = cardView;
        this.listView = listView;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.playerView = playerView;
    }
}
