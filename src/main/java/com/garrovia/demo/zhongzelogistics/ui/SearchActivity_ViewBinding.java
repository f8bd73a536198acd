/*
 * Connects SearchActivity's bound fields to the views under a given root. The constructor looks up
 * each id in source and assigns it, and unbind sets the same fields and target back to null.
 * Utils.findRequiredViewAsType throws if an id is missing or its view has the wrong type, naming
 * the field in the message. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches within source, so the layout must be set before this runs;
    // SearchActivity calls setContentView before binding.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.recyclerview_hot = Utils.findRequiredViewAsType(source, R.id.recyclerview_hot, "field 'recyclerview_hot'", RecyclerView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_search = null;
    target.ll_save = null;
    target.listview = null;
    target.recyclerview_hot = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.tv_clear = null;

    this.target = null;
  }
}
