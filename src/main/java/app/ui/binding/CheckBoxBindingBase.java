/*
 * Abstract binding base holding a check box, a detail text view and the title and checked
 * variables, whose setters subclasses implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxBindingBase extends ViewDataBinding {
  public static final int NO_ID = 0;
  public final CheckBox checkBox;
  public final TextView detailText;
    public CheckBox getCbQuery() { return checkBox; }
    public TextView getBtnOpenManual() { return detailText; }
    /**
     * Both forwarders call the abstract setters, so they go through the same dirty-bit and rebind
     * steps as direct calls.
     */
    public void setSuggestionText(String suggestionText) { setTitle(suggestionText); }
    public void setShowManualAction(Boolean showManualAction) { setChecked(showManualAction); }
  public String title;
  public Boolean checked;

  public CheckBoxBindingBase(final Object o, final View view, final int n, final CheckBox checkBox, final TextView detailText) {
    super(o, view, n);
    this.checkBox = checkBox;
    this.detailText = detailText;
  }

  public abstract void setChecked(final Boolean checked);

  public abstract void setTitle(final String title);
}
