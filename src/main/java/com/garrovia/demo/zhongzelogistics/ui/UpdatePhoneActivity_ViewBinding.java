/*
 * Connects UpdatePhoneActivity to its layout. The constructor finds each view by id in source and
 * assigns it to the activity's fields, and it makes the ll_back view call back(). unbind reverses
 * this and may run only once.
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

public class UpdatePhoneActivity_ViewBinding<T extends UpdatePhoneActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has a different type; the quoted
   * string names the field in that error.
   */
  public UpdatePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", EditText.class);
    target.get_verify = Utils.findRequiredViewAsType(source, R.id.get_verify, "field 'get_verify'", TextView.class);
    target.et_message_verify = Utils.findRequiredViewAsType(source, R.id.et_message_verify, "field 'et_message_verify'", EditText.class);
    target.register_phone_new = Utils.findRequiredViewAsType(source, R.id.register_phone_new, "field 'register_phone_new'", EditText.class);
    target.get_verify_new = Utils.findRequiredViewAsType(source, R.id.get_verify_new, "field 'get_verify_new'", TextView.class);
    target.et_message_verify_new = Utils.findRequiredViewAsType(source, R.id.et_message_verify_new, "field 'et_message_verify_new'", EditText.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    // The back view is kept in a field so that unbind can remove its listener.
    llBackView = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls back() only once.
    llBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks a binding that was already unbound; a second call fails here instead
    // of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.register_phone = null;
    target.get_verify = null;
    target.et_message_verify = null;
    target.register_phone_new = null;
    target.get_verify_new = null;
    target.et_message_verify_new = null;
    target.btn_finish = null;

    // Removing the listener drops the reference from the view to the activity before the field is
    // cleared.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
