/*
 * Holds the string keys under which user and session values are saved in preferences, each paired
 * with its meaning in a trailing note.
 */
package com.garrovia.demo.zhongzelogistics.app;

public class AppSpContact {

    public static final String SP_UID = "uid";//身份标识
    public static final String SP_FIRST_LOGIN = "first_login";//是否第一次登陆
    public static final String TELEPHOEN = "telephone";//电话
    public static final String ACCOUNTSTATUS = "accountStatus";//用户账户状态
    public static final String BALANCE = "balance";//账户余额
    public static final String USER_NAME = "userName";//用户名
    public static final String HEAD_PATH = "headPath";//用户头像
    public static final String IS_HAVE_ORDER = "is_have_order"; //是否有运单
    public static final String Location = "location";
    /**
     * The stored key is spelled nikeName; renaming it would hide values saved under the old key.
     */
    public static final String NICK_NAME = "nikeName";//nick
    /**
     * Same value as the literal key SearchHistoryAdapter writes, so both must change together.
     */
    public static final String SEARCH_HISTORY = "searchHistory";//搜索历史
    public static final String USERTYPE = "userType";//用户类型
    public static final String TOKEN = "token";//登录令牌
    public static final String PARENTID = "parentId";//parentId
    public static final String IDENTIFY_STATUS = "identityStatus";//identityStatus
}
