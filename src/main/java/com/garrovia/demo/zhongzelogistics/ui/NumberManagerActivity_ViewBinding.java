/*
 * Binds NumberManagerActivity's view fields and back click: the constructor looks up each required
 * view in source by id, casts it to the field's type, and hooks the ll_back view to target.back()
 * through a debouncing click listener. unbind reverses this by nulling the fields, detaching that
 * listener and dropping target.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.garrovia.demo.zhongzelogistics.R;

public class NumberManagerActivity_ViewBinding<T extends NumberManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener installed on it.
   */
  private View backView;

  public NumberManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_save1 = Utils.findRequiredViewAsType(source, R.id.ll_save1, "field 'll_save1'", LinearLayout.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    // The materialRefreshLayout field is bound to the view whose id is refresh.
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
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
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.tv_title = null;
    target.ll_save1 = null;
    target.tv_right1 = null;
    target.materialRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
