/*
 * Abstract data-binding base with no views or variables; it only forwards its constructor
 * arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBindingBase extends ViewDataBinding {

  public EmptyBindingBase(final Object o, final View view, final int n) {
    super(o, view, n);
  }
}
