/*
 * Binds the forgot-password screen's views into a ForgetPasswordActivity and routes clicks on
 * ll_back to its back method, undoing both in unbind. The constructor must run before unbind, and
 * unbind may be called only once, because a second call throws.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  private View backView;

  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ll_back is both a field and a click target, so it is found once untyped for the listener and
    // then cast for the field. A missing view or a wrong type throws, with this description in the
    // error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'back'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    backView = view;
    // The debouncing listener collapses rapid repeated taps into one back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Each remaining lookup is required and typed, so the layout must hold every id with a
    // matching widget class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.get_verify = Utils.findRequiredViewAsType(source, R.id.get_verify, "field 'get_verify'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", EditText.class);
    target.et_message_verify = Utils.findRequiredViewAsType(source, R.id.et_message_verify, "field 'et_message_verify'", EditText.class);
    target.et_register_psw = Utils.findRequiredViewAsType(source, R.id.et_register_psw, "field 'et_register_psw'", EditText.class);
    target.et_register_psw_confirm = Utils.findRequiredViewAsType(source, R.id.et_register_psw_confirm, "field 'et_register_psw_confirm'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_title = null;
    target.get_verify = null;
    target.btn_finish = null;
    target.register_phone = null;
    target.et_message_verify = null;
    target.et_register_psw = null;
    target.et_register_psw_confirm = null;

    // Clearing the listener drops the captured target, so the view no longer holds the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
