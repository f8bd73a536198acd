package com.garrovia.demo.zhongzelogistics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherUtils {

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: 1 when the second is earlier than the first, 2 when
     * they are equal, 3 when it is later; 0 when either does not parse.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            if (end.before(start)) {
                return 1;
            }
            return end.equals(start) ? 2 : 3;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time shown to the minute; other text is shown as it is. */
    public static String getMyDate(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return StringHelper.getStr(time);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone maker's system: "sys_emui" (Huawei), "sys_miui" (Xiaomi) or "sys_other". */
    public static String getSystem() {
        String maker = StringHelper.getStr(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        return "sys_other";
    }

    /** Rewrites the image file as a JPEG, lowering the quality until it is under 400 KB. */
    public static void compressBiamp(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 400 * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
