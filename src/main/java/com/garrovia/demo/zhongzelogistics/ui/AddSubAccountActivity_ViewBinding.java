/*
 * Connects AddSubAccountActivity to its layout for ButterKnife: the constructor looks up each
 * required view in source, assigns it to the matching activity field and makes the back view call
 * back(), while unbind clears those fields and the click listener.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.garrovia.demo.zhongzelogistics.R;

public class AddSubAccountActivity_ViewBinding<T extends AddSubAccountActivity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * findRequiredViewAsType fails, naming the quoted field, when an id is missing or its view has
   * another type, so layout ids and activity fields must stay in step.
   */
  public AddSubAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    backView = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    // The debouncing listener ignores repeat clicks that follow in quick succession, so a fast
    // double tap calls back() only once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.listview = null;
    target.materialRefreshLayout = null;
    target.et_search = null;
    target.ll_search = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
