/*
 * Wires AddBankCardActivity's views for ButterKnife. The constructor looks up nine required views
 * in the source view, casts each to its field type and stores it in the activity's package-private
 * fields. It also routes taps on the back row to the activity's back method through a debouncing
 * listener. The activity depends on this order: its initView and onClick dereference these fields,
 * so binding must finish first. unbind nulls every field, detaches the back listener, and throws
 * if it is called a second time.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  public AddBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type, rather than
    // leaving a null field for later clicks.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_bank_number = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'et_bank_number'", EditText.class);
    // The bank name is bound as a TextView, not an EditText, because it is filled only from the
    // picker.
    target.et_bank_name = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'et_bank_name'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.register_phone_new = Utils.findRequiredViewAsType(source, R.id.register_phone_new, "field 'register_phone_new'", EditText.class);
    target.get_verify_new = Utils.findRequiredViewAsType(source, R.id.get_verify_new, "field 'get_verify_new'", TextView.class);
    target.et_bank_name2 = Utils.findRequiredViewAsType(source, R.id.et_bank_name2, "field 'et_bank_name2'", EditText.class);
    // The back row has a method binding only, so the activity gets no field for it and the view is
    // kept here so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    llBackView = view;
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
    // The target is cleared at the end of unbind, so a second call throws before nulling anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ll_save = null;
    target.et_user_name = null;
    target.et_bank_number = null;
    target.et_bank_name = null;
    target.et_phone = null;
    target.register_phone_new = null;
    target.get_verify_new = null;
    target.et_bank_name2 = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
