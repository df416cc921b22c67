package app.ui.click;

import android.view.View;

// Forwards clicks to the callback together with the position given at construction.
public final class ClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    public final int position;

    public ClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position reported is the one captured at construction; a null callback throws
        // NullPointerException here.
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View childView);
    }
}
