/*
 * Connects an order-detail screen's views to its activity. The constructor finds twenty text and
 * layout views in the given root by resource id and assigns them to the activity's fields. It also
 * attaches a click handler to the back row that calls the activity's back method. unbind reverses
 * this by nulling each assigned field and removing the listener, and it can succeed only once per
 * binding.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Null after unbind; unbind reads it to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the back row's listener, because the activity gets no field for
   * this view.
   */
  private View backView;

  /**
   * Each lookup throws if the id is absent from source or the view has a different type, and it
   * puts the quoted description in the message. The layout must therefore contain every one of
   * these ids.
   */
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_get_order_username = Utils.findRequiredViewAsType(source, R.id.tv_get_order_username, "field 'tv_get_order_username'", TextView.class);
    target.tv_get_order_phone = Utils.findRequiredViewAsType(source, R.id.tv_get_order_phone, "field 'tv_get_order_phone'", TextView.class);
    target.tv_get_order_address = Utils.findRequiredViewAsType(source, R.id.tv_get_order_address, "field 'tv_get_order_address'", TextView.class);
    target.tv_get_order_time = Utils.findRequiredViewAsType(source, R.id.tv_get_order_time, "field 'tv_get_order_time'", TextView.class);
    target.tv_send_order_time = Utils.findRequiredViewAsType(source, R.id.tv_send_order_time, "field 'tv_send_order_time'", TextView.class);
    target.tv_send_order_address = Utils.findRequiredViewAsType(source, R.id.tv_send_order_address, "field 'tv_send_order_address'", TextView.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_product_status = Utils.findRequiredViewAsType(source, R.id.tv_product_status, "field 'tv_product_status'", TextView.class);
    target.tv_send_order_personname = Utils.findRequiredViewAsType(source, R.id.tv_send_order_personname, "field 'tv_send_order_personname'", TextView.class);
    target.tv_send_order_phone = Utils.findRequiredViewAsType(source, R.id.tv_send_order_phone, "field 'tv_send_order_phone'", TextView.class);
    target.tv_send_order_fright = Utils.findRequiredViewAsType(source, R.id.tv_send_order_fright, "field 'tv_send_order_fright'", TextView.class);
    target.tv_product_count = Utils.findRequiredViewAsType(source, R.id.tv_product_count, "field 'tv_product_count'", TextView.class);
    target.tv_send_order_no = Utils.findRequiredViewAsType(source, R.id.tv_send_order_no, "field 'tv_send_order_no'", TextView.class);
    target.tv_buy_number = Utils.findRequiredViewAsType(source, R.id.tv_buy_number, "field 'tv_buy_number'", TextView.class);
    target.tv_order_create_time = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tv_order_create_time'", TextView.class);
    target.tv_send_order_ship_number = Utils.findRequiredViewAsType(source, R.id.tv_send_order_ship_number, "field 'tv_send_order_ship_number'", TextView.class);
    target.tv_send_order_ship_name = Utils.findRequiredViewAsType(source, R.id.tv_send_order_ship_name, "field 'tv_send_order_ship_name'", TextView.class);
    target.tv_send_order_ship_phone = Utils.findRequiredViewAsType(source, R.id.tv_send_order_ship_phone, "field 'tv_send_order_ship_phone'", TextView.class);
    target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
    // Found without a type check, since only setOnClickListener is needed on it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending
    // on the main thread, so a fast double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's final target rather than the field, so the call does not depend
        // on the field's state; unbind removes this listener instead.
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fields below are still reached
    // through it.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_get_order_username = null;
    target.tv_get_order_phone = null;
    target.tv_get_order_address = null;
    target.tv_get_order_time = null;
    target.tv_send_order_time = null;
    target.tv_send_order_address = null;
    target.tv_product_name = null;
    target.tv_product_status = null;
    target.tv_send_order_personname = null;
    target.tv_send_order_phone = null;
    target.tv_send_order_fright = null;
    target.tv_product_count = null;
    target.tv_send_order_no = null;
    target.tv_buy_number = null;
    target.tv_order_create_time = null;
    target.tv_send_order_ship_number = null;
    target.tv_send_order_ship_name = null;
    target.tv_send_order_ship_phone = null;
    target.ll_company = null;

    // Detaching the listener drops the view's reference to the anonymous class, which holds the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
