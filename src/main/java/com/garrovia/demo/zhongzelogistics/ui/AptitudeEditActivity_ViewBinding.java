/*
 * Binds the views of an aptitude editing screen into an AptitudeEditActivity, wires its back
 * control, and later releases both. The constructor looks up every required view by id under the
 * given root and stores each one, typed, in a field of the target. unbind nulls the same fields,
 * detaches the back listener and drops the target. Construction must come before unbind, and
 * unbind may run only once per instance, because a second call finds target null and throws.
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

/**
 * Generic over T so that any subclass of AptitudeEditActivity can be bound; target is held until
 * unbind clears it.
 */
public class AptitudeEditActivity_ViewBinding<T extends AptitudeEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener that the constructor set on the back
   * view.
   */
  private View backView;

  public AptitudeEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType looks the id up under source and casts it to the given class. A
    // missing id or a wrong type throws, with the quoted text naming the field in the error, so
    // the layout must contain every one of these views.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_mine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'll_mine'", LinearLayout.class);
    target.ll_company_message = Utils.findRequiredViewAsType(source, R.id.ll_company_message, "field 'll_company_message'", LinearLayout.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.iv_image_company = Utils.findRequiredViewAsType(source, R.id.iv_image_company, "field 'iv_image_company'", ImageView.class);
    target.ll_add_company = Utils.findRequiredViewAsType(source, R.id.ll_add_company, "field 'll_add_company'", LinearLayout.class);
    target.ll_number2 = Utils.findRequiredViewAsType(source, R.id.ll_number2, "field 'll_number2'", LinearLayout.class);
    target.ll_number1 = Utils.findRequiredViewAsType(source, R.id.ll_number1, "field 'll_number1'", LinearLayout.class);
    target.iv_image_number2 = Utils.findRequiredViewAsType(source, R.id.iv_image_number2, "field 'iv_image_number2'", ImageView.class);
    target.iv_image_number1 = Utils.findRequiredViewAsType(source, R.id.iv_image_number1, "field 'iv_image_number1'", ImageView.class);
    // The types are mixed: the username, security and ship fields are EditText while
    // tv_conpany_name is a TextView, so each target field must be declared with a matching type.
    target.tv_conpany_username = Utils.findRequiredViewAsType(source, R.id.tv_conpany_username, "field 'tv_conpany_username'", EditText.class);
    target.tv_conpany_name = Utils.findRequiredViewAsType(source, R.id.tv_conpany_name, "field 'tv_conpany_name'", TextView.class);
    target.tv_conpany_security = Utils.findRequiredViewAsType(source, R.id.tv_conpany_security, "field 'tv_conpany_security'", EditText.class);
    target.tv_ship_name = Utils.findRequiredViewAsType(source, R.id.tv_ship_name, "field 'tv_ship_name'", EditText.class);
    target.tv_ship_idcard = Utils.findRequiredViewAsType(source, R.id.tv_ship_idcard, "field 'tv_ship_idcard'", EditText.class);
    target.ll_number3 = Utils.findRequiredViewAsType(source, R.id.ll_number3, "field 'll_number3'", LinearLayout.class);
    target.iv_image_number3 = Utils.findRequiredViewAsType(source, R.id.iv_image_number3, "field 'iv_image_number3'", ImageView.class);
    target.tv_ship_no = Utils.findRequiredViewAsType(source, R.id.tv_ship_no, "field 'tv_ship_no'", EditText.class);
    target.tv_ship_num = Utils.findRequiredViewAsType(source, R.id.tv_ship_num, "field 'tv_ship_num'", EditText.class);
    // ll_back has no field on the target. It is found only to attach the back handler, and the
    // description names the method for the error text.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    // The debouncing listener collapses rapid repeated taps, so one burst does not call back()
    // several times.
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
    // A second unbind fails here rather than going on to dereference backView, which is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ll_mine = null;
    target.ll_company_message = null;
    target.btn_finish = null;
    target.iv_image_company = null;
    target.ll_add_company = null;
    target.ll_number2 = null;
    target.ll_number1 = null;
    target.iv_image_number2 = null;
    target.iv_image_number1 = null;
    target.tv_conpany_username = null;
    target.tv_conpany_name = null;
    target.tv_conpany_security = null;
    target.tv_ship_name = null;
    target.tv_ship_idcard = null;
    target.ll_number3 = null;
    target.iv_image_number3 = null;
    target.tv_ship_no = null;
    target.tv_ship_num = null;

    // Removing the listener breaks the view's reference to the anonymous class that captures
    // target, so the activity is no longer held through the view.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
