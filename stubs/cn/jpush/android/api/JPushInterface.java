/*
 * Plain stand-in for the push service's client (cn.jpush.android.api), a host service that is not
 * rebuilt here. It keeps what the app hands it on the device: a registration id made once per
 * install, and the alias set at log-in. No push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        String id = store(context).getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            store(context).edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        store(context).edit().putString("alias", alias).putInt("aliasSequence", sequence).apply();
    }
}
