/*
 * Shows a message as a short toast in the given context, through one stateless static call.
 */
package com.garrovia.demo.zhongzelogistics.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showAlert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
