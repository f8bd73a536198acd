/*
 * Builds each server endpoint as one absolute URL string, the host prefix joined with a fixed
 * path. The host is read from the logistics.host system property, falling back to the built-in
 * default, and each endpoint constant is computed from it when the class is first loaded.
 * Endpoints group by area: account and password, messages, qualification images, balance and bank
 * cards, withdrawal, order grabbing and order lists, position upload, and ship sub-accounts.
 */
package com.garrovia.demo.zhongzelogistics.app;

/**
 * 网址接入
 * function：所有网址的常量
 */

public class UrlPath {

    /**
     * Not final, but the constants below copy its value during class initialization; assigning a
     * new host later changes none of them, so the property must be set before this class is first
     * used.
     */
    public static String HOST_NAME = System.getProperty("logistics.host", "https://www.logistics.example");

    /**
     * Each constant is plain concatenation: with the default host this yields the default host
     * followed by /app/transport/transportUserLogin.
     */
    public static final String LOGIN_URL = HOST_NAME + "/app/transport/transportUserLogin";//登陆
    public static final String FORGET_PASSWORD_SEND_CODE = HOST_NAME + "/app/transport/sendCodeForTransportyForgetPwd";//忘记密码验证码
    public static final String FORGET_PASSWORD = HOST_NAME + "/app/transport/saveForgetPwd";//忘记密码
    public static final String SEND_CODE = HOST_NAME + "/app/transport/sendCode";//发送验证码
    public static final String BIND_SIND_CODE = HOST_NAME + "/app/bind/sendBindShipCode";//增加子账号发送验证码
    public static final String REGISTER_URL = HOST_NAME + "/app/transport/transportUserRegister";//注册
    public static final String GET_USER_DETAIL = HOST_NAME + "/app/transport/queryTransportUser";//获取用户信息接口
    public static final String COMMIT_SERVICE = HOST_NAME + "/app/customer/saveCustomerContent";//提交 服务反馈
    public static final String UPDATE_PHONE = HOST_NAME + "/app/transport/saveChangeTelephone";//修改电话
    public static final String UPDATE_PASSWORD = HOST_NAME + "/app/transport/resetUserPwd";//修改密码
    public static final String NEWS_MESSAGE_LIST = HOST_NAME + "/app/user/transportMessageList";//消息列表
    public static final String CLEAR_ALL_MESSAGE = HOST_NAME + "/app/user/clearTransportMessage";//清空所有消息
    public static final String UPLOAD_APTITUDE_IMAGE = HOST_NAME + "/app/transport/uploadTransportImages";//上传图片
    public static final String SET_APTITUDE_DATA = HOST_NAME + "/app/transport/saveTransportUserQualification";//设置资质数据
    public static final String QUERY_MONEY = HOST_NAME + "/app/balance/getTransportBalance";//查询余额
    /**
     * Bank card endpoints are split: the card list and bank list use /app/banks, while add, delete
     * and the add-card code use /app/bankcard.
     */
    public static final String DELETE_BANK_CARD = HOST_NAME + "/app/bankcard/delBankCard";//删除银行卡
    public static final String MY_BANKCARDLIST = HOST_NAME + "/app/banks/queryMyBankCardList";//我的银行卡列表
    public static final String BANK_LIST = HOST_NAME + "/app/banks/getBankList";//银行列表
    public static final String ADD_BANK_SEND_CODE = HOST_NAME + "/app/bankcard/bankCardSendCode";//添加银行发送验证吗
    public static final String ADD_BANKCARD = HOST_NAME + "/app/bankcard/addBankCard";//添加银行卡
    public static final String WITHDRAW_SENDCODE = HOST_NAME + "/app/draw/withDrawalSendCode";//提现验证吗
    public static final String SAVE_WITHDRAWAL = HOST_NAME + "/app/draw/saveWithDrawal";//提现
    /**
     * Balance detail, home page counts and order lists each have a personal endpoint and a
     * separate customer-manager endpoint on different paths.
     */
    public static final String BALANCES_LIST_PERSON = HOST_NAME + "/app/bill/queryTransportBillList";//个人余额明细
    public static final String BALANCES_LIST_CONPANY = HOST_NAME + "/app/bill/queryTransportCompanyBillList";//客户经理余额明细
    public static final String GET_HOME_MESSAGE = HOST_NAME + "/app/transport/countShipOrder";//历史订单信息 客户经理主页信息
    public static final String GET_HOME_MESSAGE_PERSON = HOST_NAME + "/app/transport/allOrderCount";//历史订单信息 个人主页信息
    /**
     * The grab-order endpoints for list, ignore, stock query, grab, freight lookup and cancel all
     * sit under /app/transport.
     */
    public static final String GET_ROBBING_LIST = HOST_NAME + "/app/transport/queryGrabSingList";//获取抢单列表
    public static final String IGNORE_ORDER = HOST_NAME + "/app/transport/ignoreOrder";//忽略订单
    public static final String QUARY_STOCK = HOST_NAME + "/app/transport/queryStock";//查询库存
    public static final String ROBBING_ORDER = HOST_NAME + "/app/transport/grabSingOrder";//抢单
    public static final String GET_FREIGHT = HOST_NAME + "/app/transport/getFreight";//获取该订单的价格
    public static final String CANEL_ORDER = HOST_NAME + "/app/transport/cancleGrabSing";//取消订单
    public static final String GET_ORDER_LIST = HOST_NAME + "/app/transport/queryTransportOrderList";//个人  获取订单列表
    public static final String GET_ORDER_LIST_CONMANY = HOST_NAME + "/app/transport/queryTransportCompanyOrderList";//客户经理 获取订单列表
    public static final String GET_ORDER_ORDER_DETAIL = HOST_NAME + "/app/transport/queryTransportOrderDetails";//订单详情
    /**
     * Unlike most endpoints this one sits directly under /app with no area segment.
     */
    public static final String IS_SHIP_GET_ORDET = HOST_NAME + "/app/isShiping";//是否有运送中的单
    public static final String UPDATE_POSITION = HOST_NAME + "/app/add/saveLongitudeDimension";//经纬度上传
    public static final String UPDATE_SEND_PRODUCT_NUM = HOST_NAME + "/app/transport/sureLoad";//上传实际装货重量
    public static final String SET_USER_TAG = HOST_NAME + "/app/user/jpushtag";//绑定标签
    public static final String SURE_UNLODING = HOST_NAME + "/app/transport/sureUnloading";//完成订单
    /**
     * Sub-account endpoints are split across /app/ship for listing and /app/bind for binding and
     * its verification code.
     */
    public static final String ADD_SELL_SUBACCOUNTLIST = HOST_NAME + "/app/ship/queryMyShipList";//回显子账号列表
    public static final String QUERY_NOTBIND_SHIPLIST = HOST_NAME + "/app/ship/queryNotBindShipList";//查询未绑定子账号
    public static final String ADD_SHIP_PERSON = HOST_NAME + "/app/bind/bindShip";//绑定子账号
    public static final String QUERY_SHIP_MONEY = HOST_NAME + "/app/endmoney/queryEndMoney";//查询自己账户的余额
    public static final String GET_MESSAGE_COUNT = HOST_NAME + "/app/count/messageNum";//获取未读消息数目


}
