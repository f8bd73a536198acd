package com.garrovia.demo.zhongzelogistics.utils;

import com.garrovia.demo.zhongzelogistics.app.UrlPath;

public class StringUtils {

    /** A path the server gave ("/upload/a.jpg") as a URL on the server; a full URL stays as it is. */
    public static String imagePathFromNet(String path) {
        if (StringHelper.isEmpty(path) || path.startsWith("http")) {
            return StringHelper.getStr(path);
        }
        return UrlPath.HOST_NAME + (path.startsWith("/") ? path : "/" + path);
    }
}
