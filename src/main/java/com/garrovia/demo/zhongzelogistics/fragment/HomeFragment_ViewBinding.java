/*
 * Wires eight views from a HomeFragment's layout into that fragment's fields, and later clears
 * them again. The constructor looks up each view by id under the given root and casts it. unbind
 * nulls the same fields and drops the target, so calling unbind a second time fails.
 */
package com.garrovia.demo.zhongzelogistics.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.garrovia.demo.zhongzelogistics.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The target is held until unbind, and its null state is how a repeated unbind call is detected.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is absent under source or
    // the view is not of the given class, and its message names the field.
    target.tv_order_count = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
    target.tv_money_count = Utils.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tv_money_count'", TextView.class);
    target.rl_person = Utils.findRequiredViewAsType(source, R.id.rl_person, "field 'rl_person'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.baiduMapView, "field 'mMapView'", MapView.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xre_xrv, "field 'xRecyclerView'", XRecyclerView.class);
    target.iv_isopen = Utils.findRequiredViewAsType(source, R.id.iv_isopen, "field 'iv_isopen'", ImageView.class);
    target.tv_conpany_ship_count = Utils.findRequiredViewAsType(source, R.id.tv_conpany_ship_count, "field 'tv_conpany_ship_count'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_order_count = null;
    target.tv_money_count = null;
    target.rl_person = null;
    target.mMapView = null;
    target.xRecyclerView = null;
    target.iv_isopen = null;
    target.tv_conpany_ship_count = null;
    target.tv1 = null;

    this.target = null;
  }
}
