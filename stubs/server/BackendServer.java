/*
 * Stand-in for the app's backend server (UrlPath.HOST_NAME) and for its SMS gateway, for running
 * and testing the app on this machine. It serves the paths of UrlPath that the app calls; SMS codes
 * go nowhere but are printed on the console as "[SMS] <telephone>: 验证码 <code>".
 * State lives in memory and is seeded at start (see seed()); afterwards it changes only through
 * the calls.
 *
 * Run: java stubs/server/BackendServer.java [port]   (default 8080, listens on 127.0.0.1)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {

    // Seed logins; every seed account has the password PASSWORD.
    public static final String SHIPPER_PHONE = "13800000001";   // 张三, verified, bound to the company, 30 orders
    public static final String SHIPPER2_PHONE = "13800000002";  // 李四, verified, unbound, 3 orders
    public static final String SHIPPER3_PHONE = "13800000003";  // 王五, verified, unbound, no orders
    public static final String SHIPPER4_PHONE = "13800000004";  // 赵六, not verified (identityStatus "0")
    public static final String COMPANY_PHONE = "13900000001";   // 广州港航物流, verified, crew: 张三
    public static final String COMPANY2_PHONE = "13900000002";  // not verified, no crew
    public static final String PASSWORD = "123456";

    private static final String UPLOAD_IMAGE = "/app/transport/uploadTransportImages"; // multipart, no token
    /** Uploaded files are answered as /upload/<name>; the bytes are kept in uploadDir. */
    private static final String UPLOAD_PREFIX = "/upload/";

    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
    private static final String[] PRODUCTS = {"石粉", "铁矿", "河沙", "水泥"};
    private static final String[] SPECS = {"200目", "62%品位", "中砂", "P.O 42.5"};
    private static final String[] CATS = {"建材", "矿产", "砂石", "建材"};
    private static final String[] PLACES = {"广东省广州市南沙港", "广西梧州港", "湖南岳阳城陵矶港",
            "广东省佛山市三水港", "广西贵港港", "湖南长沙霞凝港"};
    private static final String[] OWNERS = {"广州建材贸易有限公司", "佛山华南矿业有限公司", "梧州西江砂石厂", "岳阳江南水泥厂"};

    // ---- state, guarded by this ----
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();   // by codeId
    private final Map<String, String> lastCodes = new HashMap<String, String>(); // by telephone
    private final List<OpenOrder> openOrders = new ArrayList<OpenOrder>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Set<String> uploads = new HashSet<String>();
    private final Random random = new Random();
    private int seq = 1000; // every id (users, ships, orders, bills, ...) comes from this counter
    private Path uploadDir;

    private HttpServer server;
    private ExecutorService pool;

    // ================= lifecycle =================

    /** Seeds fresh state and starts serving on 127.0.0.1:port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.uploadDir = Files.createTempDirectory("backend-uploads");
        b.routes();
        b.seed();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::handle);
        b.pool = Executors.newCachedThreadPool();
        b.server.setExecutor(b.pool);
        b.server.start();
        return b;
    }

    /** Stops at once, frees the port and removes the uploaded files. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (this) {
            try {
                for (String path : uploads) {
                    Files.deleteIfExists(uploadDir.resolve(path.substring(UPLOAD_PREFIX.length())));
                }
                Files.deleteIfExists(uploadDir);
            } catch (IOException e) {
                System.out.println("could not remove " + uploadDir + ": " + e);
            }
        }
    }

    /** The last SMS code sent to that number, or null. */
    public synchronized String lastCode(String telephone) {
        return lastCodes.get(telephone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer b = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("BackendServer listening on http://127.0.0.1:" + port + " - logins (password " + PASSWORD
                + "): shipper " + SHIPPER_PHONE + ", company " + COMPANY_PHONE + ", unbound shippers " + SHIPPER2_PHONE
                + " " + SHIPPER3_PHONE + ", unverified shipper " + SHIPPER4_PHONE + ", unverified company " + COMPANY2_PHONE);
    }

    // ================= HTTP =================

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = contentType == null ? "" : contentType;
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (contentType.isEmpty() || contentType.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Map<String, Object> result;
            synchronized (this) {
                result = path.equals(UPLOAD_IMAGE) ? uploadImage(contentType, body) : dispatch(path, p);
            }
            if (result == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An endpoint that takes no token. */
    interface Open {
        Map<String, Object> call(Map<String, String> p);
    }

    /** An endpoint that sends a token; it is called with the token's user. */
    interface Secured {
        Map<String, Object> call(User u, Map<String, String> p);
    }

    private final Map<String, Open> open = new HashMap<>();
    private final Map<String, Secured> secured = new HashMap<>();

    /** The paths of UrlPath (its constant name in the comment) and the method serving each. */
    private void routes() {
        open.put("/app/transport/transportUserLogin", this::login); // LOGIN_URL
        open.put("/app/transport/transportUserRegister", this::register); // REGISTER_URL
        open.put("/app/transport/sendCode", p -> sendCode(p, false)); // SEND_CODE
        open.put("/app/bind/sendBindShipCode", p -> sendCode(p, false)); // BIND_SIND_CODE
        open.put("/app/transport/sendCodeForTransportyForgetPwd", p -> sendCode(p, true)); // FORGET_PASSWORD_SEND_CODE
        open.put("/app/transport/saveForgetPwd", this::forgetPassword); // FORGET_PASSWORD
        open.put("/app/bankcard/bankCardSendCode", this::bankSendCode); // ADD_BANK_SEND_CODE
        open.put("/app/banks/getBankList", p -> bankList()); // BANK_LIST
        secured.put("/app/transport/queryTransportUser", this::userDetail); // GET_USER_DETAIL
        secured.put("/app/user/jpushtag", this::userTag); // SET_USER_TAG
        secured.put("/app/transport/saveChangeTelephone", this::updatePhone); // UPDATE_PHONE
        secured.put("/app/transport/resetUserPwd", this::updatePassword); // UPDATE_PASSWORD
        secured.put("/app/customer/saveCustomerContent", this::commitService); // COMMIT_SERVICE
        secured.put("/app/user/transportMessageList", this::messageList); // NEWS_MESSAGE_LIST
        secured.put("/app/user/clearTransportMessage", this::clearMessages); // CLEAR_ALL_MESSAGE
        secured.put("/app/count/messageNum", (u, p) -> messageCount(u)); // GET_MESSAGE_COUNT
        secured.put("/app/balance/getTransportBalance", (u, p) -> ok(money(u.balance))); // QUERY_MONEY
        secured.put("/app/bill/queryTransportBillList", (u, p) -> ok(paged(billRows(u), p))); // BALANCES_LIST_PERSON
        secured.put("/app/bill/queryTransportCompanyBillList", this::billsCompany); // BALANCES_LIST_CONPANY
        secured.put("/app/banks/queryMyBankCardList", (u, p) -> myBankCards(u)); // MY_BANKCARDLIST
        secured.put("/app/bankcard/addBankCard", this::addBankCard); // ADD_BANKCARD
        secured.put("/app/bankcard/delBankCard", this::deleteBankCard); // DELETE_BANK_CARD
        secured.put("/app/draw/withDrawalSendCode", this::withdrawSendCode); // WITHDRAW_SENDCODE
        secured.put("/app/draw/saveWithDrawal", this::saveWithdrawal); // SAVE_WITHDRAWAL
        secured.put("/app/transport/queryGrabSingList", this::robbingList); // GET_ROBBING_LIST
        secured.put("/app/transport/ignoreOrder", this::ignoreOrder); // IGNORE_ORDER
        secured.put("/app/transport/queryStock", (u, p) -> openOrderValue(p, true)); // QUARY_STOCK
        secured.put("/app/transport/getFreight", (u, p) -> openOrderValue(p, false)); // GET_FREIGHT
        secured.put("/app/transport/grabSingOrder", this::robbingOrder); // ROBBING_ORDER
        secured.put("/app/transport/queryTransportOrderList", (u, p) -> orderList(u, p, false)); // GET_ORDER_LIST
        secured.put("/app/transport/queryTransportCompanyOrderList", (u, p) -> orderList(u, p, true)); // GET_ORDER_LIST_CONMANY
        secured.put("/app/transport/queryTransportOrderDetails", this::orderDetail); // GET_ORDER_ORDER_DETAIL
        secured.put("/app/transport/cancleGrabSing", this::cancelOrder); // CANEL_ORDER
        secured.put("/app/transport/sureLoad", this::sureLoad); // UPDATE_SEND_PRODUCT_NUM
        secured.put("/app/transport/sureUnloading", this::sureUnloading); // SURE_UNLODING
        secured.put("/app/transport/allOrderCount", this::homePerson); // GET_HOME_MESSAGE_PERSON
        secured.put("/app/transport/countShipOrder", this::homeCompany); // GET_HOME_MESSAGE
        secured.put("/app/isShiping", (u, p) -> isShipping(u)); // IS_SHIP_GET_ORDET
        secured.put("/app/ship/queryMyShipList", this::crewList); // ADD_SELL_SUBACCOUNTLIST
        secured.put("/app/ship/queryNotBindShipList", (u, p) -> notBoundShips(p)); // QUERY_NOTBIND_SHIPLIST
        secured.put("/app/bind/bindShip", this::bindShip); // ADD_SHIP_PERSON
        secured.put("/app/transport/saveTransportUserQualification", this::setAptitude); // SET_APTITUDE_DATA
    }

    /** The answer for the path, or null for an unknown path. */
    private Map<String, Object> dispatch(String path, Map<String, String> p) {
        if (open.containsKey(path)) return open.get(path).call(p);
        if (!secured.containsKey(path)) return null;
        String token = param(p, "token");
        User u = token.isEmpty() ? null : tokens.get(token);
        return u == null ? obj("status", "-2") : secured.get(path).call(u, p);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes a query string or an x-www-form-urlencoded body (UTF-8) into the map. */
    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static int intParam(Map<String, String> p, String name, int dflt) {
        try {
            int v = Integer.parseInt(param(p, name));
            return v >= 1 ? v : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ================= answers =================

    /** An ordered JSON object from alternating keys and values. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("status", "1", "data", data);
    }

    private static Map<String, Object> ok() {
        return obj("status", "1");
    }

    private static Map<String, Object> fail(String msg) {
        return obj("status", "-1", "msg", msg);
    }

    /** A page as the list screens read it: CurrentPage (a number) and Rows (1-based pages). */
    private static Map<String, Object> paged(List<?> all, Map<String, String> p) {
        int page = intParam(p, "page", 1);
        return obj("CurrentPage", page, "Rows", slice(all, page, intParam(p, "pagesize", 20)));
    }

    private static List<Object> slice(List<?> all, int page, int size) {
        List<Object> rows = new ArrayList<Object>();
        long from = (long) (page - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            rows.add(all.get((int) i));
        }
        return rows;
    }

    // ================= accounts and SMS =================

    /** The first element of the list that passes the test, or null. */
    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) return t;
        }
        return null;
    }

    private User userByPhone(String telephone) {
        return find(users, u -> u.telephone.equals(telephone));
    }

    private User shipOwner(String shipId) {
        return shipId.isEmpty() ? null : find(users, u -> u.shipId.equals(shipId));
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** Makes a code for the number, "sends" it to the console and returns its codeId. */
    private String newCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        String codeId = UUID.randomUUID().toString().replace("-", "");
        codes.put(codeId, new SmsCode(telephone, code));
        lastCodes.put(telephone, code);
        System.out.println("[SMS] " + telephone + ": 验证码 " + code);
        return codeId;
    }

    /**
     * The unused code matching (codeId, code, telephone), or null. Callers run their other checks
     * first and set used = true once the whole call succeeds.
     */
    private SmsCode findCode(Map<String, String> p, String idParam, String codeParam, String telephone) {
        SmsCode c = codes.get(param(p, idParam));
        boolean match = c != null && !c.used && c.code.equals(param(p, codeParam)) && c.telephone.equals(telephone);
        return match ? c : null;
    }

    private Map<String, Object> sendCode(Map<String, String> p, boolean mustBeRegistered) {
        String tel = param(p, "telephone");
        if (!isPhone(tel)) return fail("手机号格式错误");
        if (mustBeRegistered && userByPhone(tel) == null) return fail("该手机号未注册");
        return ok(newCode(tel));
    }

    private Map<String, Object> bankSendCode(Map<String, String> p) {
        String tel = param(p, "telephone");
        if (!isPhone(tel)) return fail("手机号格式错误");
        return ok(obj("messageId", newCode(tel)));
    }

    private Map<String, Object> withdrawSendCode(User u, Map<String, String> p) {
        String tel = param(p, "telephone");
        if (!tel.isEmpty() && !tel.equals(u.telephone)) return fail("请使用注册手机号");
        return ok(newCode(u.telephone));
    }

    /** The user as LoginBean reads it; token null leaves it out. */
    private static Map<String, Object> userJson(User u, String token) {
        Map<String, Object> m = obj("transportId", u.id, "telephone", u.telephone, "headImage", u.headImage,
                "userName", u.userName, "token", token, "identityStatus", u.identityStatus, "balance", money(u.balance),
                "parentId", u.parentId, "userType", u.userType, "accountStatus", u.accountStatus);
        if (token == null) m.remove("token");
        return m;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String tel = param(p, "telephone");
        String pwd = param(p, "loginPwd");
        String type = param(p, "userType");
        if (!isPhone(tel)) return fail("手机号格式错误");
        if (userByPhone(tel) != null) return fail("该手机号已注册");
        if (pwd.isEmpty() || !pwd.equals(param(p, "sureLoginPwd"))) return fail("两次密码输入不一致");
        if (!type.equals("1") && !type.equals("2")) return fail("请选择用户类型");
        SmsCode c = findCode(p, "codeId", "code", tel);
        if (c == null) return fail("验证码错误");
        c.used = true;
        User u = addUser(tel, type, tel, "", "0", "0.00", type.equals("1") ? "" : null);
        u.password = pwd;
        return ok(userJson(u, null));
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = userByPhone(param(p, "telephone"));
        if (u == null || !u.password.equals(param(p, "loginPwd"))) return fail("手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return ok(userJson(u, token));
    }

    private Map<String, Object> forgetPassword(Map<String, String> p) {
        String tel = param(p, "telephone");
        String pwd = param(p, "newPwd");
        User u = userByPhone(tel);
        if (u == null) return fail("该手机号未注册");
        if (pwd.isEmpty() || !pwd.equals(param(p, "surePwd"))) return fail("两次密码输入不一致");
        SmsCode c = findCode(p, "codeId", "code", tel);
        if (c == null) return obj("status", "-2"); // the app reads -2 here as a wrong code
        c.used = true;
        u.password = pwd;
        tokens.values().removeIf(x -> x == u);
        return ok();
    }

    private Map<String, Object> userDetail(User u, Map<String, String> p) {
        return ok(userJson(u, param(p, "token")));
    }

    private Map<String, Object> userTag(User u, Map<String, String> p) {
        u.jpushtag = param(p, "jpushtag");
        return ok();
    }

    private Map<String, Object> updatePhone(User u, Map<String, String> p) {
        String oldTel = param(p, "oldTelephone");
        String newTel = param(p, "newTelephone");
        if (!oldTel.equals(u.telephone)) return fail("原手机号不正确");
        if (!isPhone(newTel)) return fail("新手机号格式错误");
        if (userByPhone(newTel) != null) return fail("新手机号已被注册");
        SmsCode oldCode = findCode(p, "oldCodeId", "oldCode", oldTel);
        SmsCode newCode = findCode(p, "newCodeId", "newCode", newTel);
        if (oldCode == null || newCode == null) return fail("验证码错误");
        oldCode.used = true;
        newCode.used = true;
        u.telephone = newTel;
        return ok();
    }

    private Map<String, Object> updatePassword(User u, Map<String, String> p) {
        String pwd = param(p, "newPwd");
        if (!u.password.equals(param(p, "oldPwd"))) return fail("原密码错误");
        if (pwd.isEmpty() || !pwd.equals(param(p, "suerNewPwd"))) return fail("两次密码输入不一致");
        u.password = pwd;
        tokens.values().removeIf(x -> x == u); // every session of this user has to log in again
        return ok();
    }

    private Map<String, Object> commitService(User u, Map<String, String> p) {
        String content = param(p, "content");
        if (content.isEmpty()) return fail("请输入反馈内容");
        feedback.add(obj("transportId", u.id, "userType", param(p, "userType"), "content", content,
                "telephone", param(p, "telephone"), "createTime", time(System.currentTimeMillis())));
        System.out.println("[反馈] " + u.telephone + " (联系电话 " + param(p, "telephone") + "): " + content);
        return ok();
    }

    // ================= messages =================

    private Map<String, Object> messageList(User u, Map<String, String> p) {
        List<Message> all = new ArrayList<Message>(u.messages);
        all.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(num(b.id), num(a.id)));
        Map<String, Object> data = paged(all, p);
        List<Object> rows = new ArrayList<Object>();
        for (Object o : (List<?>) data.get("Rows")) {
            Message m = (Message) o;
            m.read = true;
            rows.add(obj("messageId", m.id, "title", m.title, "content", m.content, "createTime", time(m.time)));
        }
        data.put("Rows", rows);
        return ok(data);
    }

    private Map<String, Object> clearMessages(User u, Map<String, String> p) {
        u.messages.clear();
        return ok("");
    }

    private Map<String, Object> messageCount(User u) {
        int n = 0;
        for (Message m : u.messages) {
            if (!m.read) n++;
        }
        return ok(n);
    }

    // ================= wallet, bills, bank cards =================

    private Map<String, Object> billsCompany(User u, Map<String, String> p) {
        User s = shipOwner(param(p, "shipId"));
        if (s == null || !s.parentId.equals(u.id)) return fail("无权查看该船账单");
        return ok(paged(billRows(s), p));
    }

    private List<Object> billRows(User u) {
        List<Bill> all = new ArrayList<Bill>(u.bills);
        all.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(num(b.id), num(a.id)));
        List<Object> rows = new ArrayList<Object>();
        for (Bill b : all) {
            rows.add(obj("billId", b.id, "content", b.content, "money", (b.money.signum() >= 0 ? "+" : "") + money(b.money),
                    "balance", money(b.balance), "createTime", time(b.time)));
        }
        return rows;
    }

    /** Adds a bill and moves the balance by amount. */
    private void addBill(User u, String content, BigDecimal amount, long when) {
        u.balance = u.balance.add(amount);
        u.bills.add(new Bill(nextId(), content, amount, u.balance, when));
    }

    private Map<String, Object> bankList() {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < BANKS.length; i++) {
            list.add(obj("bankId", String.valueOf(i + 1), "bankName", BANKS[i]));
        }
        return ok(list);
    }

    private Map<String, Object> myBankCards(User u) {
        List<Object> list = new ArrayList<Object>();
        for (Card c : u.cards) {
            list.add(obj("bankCardId", c.id, "bankId", c.bankId, "bankName", c.bankName, "branchBankName",
                    c.branchBankName, "cardNo", c.cardNo, "cardUserName", c.cardUserName, "telephone", c.telephone));
        }
        return ok(list);
    }

    private Map<String, Object> addBankCard(User u, Map<String, String> p) {
        String bankId = param(p, "bankId");
        String cardNo = param(p, "cardNo");
        String tel = param(p, "telephone");
        int bank = bankId.matches("[1-9]") ? Integer.parseInt(bankId) : 0;
        if (param(p, "cardUserName").isEmpty()) return fail("请输入持卡人姓名");
        if (bank < 1 || bank > BANKS.length) return fail("请选择开户银行");
        if (!cardNo.matches("\\d{12,19}")) return fail("银行卡号格式错误");
        SmsCode c = findCode(p, "codeId", "code", tel);
        if (c == null) return fail("验证码错误");
        c.used = true;
        u.cards.add(new Card(nextId(), bankId, BANKS[bank - 1], param(p, "branchBankName"), cardNo,
                param(p, "cardUserName"), tel));
        return ok();
    }

    private static Card cardOf(User u, String bankCardId) {
        return find(u.cards, c -> c.id.equals(bankCardId));
    }

    private Map<String, Object> deleteBankCard(User u, Map<String, String> p) {
        Card c = cardOf(u, param(p, "bankCardId"));
        if (c == null) return fail("银行卡不存在");
        u.cards.remove(c);
        return ok("");
    }

    private Map<String, Object> saveWithdrawal(User u, Map<String, String> p) {
        BigDecimal amount = positive(param(p, "money"));
        if (cardOf(u, param(p, "bankCardId")) == null) return fail("银行卡不存在");
        if (amount == null || amount.scale() > 2) return fail("请输入正确的提现金额");
        if (amount.compareTo(u.balance) > 0) return fail("余额不足");
        SmsCode c = findCode(p, "codeId", "code", u.telephone);
        if (c == null) return fail("验证码错误");
        c.used = true;
        addBill(u, "提现", amount.negate(), System.currentTimeMillis());
        return ok("");
    }

    // ================= open orders (the grab pool) =================

    private OpenOrder openOrder(String id) {
        return find(openOrders, o -> o.id.equals(id));
    }

    /** Whether u holds a live (not cancelled) order taken from o. */
    private boolean hasTaken(User u, OpenOrder o) {
        return find(orders, x -> x.carrier == u && x.source == o && !x.status.equals("-1")) != null;
    }

    private Map<String, Object> robbingList(User u, Map<String, String> p) {
        List<OpenOrder> open = new ArrayList<OpenOrder>();
        for (OpenOrder o : openOrders) {
            if (o.endWeight.signum() > 0 && !u.ignored.contains(o.id) && !hasTaken(u, o)) open.add(o);
        }
        open.sort((a, b) -> Long.compare(a.sendTime, b.sendTime));
        int page = intParam(p, "page", 1);
        int size = intParam(p, "pagesize", 20);
        List<Object> rows = new ArrayList<Object>();
        for (Object x : slice(open, page, size)) {
            OpenOrder o = (OpenOrder) x;
            rows.add(obj("loadingAddress", o.loadingAddress, "childOrderId", o.id, "endWeight", weight(o.endWeight),
                    "userName", o.ownerName, "unloadingAddress", o.unloadingAddress, "productName", o.productName,
                    "sendTime", fmt(o.sendTime, "yyyy-MM-dd HH:mm:ss"), "freight", money(o.price)));
        }
        int cancelled = 0;
        for (Order ord : ordersOf(u, false)) {
            if (ord.status.equals("-1")) cancelled++;
        }
        Map<String, Object> pagination = obj("Total", String.valueOf(open.size()), "PerPage", String.valueOf(size),
                "CurrentPage", String.valueOf(page), "TotalPage", String.valueOf((open.size() + size - 1) / size),
                "Rows", rows);
        return ok(obj("isCancle", cancelled >= 3 ? "-1" : "1", "isTask", u.identityStatus.equals("2") ? "1" : "-1",
                "pagination", pagination));
    }

    private Map<String, Object> ignoreOrder(User u, Map<String, String> p) {
        OpenOrder o = openOrder(param(p, "childOrderId"));
        if (o == null) return fail("订单不存在");
        u.ignored.add(o.id);
        return ok();
    }

    /** QUARY_STOCK (the open weight) or GET_FREIGHT (the price per tonne). */
    private Map<String, Object> openOrderValue(Map<String, String> p, boolean stock) {
        OpenOrder o = openOrder(param(p, "childOrderId"));
        if (o == null) return fail("订单不存在");
        return ok(stock ? weight(o.endWeight) : money(o.price));
    }

    private Map<String, Object> robbingOrder(User u, Map<String, String> p) {
        OpenOrder o = openOrder(param(p, "childOrderId"));
        BigDecimal w = positive(param(p, "weight"));
        if (o == null) return fail("订单不存在");
        if (!u.identityStatus.equals("2")) return fail("资质审核未通过，不能抢单");
        if (u.shipId.isEmpty()) return fail("没有船舶，不能抢单");
        if (o.sendTime <= System.currentTimeMillis()) return fail("已过装船时间，不能抢单");
        if (w == null) return fail("请输入正确的运量");
        if (w.compareTo(o.endWeight) > 0) return fail("库存不足");
        takeOrder(u, o, w, System.currentTimeMillis());
        return ok("");
    }

    /** Takes weight w of open order o for u: lowers its stock and creates an order in status "1". */
    private Order takeOrder(User u, OpenOrder o, BigDecimal w, long createTime) {
        o.endWeight = o.endWeight.subtract(w);
        Order ord = new Order();
        ord.id = nextId();
        ord.orderNo = "DD" + fmt(createTime, "yyyyMMdd") + nextId();
        ord.shipOrderNo = "YD" + fmt(createTime, "yyyyMMdd") + nextId();
        ord.status = "1";
        ord.carrier = u;
        ord.source = o;
        ord.arrivedTime = o.sendTime - o.sendTime % MINUTE;
        ord.createTime = createTime;
        ord.weight = w;
        ord.freight = w.multiply(o.price).setScale(2, RoundingMode.HALF_UP);
        orders.add(ord);
        return ord;
    }

    // ================= user orders =================

    /** The orders carried by u, or (company) by the shippers bound to u. */
    private List<Order> ordersOf(User u, boolean company) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (company ? o.carrier.parentId.equals(u.id) : o.carrier == u) list.add(o);
        }
        return list;
    }

    private Map<String, Object> orderList(User u, Map<String, String> p, boolean company) {
        String status = param(p, "status");
        String key = param(p, "solrKey");
        List<Order> list = new ArrayList<Order>();
        for (Order o : ordersOf(u, company)) {
            OpenOrder s = o.source;
            boolean statusOk = status.isEmpty() || status.equals("0") || status.equals(o.status);
            boolean keyOk = key.isEmpty() || s.productName.contains(key) || s.loadingAddress.contains(key)
                    || s.unloadingAddress.contains(key) || s.ownerName.contains(key) || o.orderNo.contains(key)
                    || o.shipOrderNo.contains(key);
            if (statusOk && keyOk) list.add(o);
        }
        list.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime)
                : Integer.compare(num(b.id), num(a.id)));
        List<Object> rows = new ArrayList<Object>();
        for (Order o : list) {
            OpenOrder s = o.source;
            rows.add(obj("shipOrderId", o.id, "orderNo", o.orderNo, "userPhone", s.consigneePhone,
                    "freight", money(o.freight), "shipOrderNo", o.shipOrderNo, "arrivedTime", time(o.arrivedTime),
                    "realWeight", o.realWeight, "userName", s.ownerName, "loadingAddress", s.loadingAddress,
                    "userAddress", s.unloadingAddress, "transportWeigt", weight(o.weight), "childOrderId", s.id,
                    "status", o.status));
        }
        return ok(paged(rows, p));
    }

    private Order orderById(String id) {
        return find(orders, o -> o.id.equals(id));
    }

    private Map<String, Object> orderDetail(User u, Map<String, String> p) {
        Order o = orderById(param(p, "shipOrderId"));
        User c = o == null ? null : o.carrier;
        if (c == null || (c != u && !c.parentId.equals(u.id))) return fail("订单不存在");
        OpenOrder s = o.source;
        return ok(obj("orderNo", o.orderNo, "realName", c.realName, "telephone", c.telephone, "specName", s.specName,
                "shipOrderId", o.id, "createTime", time(o.createTime), "userPhone", s.consigneePhone,
                "freight", money(o.freight), "sendTime", time(s.sendTime), "shipNo", c.shipNo,
                "arrivedTime", time(o.arrivedTime), "realWeight", o.realWeight, "userName", s.ownerName,
                "loadingAddress", s.loadingAddress, "productName", s.productName, "catName", s.catName,
                "userAddress", s.unloadingAddress, "transportWeigt", weight(o.weight), "shipOrderNo", o.shipOrderNo));
    }

    /** The caller's own order named by shipOrderId, or null. */
    private Order ownOrder(User u, Map<String, String> p) {
        Order o = orderById(param(p, "shipOrderId"));
        return o != null && o.carrier == u ? o : null;
    }

    private Map<String, Object> cancelOrder(User u, Map<String, String> p) {
        Order o = ownOrder(u, p);
        if (o == null) return fail("订单不存在");
        if (!o.status.equals("1")) return fail("只有待装船的订单可以取消");
        if (o.arrivedTime - System.currentTimeMillis() < DAY) return fail("订单出发日24小时之前无法取消订单");
        o.status = "-1";
        o.source.endWeight = o.source.endWeight.add(o.weight);
        return ok();
    }

    private Map<String, Object> sureLoad(User u, Map<String, String> p) {
        Order o = ownOrder(u, p);
        BigDecimal w = positive(param(p, "realWeight"));
        if (o == null) return fail("订单不存在");
        if (!o.status.equals("1")) return fail("该订单不是待装船状态");
        if (w == null) return fail("请输入正确的实际装载量");
        o.realWeight = weight(w);
        o.status = "5";
        return ok();
    }

    private Map<String, Object> sureUnloading(User u, Map<String, String> p) {
        Order o = ownOrder(u, p);
        if (o == null) return fail("订单不存在");
        if (!o.status.equals("2")) return fail("该订单不在运输中");
        o.status = "3";
        return ok();
    }

    // ================= home =================

    private int activeOrders(User u) {
        int n = 0;
        for (Order o : ordersOf(u, false)) {
            if (!o.status.equals("-1")) n++;
        }
        return n;
    }

    /** Freight of u's unloaded and completed orders. */
    private BigDecimal earned(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : ordersOf(u, false)) {
            if (o.status.equals("3") || o.status.equals("4")) sum = sum.add(o.freight);
        }
        return sum;
    }

    private Map<String, Object> homePerson(User u, Map<String, String> p) {
        return ok(obj("orderCount", String.valueOf(activeOrders(u)), "tatalMoney", money(earned(u))));
    }

    private Map<String, Object> homeCompany(User u, Map<String, String> p) {
        return ok(String.valueOf(crewOf(u).size()));
    }

    /**
     * "1" while the user is free to take an order, "0" while one of theirs is in transport (the app
     * opens the grab screen only on "1"); a boat that carries a load takes no second one.
     */
    private Map<String, Object> isShipping(User u) {
        return ok(find(ordersOf(u, false), o -> o.status.equals("2")) != null ? "0" : "1");
    }

    // ================= crew =================

    private List<User> crewOf(User company) {
        List<User> list = new ArrayList<User>();
        for (User s : users) {
            if (s.userType.equals("1") && s.parentId.equals(company.id)) list.add(s);
        }
        return list;
    }

    private List<Object> crewRows(List<User> shippers, String key) {
        List<Object> rows = new ArrayList<Object>();
        for (User s : shippers) {
            if (key.isEmpty() || s.realName.contains(key) || s.telephone.contains(key) || s.shipNo.contains(key)) {
                rows.add(obj("realName", s.realName, "headImag", s.headImage, "transportId", s.id, "shipNo", s.shipNo,
                        "orderMoneyCount", money(earned(s)), "orderCount", String.valueOf(activeOrders(s)),
                        "telephone", s.telephone, "parentId", s.parentId, "shipId", s.shipId));
            }
        }
        return rows;
    }

    private Map<String, Object> crewList(User u, Map<String, String> p) {
        return ok(paged(crewRows(crewOf(u), param(p, "solorKey")), p));
    }

    private Map<String, Object> notBoundShips(Map<String, String> p) {
        List<User> free = new ArrayList<User>();
        for (User s : users) {
            if (s.userType.equals("1") && s.parentId.isEmpty()) free.add(s);
        }
        return ok(paged(crewRows(free, param(p, "solorKey")), p));
    }

    private Map<String, Object> bindShip(User u, Map<String, String> p) {
        String tel = param(p, "telephone");
        User owner = shipOwner(param(p, "shipId"));
        if (!u.userType.equals("2")) return fail("只有公司账号可以添加船员");
        if (owner == null || !owner.telephone.equals(tel)) return fail("船舶不存在");
        if (!owner.parentId.isEmpty()) return fail("该船已被绑定");
        SmsCode c = findCode(p, "codeId", "code", tel);
        if (c == null) return fail("验证码错误");
        c.used = true;
        owner.parentId = u.id;
        return ok();
    }

    // ================= qualification =================

    /** Stores the first file part of a multipart/form-data body; data is its /upload/ path. */
    private Map<String, Object> uploadImage(String contentType, byte[] body) throws IOException {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            if (piece.trim().toLowerCase().startsWith("boundary=")) boundary = piece.trim().substring(9).replace("\"", "");
        }
        if (boundary == null || boundary.isEmpty() || body.length == 0) return fail("请选择上传的图片");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headerEnd = indexOf(body, blank, start);
            String filename = headerEnd < 0 || headerEnd + 4 > end ? null
                    : filename(new String(body, start, headerEnd - start, StandardCharsets.UTF_8));
            if (filename != null) {
                if (headerEnd + 4 == end) return fail("上传的图片为空");
                String name = nextId() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploadDir.resolve(name), Arrays.copyOfRange(body, headerEnd + 4, end));
                uploads.add(UPLOAD_PREFIX + name);
                return ok(UPLOAD_PREFIX + name);
            }
            pos = next;
        }
        return fail("请选择上传的图片");
    }

    /** The filename of a part's Content-Disposition header, or null. */
    private static String filename(String headers) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                if (piece.trim().startsWith("filename=")) return piece.trim().substring(9).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private Map<String, Object> setAptitude(User u, Map<String, String> p) {
        boolean shipper = u.userType.equals("1");
        String[] fields = shipper ? new String[]{"shipNo", "loads", "idCard", "realName"}
                : new String[]{"legalPersonName", "companyName", "socialSecurityNo"};
        for (String f : fields) {
            if (param(p, f).isEmpty()) return fail("请填写审核信息");
        }
        String imagesPath = param(p, "imagesPath");
        String[] images = imagesPath.split(",", -1);
        if (imagesPath.isEmpty() || (shipper && images.length != 3)) return fail("请上传资质图片");
        for (String image : images) {
            if (!uploads.contains(image.trim())) return fail("图片未上传: " + image.trim());
        }
        for (String f : fields) {
            u.qualification.put(f, param(p, f));
        }
        u.qualification.put("imagesPath", imagesPath);
        u.identityStatus = "1";
        if (shipper) {
            u.realName = param(p, "realName");
            u.shipNo = param(p, "shipNo");
        }
        return ok();
    }

    // ================= formatting =================

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static String time(long t) {
        return fmt(t, "yyyy-MM-dd HH:mm");
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String weight(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /** A positive number, or null. */
    private static BigDecimal positive(String s) {
        try {
            BigDecimal v = new BigDecimal(s);
            return v.signum() > 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static int num(String id) {
        return Integer.parseInt(id);
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(v, sb);
        return sb.toString();
    }

    private static void writeJson(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            String sep = "";
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            String sep = "";
            sb.append('[');
            for (Object o : (List<?>) v) {
                sb.append(sep);
                writeJson(o, sb);
                sep = ",";
            }
            sb.append(']');
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    // ================= seed =================

    /** A user with password PASSWORD; shipNo non-null gives the user a ship. */
    private User addUser(String tel, String type, String name, String realName, String identity, String balance,
                         String shipNo) {
        User u = new User();
        u.id = nextId();
        u.telephone = tel;
        u.password = PASSWORD;
        u.userType = type;
        u.userName = name;
        u.realName = realName;
        u.identityStatus = identity;
        u.balance = new BigDecimal(balance);
        if (shipNo != null) {
            u.shipId = nextId();
            u.shipNo = shipNo;
        }
        users.add(u);
        return u;
    }

    /** An open order built from the k-th product / place / cargo owner combination. */
    private OpenOrder addOpenOrder(int k, long sendTime, int endWeight, int price) {
        OpenOrder o = new OpenOrder();
        o.id = nextId();
        o.ownerName = OWNERS[k % OWNERS.length];
        o.productName = PRODUCTS[k % PRODUCTS.length];
        o.specName = SPECS[k % SPECS.length];
        o.catName = CATS[k % CATS.length];
        o.loadingAddress = PLACES[k % PLACES.length];
        o.unloadingAddress = PLACES[(k + 2) % PLACES.length];
        o.consigneePhone = String.valueOf(13700000000L + k);
        o.sendTime = sendTime;
        o.endWeight = new BigDecimal(endWeight);
        o.price = new BigDecimal(price).setScale(2);
        openOrders.add(o);
        return o;
    }

    /** A user order that took the whole of its own open order (so that one is no longer in the pool). */
    private void seedOrder(User u, int k, String status, long arrived, long created) {
        int w = 100 + 20 * (k % 10);
        Order o = takeOrder(u, addOpenOrder(k, arrived, w, 20 + 5 * (k % 8)), new BigDecimal(w), created);
        o.status = status;
        if (!status.equals("1") && !status.equals("-1")) o.realWeight = String.valueOf(w - k % 3);
    }

    private void seed() {
        long now = System.currentTimeMillis();
        long base = now - now % MINUTE;

        User company = addUser(COMPANY_PHONE, "2", "广州港航物流", "广州港航物流", "2", "8000.00", null);
        User s1 = addUser(SHIPPER_PHONE, "1", "张三", "张三", "2", "0.00", "粤船001"); // balance set by the bills
        s1.parentId = company.id;
        User s2 = addUser(SHIPPER2_PHONE, "1", "李四", "李四", "2", "1200.00", "粤船002");
        addUser(SHIPPER3_PHONE, "1", "王五", "王五", "2", "800.00", "桂船003");
        addUser(SHIPPER4_PHONE, "1", "赵六", "赵六", "0", "0.00", "湘船004");
        addUser(COMPANY2_PHONE, "2", COMPANY2_PHONE, "", "0", "0.00", null);

        // the grab pool: six orders 1..6 days ahead and one whose loading time was yesterday
        for (int i = 1; i <= 6; i++) {
            addOpenOrder(i, base + i * DAY + i * HOUR, 200 + 160 * (i - 1), 20 + 8 * (i - 1));
        }
        addOpenOrder(7, base - DAY, 300, 30);

        // shipper 1: 待装船 in 2 h and in 3 days, 已装船, 运输中, 已卸货, cancelled, then 24 completed (older)
        String[] statuses = {"1", "1", "5", "2", "3", "-1"};
        long[] arrived = {2 * HOUR, 3 * DAY, -3 * HOUR, -DAY, -3 * DAY, 5 * DAY};
        long[] created = {-HOUR, -2 * HOUR, -DAY, -2 * DAY, -4 * DAY, -3 * HOUR};
        for (int i = 0; i < statuses.length; i++) {
            seedOrder(s1, i, statuses[i], base + arrived[i], base + created[i]);
        }
        for (int i = 0; i < 24; i++) {
            seedOrder(s1, i + 6, "4", base - (6 + 3 * i) * DAY, base - (7 + 3 * i) * DAY);
        }
        seedOrder(s2, 1, "1", base + 5 * DAY, base - 5 * HOUR);
        seedOrder(s2, 2, "3", base - 2 * DAY, base - 3 * DAY);
        seedOrder(s2, 3, "4", base - 10 * DAY, base - 11 * DAY);

        // shipper 1: 25 bills, one a day, ending at a balance of 5000.00; every fifth is a withdrawal
        BigDecimal[] amounts = new BigDecimal[25];
        BigDecimal start = new BigDecimal("5000.00");
        for (int i = 0; i < 25; i++) {
            amounts[i] = new BigDecimal(i % 5 == 4 ? -1000 : 200 + 10 * i).setScale(2);
            start = start.subtract(amounts[i]);
        }
        s1.balance = start;
        for (int i = 0; i < 25; i++) {
            addBill(s1, amounts[i].signum() < 0 ? "提现" : "运费收入", amounts[i], base - (25 - i) * DAY);
        }

        String[][] messages = {{"订单提醒", "您有一个订单已卸货，请等待货主确认。"},
                {"系统通知", "新的货源已发布，欢迎抢单。"}, {"资质审核", "您的资质审核已通过。"}};
        for (int i = 0; i < messages.length; i++) {
            s1.messages.add(new Message(nextId(), messages[i][0], messages[i][1], base - i * DAY - HOUR));
        }
        // older notices, so that the messages take more than one page
        for (int i = messages.length; i < 23; i++) {
            s1.messages.add(new Message(nextId(), "系统通知", "第" + (23 - i) + "期航运周报已发布。", base - i * DAY - HOUR));
        }
        s1.cards.add(new Card(nextId(), "1", BANKS[0], "广州南沙支行", "6222021001123456789", "张三", SHIPPER_PHONE));
    }

    // ================= state types =================

    static class User {
        String id, telephone, password, userType, userName, realName, identityStatus;
        String headImage = "", accountStatus = "1", parentId = "", shipId = "", shipNo = "", jpushtag = "";
        BigDecimal balance;
        final List<Message> messages = new ArrayList<Message>();
        final List<Bill> bills = new ArrayList<Bill>();
        final List<Card> cards = new ArrayList<Card>();
        final Set<String> ignored = new HashSet<String>();                               // open order ids
        final Map<String, String> qualification = new LinkedHashMap<String, String>();   // last submitted form
    }

    /** An order of a cargo owner in the grab pool; endWeight is the tonnage still open. */
    static class OpenOrder {
        String id, ownerName, productName, specName, catName, loadingAddress, unloadingAddress, consigneePhone;
        long sendTime;
        BigDecimal price, endWeight;
    }

    /** A shipper's share of an open order (its source); cargo, places and owner come from the source. */
    static class Order {
        String id, orderNo, shipOrderNo, status, realWeight = "";
        User carrier;
        OpenOrder source;
        long arrivedTime, createTime;
        BigDecimal weight, freight;
    }

    static class Bill {
        final String id, content;
        final BigDecimal money, balance;
        final long time;

        Bill(String id, String content, BigDecimal money, BigDecimal balance, long time) {
            this.id = id;
            this.content = content;
            this.money = money;
            this.balance = balance;
            this.time = time;
        }
    }

    static class Message {
        final String id, title, content;
        final long time;
        boolean read;

        Message(String id, String title, String content, long time) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static class Card {
        final String id, bankId, bankName, branchBankName, cardNo, cardUserName, telephone;

        Card(String id, String bankId, String bankName, String branchBankName, String cardNo, String cardUserName,
             String telephone) {
            this.id = id;
            this.bankId = bankId;
            this.bankName = bankName;
            this.branchBankName = branchBankName;
            this.cardNo = cardNo;
            this.cardUserName = cardUserName;
            this.telephone = telephone;
        }
    }

    static class SmsCode {
        final String telephone, code;
        boolean used;

        SmsCode(String telephone, String code) {
            this.telephone = telephone;
            this.code = code;
        }
    }
}
