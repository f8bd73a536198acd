package com.garrovia.demo.zhongzelogistics.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's {"status", "data", "msg"} answer for the screens added beside the first ones
 * and hands it to the main thread, where views may be touched: status "1" goes to onSuccess; a
 * refusal shows its msg, a token the server no longer knows "请重新登录", a failed request
 * "网络请求失败。", as the other screens show them.
 */
public abstract class ServerCallback implements Callback {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServerCallback(Context context) {
        this.context = context;
    }

    /** Runs on the main thread with the whole answer. */
    protected abstract void onSuccess(JSONObject answer) throws JSONException;

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        show("网络请求失败。");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            final JSONObject answer = new JSONObject(response.body().string());
            String status = answer.optString("status");
            if (status.equals("1")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onSuccess(answer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (status.equals("-1")) {
                show(answer.optString("msg"));
            } else if (status.equals("-2")) {
                show("请重新登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void show(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
