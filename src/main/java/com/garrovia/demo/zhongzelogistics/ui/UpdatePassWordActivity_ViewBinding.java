/*
 * Connects an UpdatePassWordActivity to its layout. The constructor copies five required views
 * into the activity's fields and routes clicks on ll_back to back(). unbind clears all of it, and
 * a second unbind throws.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class UpdatePassWordActivity_ViewBinding<T extends UpdatePassWordActivity> implements Unbinder {
  protected T target;

  private View backView;

  public UpdatePassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, so layout mismatches surface when
    // onCreate binds.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_psw_new = Utils.findRequiredViewAsType(source, R.id.et_psw_new, "field 'et_psw_new'", EditText.class);
    target.et_register_psw_confirm = Utils.findRequiredViewAsType(source, R.id.et_register_psw_confirm, "field 'et_register_psw_confirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    // Rapid repeat taps on ll_back are filtered, so back() runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.btn_finish = null;
    target.et_psw = null;
    target.et_psw_new = null;
    target.et_register_psw_confirm = null;

    // Removing the listener drops its captured reference to target, along with the backView field.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
