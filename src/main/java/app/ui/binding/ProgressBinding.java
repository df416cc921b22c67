/*
 * Binds an OtaUpdateViewModel to an update screen: the circular progress bar follows the view
 * model's progress ObservableInt and the title text follows its updateStatus ObservableField.
 * These two fields are observed in slots 0 and 1; onFieldChange turns their notifications into
 * bits 0x1 and 0x2, setViewModel adds 0x4 and construction sets 0x8. executeBindings snapshots and
 * clears the bits under the lock, then rereads and rewrites only the parts whose masks match.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.zalnelia.calvono.uielements.CircleProgressBar;
import com.google.android.material.appbar.AppBarLayout;

import app.calvono.control.OtaState;
import app.ui.ota.OtaUpdateViewModel;
import androidx.databinding.DataBindingComponent;
import kotlin.jvm.internal.Intrinsics;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class ProgressBinding extends AbstractAppBarBinding {
    public OtaUpdateViewModel getViewModel() { return viewModel; }
  /**
   * Views that have ids but no expressions, placed at slots 3 to 5 of the mapBindings array.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    ProgressBinding.VIEW_ID_MAP.put(R.id.tvSubTitle, 3);
    ProgressBinding.VIEW_ID_MAP.put(R.id.abPrimary, 4);
    ProgressBinding.VIEW_ID_MAP.put(R.id.tbPrimary, 5);
  }

  public final CoordinatorLayout rootLayout;
  public final CircleProgressBar progressBar;
  public long dirtyFlags;

  public ProgressBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
  }

  private ProgressBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
    // The 2 reserves two observable slots, one for the status field and one for the progress
    // field.
    super(bindingComponent, root, 2, (AppBarLayout)array[4], (Toolbar)array[5], (TextView)array[3], (TextView)array[1]);
    this.dirtyFlags = -1L;
    (this.rootLayout = (CoordinatorLayout)array[0]).setTag((Object)null);
    (this.progressBar = (CircleProgressBar)array[2]).setTag((Object)null);
    (this.titleText).setTag((Object)null);
    root.setTag(R.id.dataBinding, (Object)this);
    synchronized (this) {
      // 0x8 lies in both view masks, so the first pass sets both the progress and the status text.
      this.dirtyFlags = 8L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(final int n, final Object o, final int n2) {
    boolean b = true;
    switch (n) {
      case 0: {
        // Only field id 0, the whole-value notification, marks slot 0 dirty; other ids return
        // false and cause no rebind.
        final boolean b2 = n2 == 0;
        if (!b2) {
          b = false;
        }
        if (b) {
          synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return b;
          }
        }
        return b;
      }
      case 1: {
        final boolean b3 = n2 == 0;
        if (!b3) {
          b = false;
        }
        if (b) {
          synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return b;
          }
        }
        return b;
      }
      default: {
        return false;
      }
    }
  }

  @Override
  public void setViewModel(final OtaUpdateViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    // 5 is the id that setVariable routes to this setter.
    this.notifyPropertyChanged(5);
    this.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Flags: 0x1 update status, 0x2 progress, 0x4 view model, 0x8 initial binding.
    final OtaUpdateViewModel viewModel = this.viewModel;
    int progressValue = 0;
    ObservableInt progress = null;
    OtaState state = null;
    if ((dirtyFlags & 0xFL) != 0x0L) {
      OtaState currentState;
      if ((dirtyFlags & 0xDL) != 0x0L) {
        ObservableField<OtaState> statusLiveData;
        if (viewModel != null) {
          statusLiveData = viewModel.updateStatus;
        }
        else {
          statusLiveData = null;
        }
        // Registering on each pass moves the slot-0 observer to the current view model's field; a
        // null field unregisters it.
        this.updateRegistration(0, statusLiveData);
        if (statusLiveData != null) {
          currentState = statusLiveData.get();
        }
        else {
          currentState = null;
        }
      }
      else {
        currentState = null;
      }
      if ((dirtyFlags & 0xEL) != 0x0L) {
        if (viewModel != null) {
          progress = viewModel.progress;
        }
        // With no view model, progress stays null, which unregisters slot 1 and leaves
        // progressValue at 0.
        this.updateRegistration(1, progress);
        if (progress != null) {
          progressValue = progress.get();
        }
      }
      state = currentState;
    }
    // Example: a progress change sets only 0x2, so the bar gets the new value while 0xD is clear
    // and the title stays as it was.
    if ((dirtyFlags & 0xEL) != 0x0L) {
      this.progressBar.setProgress(progressValue);
    }
    if ((dirtyFlags & 0xDL) != 0x0L) {
      final TextView titleText = this.titleText;
      Intrinsics.checkNotNullParameter(titleText, "view");
      int textRes;
      // Each known OtaState object picks a string resource; any other state, including null, falls
      // through to R.string.preparing_calvono.
      if (Intrinsics.areEqual(state, OtaState.Installing.INSTANCE)) {
        textRes = R.string.downloading_update;
      }
      else if (Intrinsics.areEqual(state, OtaState.Starting.INSTANCE)) {
        textRes = R.string.uploading_to_calvono;
      }
      else if (Intrinsics.areEqual(state, OtaState.Finished.INSTANCE)) {
        textRes = R.string.finalising;
      }
      else if (Intrinsics.areEqual(state, OtaState.Checking.INSTANCE)) {
        textRes = R.string.completed;
      }
      else if (Intrinsics.areEqual(state, OtaState.DownloadFailed.INSTANCE)) {
        textRes = R.string.update_failed;
      }
      else {
        textRes = R.string.preparing_calvono;
      }
      // The resource id is turned into text through the title view's own context.
      titleText.setText(titleText.getContext().getString(textRes));
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Keeps only 0x8, which both view masks include, so the next pass redoes the progress
            // and the title.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 5 is the only variable; any other id returns false.
        if (variableId == 5) {
            setViewModel((OtaUpdateViewModel) variable);
            return true;
        }
        return false;
    }
}
