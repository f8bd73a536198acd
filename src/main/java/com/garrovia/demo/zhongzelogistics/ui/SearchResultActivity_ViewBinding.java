/*
 * Binds SearchResultActivity's three views and routes clicks on the back control to its back
 * method through a DebouncingOnClickListener, which drops a second click that arrives before the
 * first has been handled. unbind clears the fields, detaches the click listener so the view no
 * longer calls into the activity, and throws if called twice.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_news_null = Utils.findRequiredViewAsType(source, R.id.ll_news_null, "field 'll_news_null'", LinearLayout.class);
    target.listview_news = Utils.findRequiredViewAsType(source, R.id.listview_news, "field 'listview_news'", RecyclerView.class);
    // The back view is kept in backView only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ll_news_null = null;
    target.listview_news = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
