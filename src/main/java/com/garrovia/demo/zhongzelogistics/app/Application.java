package com.garrovia.demo.zhongzelogistics.app;

import cn.jpush.android.api.JPushInterface;

import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;

/**
 * The app's Application: hands the app context to SharedPreferencesHelper and keeps the push
 * registration id, which log-in joins into the push alias and tag.
 */
public class Application extends android.app.Application {

    public static String registrationId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesHelper.init(this);
        registrationId = JPushInterface.getRegistrationID(this);
    }
}
