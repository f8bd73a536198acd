/*
 * Binds MySettingActivity's title, phone row, phone text and password row for ButterKnife and
 * routes clicks on ll_back to back(). unbind nulls those fields, removes the click listener and
 * throws if called a second time.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class MySettingActivity_ViewBinding<T extends MySettingActivity> implements Unbinder {
  protected T target;

  private View backView;

  public MySettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_user_phone = Utils.findRequiredViewAsType(source, R.id.rl_user_phone, "field 'rl_user_phone'", RelativeLayout.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    View view;
    // ll_back must be in the layout even though it is kept only for its click. A missing id
    // throws, and the message names back.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    // Debouncing ignores a repeat click that arrives before the first is handled, so back() runs
    // once.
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
    target.rl_user_phone = null;
    target.tv_user_phone = null;
    target.rl_password = null;

    // Clearing the listener drops the view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
