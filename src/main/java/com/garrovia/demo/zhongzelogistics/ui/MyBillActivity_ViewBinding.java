/*
 * Connects MyBillActivity to its layout for ButterKnife. The constructor finds ll_back, tv_title
 * and xrecycleView_message in source, stores them in the activity's fields and makes a click on
 * ll_back call back(). unbind undoes all of this and can run only once.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyBillActivity_ViewBinding<T extends MyBillActivity> implements Unbinder {
  protected T target;

  private View backView;

  public MyBillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'back'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.xrecycleView_message = Utils.findRequiredViewAsType(source, R.id.xrecycleView_message, "field 'xrecycleView_message'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_title = null;
    target.xrecycleView_message = null;

    // Removing the listener drops the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
