/*
 * Gives OrderDetailFragment its two views, found by id in the inflated layout, and clears them on
 * unbind. findRequiredViewAsType throws if either view is missing or has another type.
 */
package com.garrovia.demo.zhongzelogistics.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OrderDetailFragment_ViewBinding<T extends OrderDetailFragment> implements Unbinder {
  protected T target;

  public OrderDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xre_xrv, "field 'xRecyclerView'", XRecyclerView.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xRecyclerView = null;
    target.ll_null = null;

    this.target = null;
  }
}
