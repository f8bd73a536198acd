/*
 * Binds the registration screen's views to RegisterActivity's fields by resource id and wires the
 * back row to the activity's back method. unbind clears those fields and detaches the listener.
 * The activity sets the click listeners for the other views itself in initView, so this binding
 * only supplies the references.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Same view as target.ll_back, kept here so unbind can still detach the listener after that
   * field is nulled.
   */
  private View backView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click listener; castView throws if the
    // view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'back'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Every id below must exist in the layout, or binding fails with an IllegalStateException
    // naming the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", EditText.class);
    target.et_message_verify = Utils.findRequiredViewAsType(source, R.id.et_message_verify, "field 'et_message_verify'", EditText.class);
    target.et_register_psw = Utils.findRequiredViewAsType(source, R.id.et_register_psw, "field 'et_register_psw'", EditText.class);
    target.et_register_psw_confirm = Utils.findRequiredViewAsType(source, R.id.et_register_psw_confirm, "field 'et_register_psw_confirm'", EditText.class);
    target.get_verify = Utils.findRequiredViewAsType(source, R.id.get_verify, "field 'get_verify'", TextView.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
    target.check_image_user = Utils.findRequiredViewAsType(source, R.id.check_image_user, "field 'check_image_user'", ImageView.class);
    target.check_image_company = Utils.findRequiredViewAsType(source, R.id.check_image_company, "field 'check_image_company'", ImageView.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_title = null;
    target.btn_finish = null;
    target.register_phone = null;
    target.et_message_verify = null;
    target.et_register_psw = null;
    target.et_register_psw_confirm = null;
    target.get_verify = null;
    target.ll_user = null;
    target.ll_company = null;
    target.check_image_user = null;
    target.check_image_company = null;
    target.tv_agreement = null;

    // Removes the listener that calls back(), which would otherwise keep the activity reachable
    // from the view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
