/*
 * Binds UpdateUserNameActivity's title, name input and quit button to its fields, and makes
 * ll_back call back() through a debouncing click listener. unbind clears all of these.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class UpdateUserNameActivity_ViewBinding<T extends UpdateUserNameActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  /**
   * Each lookup throws if its id is missing from source or has another view type.
   */
  public UpdateUserNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditText.class);
    target.btn_quit = Utils.findRequiredViewAsType(source, R.id.btn_quit, "field 'btn_quit'", Button.class);
    // The view is kept so that unbind can later remove its click listener.
    llBackView = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    llBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.edit_username = null;
    target.btn_quit = null;

    // Removing the listener means the view no longer holds a reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
