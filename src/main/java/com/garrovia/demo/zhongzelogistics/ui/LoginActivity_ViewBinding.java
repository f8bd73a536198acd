/*
 * Looks up the login screen's views by id inside source and assigns them to the activity's fields.
 * If a view is missing or has the wrong type, the lookup throws, with the given description in the
 * error. Only ll_back gets a click listener, and it calls the activity's back method. unbind nulls
 * the fields, removes that listener, and clears target, so a second call fails.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.demo.zhongzelogistics.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener from the back view.
     */
    private View llBackView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'back'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops extra clicks that arrive in quick succession, so one tap
        // finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", EditText.class);
        target.et_login_pass = Utils.findRequiredViewAsType(source, R.id.et_login_pass, "field 'et_login_pass'", EditText.class);
        target.see_psw = Utils.findRequiredViewAsType(source, R.id.see_psw, "field 'see_psw'", ImageView.class);
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
        target.tv_password = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tv_password'", TextView.class);
        target.btn_gray_login = Utils.findRequiredViewAsType(source, R.id.btn_gray_login, "field 'btn_gray_login'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_back = null;
        target.tv_title = null;
        target.ll_save = null;
        target.tv_right = null;
        target.et_login_name = null;
        target.et_login_pass = null;
        target.see_psw = null;
        target.tv_register = null;
        target.tv_password = null;
        target.btn_gray_login = null;

        // Removing the listener stops the view from holding on to the activity through target
        // after unbind.
        llBackView.setOnClickListener(null);
        llBackView = null;

        this.target = null;
    }
}
