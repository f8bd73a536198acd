package com.garrovia.demo.zhongzelogistics.utils;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's {"status", "data", "msg"} answer for the screens added beside the first ones,
 * with the message codes those use: 10 the request failed, 12 a refusal with its msg as the
 * message's obj, 13 a token the server no longer knows. Status "1" goes to onSuccess, still on
 * OkHttp's thread, so views are only touched through the handler.
 */
public abstract class ServerCallback implements Callback {
    private final Handler handler;

    public ServerCallback(Handler handler) {
        this.handler = handler;
    }

    protected abstract void onSuccess(JSONObject answer) throws JSONException;

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        handler.sendEmptyMessage(10);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject answer = new JSONObject(response.body().string());
            String status = answer.optString("status");
            if (status.equals("1")) {
                onSuccess(answer);
            } else if (status.equals("-1")) {
                handler.obtainMessage(12, answer.optString("msg")).sendToTarget();
            } else if (status.equals("-2")) {
                handler.sendEmptyMessage(13);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
