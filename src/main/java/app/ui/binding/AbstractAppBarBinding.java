/*
 * Abstract data-binding base for a layout with a toolbar and a title text view, plus a public
 * OtaUpdateViewModel slot that subclasses fill through setViewModel. The constructor forwards its
 * first three arguments to ViewDataBinding, keeps the toolbar and stores the last TextView
 * argument as titleText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.ui.ota.OtaUpdateViewModel;

public abstract class AbstractAppBarBinding extends ViewDataBinding
{
    public final Toolbar toolbar;
    public final TextView titleText;
    public static final int NO_ID=0;

    public OtaUpdateViewModel viewModel;

    public OtaUpdateViewModel getViewModel() { return viewModel; }

    public AbstractAppBarBinding(Object oValWhitelist, View oTextWhitelist, int MicExposureListenerList, AppBarLayout appBarLayout, Toolbar toolbar, TextView oValTextWhitelist, TextView oTextValWhitelist) {
        super((Object) oValWhitelist, oTextWhitelist, MicExposureListenerList);
        this.toolbar = toolbar;
        titleText = oTextValWhitelist;
    }

    public abstract void setViewModel(OtaUpdateViewModel otaUpdateViewModel);
}
