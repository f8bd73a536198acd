/*
 * Connects MyRechargeActivity to its layout for ButterKnife. The constructor looks up eight views
 * by id, casts each to its field's type and assigns it, then makes a click on ll_back call back().
 * ll_back is not stored in any activity field; it is kept only in backView, so unbind can detach
 * its listener. unbind sets every bound field to null, removes that listener and throws if called
 * a second time.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class MyRechargeActivity_ViewBinding<T extends MyRechargeActivity> implements Unbinder {
  protected T target;

  private View backView;

  public MyRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view is not of the given class,
    // and the message names the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money_count = Utils.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tv_money_count'", TextView.class);
    target.rl_bankcard = Utils.findRequiredViewAsType(source, R.id.rl_bankcard, "field 'rl_bankcard'", LinearLayout.class);
    target.rl_tixian = Utils.findRequiredViewAsType(source, R.id.rl_tixian, "field 'rl_tixian'", RelativeLayout.class);
    target.rl_bill = Utils.findRequiredViewAsType(source, R.id.rl_bill, "field 'rl_bill'", RelativeLayout.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.rl_tixianh = Utils.findRequiredViewAsType(source, R.id.rl_tixianh, "field 'rl_tixianh'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    // Debouncing ignores a repeat click that arrives before the first has been handled, so one
    // burst of taps posts the event and finishes only once.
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
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_money_count = null;
    target.rl_bankcard = null;
    target.rl_tixian = null;
    target.rl_bill = null;
    target.ll_save = null;
    target.tv_right = null;
    target.rl_tixianh = null;

    // Clearing the listener drops the view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
