// Stand-in for the plug-in's backend: the four hosts of servant/UrlConstant (chat message, dealer service,
// assistant API, assistant chat), which are not reachable here. One JDK HttpServer answers every path the
// servants call with {returncode, message, result}, routing on the path alone (the paths differ across hosts).
// The catalogue (users with login tokens, cities, brands, series and specs, dealers with their prices, last
// month's deal prices, intention types, questions, robot question categories) comes from catalog.json beside
// this file; IM tokens, conversations, uploads, presence and test-drive leads live in memory.
// The dealer or robot side of a chat posts to /api/im/addMessage with its own senderId (e.g. "icsapp_301",
// "im_robot"). Uploads and catalogue pictures are served under /files/ and /img/. /stub/presence?who=<user id>
// answers the chat status the user's screen last sent (1 in front, 2 in the background).
// Start in-process with StubServer.start() (free port, returns the base URL) or run main with a port.
package com.calbedor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {

    /** getToken with an unknown login token: LSIMClient shows the expired-login text. */
    static final int TOKEN_EXPIRED = 2050005;
    /** getIntentSessions and addIntent2 without a known login token. */
    static final int LOGIN_EXPIRED = 999;
    /** IM calls of a user without a valid IM token; LSIMClient keeps codes from 50000000 with their message. */
    static final int IM_TOKEN_INVALID = 50000001;
    static final int BAD_MESSAGE = 50000002;
    static final String EXPIRED = "登录状态已过期，请重新登录";
    /** The common parameter under which the signed-in user's login token arrives. */
    static final String[] CREDENTIAL_KEYS = {"auth"};
    static final double NEARBY_KM = 100;
    static final int POLL_LIMIT = 50;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern DEALER_ID = Pattern.compile("icsapp_(\\d+)");

    private final Catalog data;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, City> cities = new HashMap<>();
    private final Map<Integer, Series> seriesById = new HashMap<>();
    private final Map<Integer, Spec> specs = new HashMap<>();
    private final Map<Integer, Dealer> dealers = new HashMap<>();

    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final Map<Integer, String> userTokens = new HashMap<>();
    private final Map<String, Integer> tokenUsers = new HashMap<>();
    private final List<byte[]> files = new ArrayList<>();
    private final Map<String, Integer> presence = new HashMap<>();
    private final List<Lead> leads = new ArrayList<>();
    private int nextMessageId = 1;
    private int nextSessionId = 1;
    private long lastTime;

    public static String start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns the base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new StubServer(base, load()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return base;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    static Catalog load() throws IOException {
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("catalog.json"), UTF_8)) {
            return GSON.fromJson(reader, Catalog.class);
        }
    }

    StubServer(String base, Catalog data) {
        this.base = base;
        this.data = data;
        for (User user : data.users) {
            users.put(String.valueOf(user.userId), user);
            usersByToken.put(user.loginToken, user);
        }
        for (City city : data.cities) {
            cities.put(city.id, city);
        }
        for (Series series : data.series) {
            seriesById.put(series.seriesId, series);
            series.minGuide = Integer.MAX_VALUE;
            for (Spec spec : series.specs) {
                spec.series = series;
                specs.put(spec.specId, spec);
                series.minGuide = Math.min(series.minGuide, spec.guidePrice);
                series.maxGuide = Math.max(series.maxGuide, spec.guidePrice);
            }
        }
        for (Dealer dealer : data.dealers) {
            dealers.put(dealer.dealerId, dealer);
        }
        routes.put("/api/im/getToken", this::getToken);
        routes.put("/api/im/addMessage", r -> addMessage(r, false));
        routes.put("/api/im/getMessage", r -> getMessage(r, false));
        routes.put("/api/im/historymessagelist", r -> history(r, r.get("userId"), r.get("dealerId"), false));
        routes.put("/api/im/uploadImage", this::uploadImage);
        routes.put("/api/im/robot/addMessage", r -> addMessage(r, true));
        routes.put("/api/im/robot/getMessage", r -> getMessage(r, true));
        routes.put("/api/im/robot/historymessagelist", r -> history(r, r.get("fromId"), r.get("toUserId"), true));
        routes.put("/api/noticeChatStatus", this::noticeChatStatus);
        // the dealer's side: whether a user (or device) has the chat in front (1) or in the background (2)
        routes.put("/stub/presence", r -> presence.get(r.get("who")));
        routes.put("/api/dealer/getDealer", this::getDealer);
        routes.put("/api/dealer/tryDriving", this::tryDriving);
        routes.put("/api/intent/addIntent2", this::addIntent);
        routes.put("/api/intent/getIntentTemplate", this::intentTemplate);
        routes.put("/api/dealer/list", this::dealerList);
        routes.put("/api/unReadMgs", r -> totalUnread(String.valueOf(r.num("userid"))));
        routes.put("/api/intent/getIntentSessions", this::intentSessions);
        routes.put("/api/intent/getCarSeries", this::carSeries);
        routes.put("/api/dealer/findSeriesListByDealerId", this::seriesOfDealer);
        routes.put("/api/dealer/findSeriesSpecList", this::specsOfDealer);
        routes.put("/api/dealer/question/getQuestionCardInfo", this::questionCard);
        routes.put("/api/intent/getMoreDealerList", this::moreDealers);
        routes.put("/api/bargain/findBargainTitleAndIsShow", this::bargainInfo);
        routes.put("/api/bargain/findSpecBargainDetail", this::bargainDetail);
        routes.put("/api/bargain/findMoreSealerInCity", this::moreDealersInCity);
        routes.put("/api/bargain/getCarSpecInfos", this::specsInCity);
        routes.put("/api/robot/bargin/getOrderRecommendSeriesSpec", this::orderRecommend);
        routes.put("/api/robot/question/getClassifyRobotQuestionList", this::robotQuestions);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                serve(ex, path);
                return;
            }
            Route route = routes.get(path);
            Object result = null;
            int code = 0;
            String message = "";
            try {
                if (route == null) {
                    throw fail(404, "no such path: " + path);
                }
                Req req = new Req(ex);
                synchronized (this) {
                    result = route.answer(req);
                }
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            }
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(map("returncode", code, "message", message, "result", result)).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    // ---- IM ----

    private Object getToken(Req r) {
        User user = loginUser(r.get("oldToken"));
        if (user == null) {
            throw fail(TOKEN_EXPIRED, EXPIRED);
        }
        String token = userTokens.get(user.userId);
        if (token == null) {
            token = "im-" + user.userId + "-" + UUID.randomUUID();
            userTokens.put(user.userId, token);
            tokenUsers.put(token, user.userId);
        }
        return map("token", token, "userId", String.valueOf(user.userId));
    }

    private Msg addMessage(Req r, boolean robot) {
        String sender = need(r, "senderId");
        String target = need(r, "targetId");
        String objectName = need(r, "objectName");
        String content = need(r, "content");
        if (!robot) {
            checkImToken(r, sender);
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(BAD_MESSAGE, "消息内容格式错误");
        }
        // Every message names its sender (the adapters read content.user without a check).
        if (!json.has("user") || json.get("user").isJsonNull()) {
            json.add("user", GSON.toJsonTree(party(sender)));
            content = json.toString();
        }
        return store(sender, target, objectName, content, "1".equals(r.get("isIncludeSender")));
    }

    /** Messages of {me, target} after the cursor, never me's own; "-1" starts from the newest one. */
    private Object getMessage(Req r, boolean robot) {
        String me = need(r, "senderId");
        String other = need(r, "targetId");
        if (!robot) {
            checkImToken(r, me);
        }
        long cursor = r.num("oldestMessageId");
        long oldest = Math.max(cursor, 0);
        List<Msg> list = new ArrayList<>();
        Conv conv = convs.get(key(me, other));
        if (conv != null) {
            for (Msg m : conv.msgs) {
                if (cursor < 0 || m.messageId <= cursor) {
                    oldest = cursor < 0 ? m.messageId : oldest;
                    continue;
                }
                if (list.size() == POLL_LIMIT) {
                    break;
                }
                oldest = m.messageId;
                if (!m.senderUserId.equals(me) || m.includeSender) {
                    list.add(m);
                }
            }
            markRead(conv, me, oldest);
        }
        return map("oldestMessageId", oldest, "messageList", list);
    }

    /** The pageSize messages of {me, other} before lastMessId (all when 0), oldest first. */
    private Object history(Req r, String me, String other, boolean robot) {
        if (me == null || other == null) {
            throw fail(1, "缺少会话参数");
        }
        if (!robot) {
            checkImToken(r, me);
        }
        long last = r.num("lastMessId");
        int size = r.num("pageSize") > 0 ? Math.min(r.num("pageSize"), 100) : 20;
        List<Msg> older = new ArrayList<>();
        Conv conv = convs.get(key(me, other));
        if (conv != null) {
            for (Msg m : conv.msgs) {
                if (last <= 0 || m.messageId < last) {
                    older.add(m);
                }
            }
        }
        List<Msg> page = new ArrayList<>(older.subList(Math.max(0, older.size() - size), older.size()));
        if (!page.isEmpty()) {
            markRead(conv, me, page.get(page.size() - 1).messageId);
        }
        return page;
    }

    private Object uploadImage(Req r) {
        String token = r.get("user_Token");
        if (token != null && !tokenUsers.containsKey(token)) {
            throw fail(IM_TOKEN_INVALID, EXPIRED);
        }
        if (r.file == null || r.file.length == 0) {
            throw fail(1, "没有收到图片");
        }
        files.add(r.file);
        String url = base + "/files/" + files.size();
        return map("originalPath", url, "thumbnailPath", url + "?thumb=1");
    }

    /** A known user's id may only be used with that user's IM token; dealers and robots need none. */
    private void checkImToken(Req r, String id) {
        User user = user(id);
        Integer owner = tokenUsers.get(r.get("user_Token"));
        if (user != null && (owner == null || owner != user.userId)) {
            throw fail(IM_TOKEN_INVALID, EXPIRED);
        }
    }

    private Msg store(String sender, String target, String objectName, String content, boolean includeSender) {
        Msg m = new Msg();
        m.messageId = nextMessageId++;
        m.objectName = objectName;
        m.content = content;
        m.senderUserId = sender;
        m.targetId = target;
        lastTime = Math.max(System.currentTimeMillis(), lastTime);
        m.receivedTime = lastTime;
        m.sentTime = String.valueOf(lastTime);
        m.includeSender = includeSender;
        conv(sender, target).msgs.add(m);
        return m;
    }

    private Conv conv(String a, String b) {
        Conv conv = convs.get(key(a, b));
        if (conv == null) {
            conv = new Conv(a, b, nextSessionId++);
            convs.put(key(a, b), conv);
        }
        return conv;
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
    }

    private static void markRead(Conv conv, String me, long id) {
        Integer read = conv.read.get(me);
        conv.read.put(me, (int) Math.max(read == null ? 0 : read, id));
    }

    private static int unread(Conv conv, String me) {
        Integer read = conv.read.get(me);
        int count = 0;
        for (Msg m : conv.msgs) {
            if (!m.senderUserId.equals(me) && m.messageId > (read == null ? 0 : read)) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> party(String id) {
        User user = user(id);
        Dealer dealer = dealerOf(id);
        String name = user != null ? user.userName : dealer != null ? dealer.salesName
                : id.contains("robot") ? "智能助手" : "访客";
        return map("id", id, "name", name, "portrait", img("portrait-" + id.replace('|', '-')));
    }

    // ---- conversations with dealers ----

    private Object addIntent(Req r) {
        User user = credentialUser(r);
        Series series = series(r.num("series_id"));
        if (series == null) {
            throw fail(101, "缺少品牌和车系信息");
        }
        if (series.brandId != r.num("brand_id")) {
            throw fail(106, "品牌与车系不符");
        }
        String text = r.get("content");
        if (text == null) {
            throw fail(102, "咨询问题不能为空");
        }
        String ids = r.get("dealer_ids");
        if (ids == null) {
            throw fail(103, "请至少选择1家经销商");
        }
        List<Dealer> chosen = new ArrayList<>();
        for (String id : ids.split("[,|]")) {
            Dealer dealer = dealer(parseInt(id.trim()));
            if (dealer == null || !sells(dealer, series)) {
                throw fail(104, "所选经销商不销售" + series.name);
            }
            if (!chosen.contains(dealer)) {
                chosen.add(dealer);
            }
        }
        if (chosen.size() > 3) {
            throw fail(105, "最多选择3家经销商");
        }
        String uid = String.valueOf(user.userId);
        List<Object> top = new ArrayList<>();
        List<Conv> topConvs = new ArrayList<>();
        for (Dealer dealer : chosen) {
            Conv conv = conv(uid, "icsapp_" + dealer.dealerId);
            conv.seriesId = series.seriesId;
            store(uid, "icsapp_" + dealer.dealerId, "RC:TxtMsg",
                    GSON.toJson(map("content", text, "extra", "", "user", party(uid))), false);
            top.add(sessionRow(conv, uid));
            topConvs.add(conv);
        }
        List<Object> others = new ArrayList<>();
        for (Conv conv : sessions(uid)) {
            if (!topConvs.contains(conv)) {
                others.add(sessionRow(conv, uid));
            }
        }
        return map("unreadCount", totalUnread(uid), "list", others, "topList", top);
    }

    private Object intentSessions(Req r) {
        String uid = String.valueOf(credentialUser(r).userId);
        List<Object> rows = new ArrayList<>();
        for (Conv conv : sessions(uid)) {
            rows.add(sessionRow(conv, uid));
        }
        return map("unreadCount", totalUnread(uid), "list", rows);
    }

    /** The user's conversations with dealers, latest message first. */
    private List<Conv> sessions(String uid) {
        List<Conv> list = new ArrayList<>();
        for (Conv conv : convs.values()) {
            if (!conv.msgs.isEmpty() && conv.other(uid) != null && dealerOf(conv.other(uid)) != null) {
                list.add(conv);
            }
        }
        Collections.sort(list, (x, y) -> y.last().messageId - x.last().messageId);
        return list;
    }

    private Map<String, Object> sessionRow(Conv conv, String uid) {
        Dealer dealer = dealerOf(conv.other(uid));
        Msg last = conv.last();
        return map("sessionId", conv.sessionId, "dealerId", dealer.dealerId, "dealerAvator", img("dealer-" + dealer.dealerId),
                "dealerName", dealer.dealerName, "lastTime", timeText(last.receivedTime), "lastMessage", GSON.toJson(last),
                "unreadCount", unread(conv, uid), "seriesId", conv.seriesId);
    }

    private int totalUnread(String uid) {
        int total = 0;
        for (Conv conv : sessions(uid)) {
            total += unread(conv, uid);
        }
        return total;
    }

    private Object noticeChatStatus(Req r) {
        int status = r.num("status");
        if (status != 1 && status != 2) {
            throw fail(1, "状态参数错误");
        }
        User user = credentialUser(r, false);
        String who = user != null ? String.valueOf(user.userId) : r.get("deviceid");
        presence.put(who == null ? "" : who, status);
        return status;
    }

    // ---- dealers ----

    private Object getDealer(Req r) {
        Dealer d = needDealer(r.num("id"));
        return map("dealerId", d.dealerId, "dealerName", d.dealerName, "dealerImg", img("dealer-" + d.dealerId),
                "address", d.address, "showPhone", d.showPhone, "longitude", d.lon, "latitude", d.lat,
                "cityId", d.cityId);
    }

    private Object tryDriving(Req r) {
        Dealer dealer = needDealer(r.num("dealer_id"));
        Spec spec = spec(r.num("spec_id"));
        if (spec == null || dealer.prices.get(spec.specId) == null || spec.series.seriesId != r.num("series_id")) {
            throw fail(2, "该经销商不销售此车型");
        }
        String phone = r.get("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw fail(3, "请输入正确的手机号");
        }
        Lead lead = new Lead();
        lead.specId = spec.specId;
        lead.cityId = r.num("city_id");
        leads.add(lead);
        return leads.size();
    }

    /** Dealers selling the series: local ones first, then those within NEARBY_KM, each by distance. */
    private Object dealerList(Req r) {
        Series series = needSeries(r.num("seriesId"));
        City city = city(r.num("cityId"));
        double[] at = at(r, city);
        List<Map<String, Object>> local = new ArrayList<>();
        List<Map<String, Object>> near = new ArrayList<>();
        for (Dealer d : dealersSelling(series, null, at)) {
            boolean isLocal = city != null && d.cityId == city.id;
            if (!isLocal && (at == null || km(at, d) > NEARBY_KM)) {
                continue;
            }
            (isLocal ? local : near).add(map("dealerId", d.dealerId, "dealerName", d.dealerName,
                    "dealerImg", img("dealer-" + d.dealerId), "address", d.address, "seriesId", series.seriesId,
                    "cityId", d.cityId, "isLocal", isLocal ? 1 : 0,
                    "isRecommend", local.isEmpty() && isLocal ? 1 : 0, "distance", distanceText(at, d),
                    "appSellPhone", d.showPhone));
        }
        local.addAll(near);
        return local;
    }

    private Object moreDealers(Req r) {
        Series series = needSeries(r.num("series_id"));
        City city = city(r.num("city_id"));
        double[] at = at(r, city);
        List<String> filter = r.get("filter_dealerIds") == null ? new ArrayList<>()
                : Arrays.asList(r.get("filter_dealerIds").split("[,|]"));
        List<Object> list = new ArrayList<>();
        for (Dealer d : dealersSelling(series, city, at)) {
            if (!filter.contains(String.valueOf(d.dealerId))) {
                list.add(moreItem(d, series, String.valueOf(r.num("user_id")), at));
            }
        }
        return list;
    }

    private Object moreDealersInCity(Req r) {
        Series series = needSeries(r.num("seriesId"));
        City city = city(r.num("cityId"));
        double[] at = at(r, city);
        List<Object> list = new ArrayList<>();
        for (Dealer d : dealersSelling(series, city, at)) {
            Map<String, Object> item = moreItem(d, series, String.valueOf(r.num("userId")), at);
            item.put("dealerCustomName", d.dealerCustomName);
            item.put("longitude", d.lon);
            item.put("latitude", d.lat);
            list.add(item);
        }
        return list;
    }

    private Map<String, Object> moreItem(Dealer d, Series series, String uid, double[] at) {
        Conv conv = convs.get(key(uid, "icsapp_" + d.dealerId));
        boolean connected = conv != null && !conv.msgs.isEmpty();
        return map("dealerId", d.dealerId, "dealerName", d.dealerName, "dealerImg", img("dealer-" + d.dealerId),
                "address", d.address, "distance", distanceText(at, d), "seriesId", String.valueOf(series.seriesId),
                "companySimple", d.companySimple, "unreadCount", connected ? unread(conv, uid) : 0);
    }

    /** Dealers selling the series (in the city when it is known), nearest first. */
    private List<Dealer> dealersSelling(Series series, City city, double[] at) {
        List<Dealer> list = new ArrayList<>();
        for (Dealer d : data.dealers) {
            if (sells(d, series) && (city == null || d.cityId == city.id)) {
                list.add(d);
            }
        }
        if (at != null) {
            Collections.sort(list, (x, y) -> Double.compare(km(at, x), km(at, y)));
        }
        return list;
    }

    // ---- series and specs ----

    private Object carSeries(Req r) {
        Series s = needSeries(r.num("series_id"));
        List<String> pictures = new ArrayList<>();
        pictures.add(img("series-" + s.seriesId));
        pictures.add(img("series-" + s.seriesId + "-side"));
        return map("id", s.seriesId, "name", s.name, "minPrice", s.minGuide, "maxPrice", s.maxGuide,
                "pngLogo", img("series-" + s.seriesId + "-png"), "picitems", pictures);
    }

    private Object seriesOfDealer(Req r) {
        Dealer d = needDealer(r.num("dealer_id"));
        List<Object> list = new ArrayList<>();
        for (Series s : data.series) {
            int count = 0;
            for (Spec spec : s.specs) {
                count += d.prices.containsKey(spec.specId) ? 1 : 0;
            }
            if (count > 0) {
                list.add(map("seriesId", s.seriesId, "seriesName", s.name, "seriesLevelStr", s.levelStr,
                        "seriesWhiteImgUrl", img("series-" + s.seriesId), "seriesPngImgUrl", img("series-" + s.seriesId + "-png"),
                        "minOriginalPrice", s.minGuide, "maxOriginalPrice", s.maxGuide, "specCount", count,
                        "koubeiTags", s.koubeiTags));
            }
        }
        return list;
    }

    private Object specsOfDealer(Req r) {
        Dealer d = needDealer(r.num("dealer_id"));
        Series s = needSeries(r.num("series_id"));
        List<Object> specs = new ArrayList<>();
        for (Spec spec : s.specs) {
            Integer price = d.prices.get(spec.specId);
            if (price != null) {
                // The picker appends "万" itself (SelectSeriesAndSpecActivity), so the guiding price goes as a bare figure.
                specs.add(map("specId", spec.specId, "specName", spec.name, "guidancePrice", String.format(Locale.US, "%.2f", spec.guidePrice / 10000f),
                        "maxOriginalPrice", spec.guidePrice, "minOriginalPrice", spec.guidePrice, "maxPrice", price,
                        "specImageUrl", img("series-" + s.seriesId), "isNewCar", spec.isNewCar,
                        "price", price));
            }
        }
        List<Object> list = new ArrayList<>();
        list.add(map("seriesId", s.seriesId, "seriesName", s.name, "imageurl", img("series-" + s.seriesId), "specsList", specs));
        return map("list", list);
    }

    private Object specsInCity(Req r) {
        Series s = needSeries(r.num("seriesId"));
        City city = city(r.num("cityid"));
        List<Object> list = new ArrayList<>();
        for (Spec spec : s.specs) {
            int newsPrice = lowestPrice(spec, city);
            // Each spec names its series: SpecifiedSpecsServant2 copies nothing in, and the picker returns these.
            list.add(map("specId", spec.specId, "specName", spec.name, "seriesId", s.seriesId, "seriesName", s.name, "maxOriginalPrice", spec.guidePrice,
                    "minOriginalPrice", spec.guidePrice, "guidancePrice", wan(spec.guidePrice), "isNewCar", spec.isNewCar,
                    "specOrderRate", spec.orderRate, "newsPrice", newsPrice, "price", newsPrice));
        }
        return map("list", list);
    }

    /** The spec of the series ordered most: its order rate plus the test drives booked for it in the city. */
    private Object orderRecommend(Req r) {
        Series s = needSeries(r.num("seriesId"));
        Spec best = null;
        int bestScore = -1;
        for (Spec spec : s.specs) {
            int score = spec.orderRate;
            for (Lead lead : leads) {
                score += lead.specId == spec.specId && lead.cityId == r.num("cityId") ? 1 : 0;
            }
            if (score > bestScore) {
                best = spec;
                bestScore = score;
            }
        }
        return map("seriesId", s.seriesId, "specId", best.specId, "seriesName", s.name, "specName", best.name);
    }

    // ---- templates and questions ----

    private Object intentTemplate(Req r) {
        Series s = series(r.num("series_id"));
        if (s == null && dealer(r.num("dealer_id")) != null) {
            Dealer d = dealer(r.num("dealer_id"));
            s = spec(d.prices.keySet().iterator().next()).series;
        }
        if (s == null) {
            throw fail(1, "车系不存在");
        }
        Map<String, Object> result = seriesHead(s, "向经销商咨询" + s.name);
        result.put("intentTypeList", intentTypes());
        return result;
    }

    private Object questionCard(Req r) {
        Series s = needSeries(r.num("series_id"));
        Map<String, Object> result = seriesHead(s, "您好，我是" + s.name + "的购车顾问，想了解什么？");
        result.put("intentTypeList", intentTypes());
        List<Object> questions = new ArrayList<>();
        for (Question q : data.questions) {
            if (q.recommend) {
                questions.add(question(q));
            }
        }
        result.put("questionList", questions);
        return result;
    }

    private Object robotQuestions(Req r) {
        Series s = needSeries(r.num("seriesId"));
        Map<String, Object> result = seriesHead(s, "关于" + s.name + "，大家都在问");
        List<Object> categories = new ArrayList<>();
        for (Category c : data.robotCategories) {
            List<Object> questions = new ArrayList<>();
            for (Question q : data.questions) {
                if (q.classifyId == c.id) {
                    questions.add(question(q));
                }
            }
            categories.add(map("title", c.title, "list", questions));
        }
        result.put("list", categories);
        return result;
    }

    private Map<String, Object> seriesHead(Series s, String title) {
        Brand brand = null;
        for (Brand b : data.brands) {
            brand = b.id == s.brandId ? b : brand;
        }
        return map("title", title, "seriesId", s.seriesId, "seriesName", s.name, "seriesImg", img("series-" + s.seriesId),
                "seriesPriceRange", wan(s.minGuide).replace("万", "") + "-" + wan(s.maxGuide),
                "brandId", s.brandId, "brandName", brand == null ? "" : brand.name);
    }

    private List<Object> intentTypes() {
        List<Object> list = new ArrayList<>();
        for (IntentType t : data.intentTypes) {
            list.add(map("id", t.id, "name", t.name, "text", t.text, "checked", list.isEmpty()));
        }
        return list;
    }

    private Map<String, Object> question(Question q) {
        return map("id", q.id, "questionContent", q.questionContent, "recommend", q.recommend, "hot", q.hot, "extra", "",
                "classifyId", q.classifyId, "questionType", q.questionType,
                "hotImageUrl", q.hot ? img("hot") : "", "checked", false);
    }

    // ---- bargain figures (prices in 万 as floats, in yuan as ints) ----

    /**
     * The series' spec with last month's lowest deal in the city (else the most ordered one), that
     * deal and the city's lowest dealer price for it.
     */
    private Object bargainInfo(Req r) {
        Series s = needSeries(r.num("series_id"));
        City city = city(r.num("city_id"));
        Spec spec = null;
        int deal = 0;
        for (Spec candidate : s.specs) {
            int price = dealPrice(candidate, city);
            if (price > 0 && (deal == 0 || price < deal)) {
                spec = candidate;
                deal = price;
            }
            if (deal == 0 && (spec == null || candidate.orderRate > spec.orderRate)) {
                spec = candidate;
            }
        }
        int saler = lowestPrice(spec, city);
        boolean sold = !dealersSelling(s, city, null).isEmpty();
        float difference = deal > 0 ? (spec.guidePrice - deal) / 10000f : 0;
        String cityName = city == null ? "" : city.name;
        return map("isShow", deal > 0 || saler > 0 ? 1 : 0, "buttonIsShow", sold ? 1 : 0,
                "title", deal > 0 ? cityName + "{seriesName}上月最低成交价{lowestDealPrice}，比指导价低{priceDifference}"
                        : "{seriesName}暂无" + cityName + "成交价，问问经销商吧",
                "buttonTitle", "我要砍价", "seriesId", s.seriesId, "specId", spec.specId,
                "lowestDealPrice", deal / 10000f, "priceDifference", difference, "seriesName", s.name,
                "seriesImg", img("series-" + s.seriesId), "lowestSalerPrice", saler / 10000f,
                "lowestDealPriceInt", deal, "lowestSalerPriceInt", saler);
    }

    /** The spec's guide price, the city's lowest dealer price and last month's lowest deal (else the caller's figures). */
    private Object bargainDetail(Req r) {
        Series s = needSeries(r.num("seriesId"));
        Spec spec = spec(r.num("specId"));
        if (spec == null || spec.series != s) {
            throw fail(1, "车型不存在");
        }
        City city = city(r.num("cityId"));
        int saler = lowestPrice(spec, city);
        saler = saler > 0 ? saler : r.num("newsdealerPrice") > 0 ? r.num("newsdealerPrice") : spec.guidePrice;
        int deal = dealPrice(spec, city) > 0 ? dealPrice(spec, city) : Math.max(r.num("lastMonthDealPrice"), 0);
        float guide = spec.guidePrice / 10000f;
        float difference = deal > 0 ? (spec.guidePrice - deal) / 10000f : 0;
        return map("specSalerDes", "本地经销商最新报价{specSalerPrice}", "specSalerPrice", saler / 10000f,
                "specSalePriceDes", "与指导价持平", "specSalePriceCompare", Math.abs(spec.guidePrice - saler) / 10000f,
                "title", "上月本地最低成交价{lowestDealPrice}", "seriesId", s.seriesId, "specId", spec.specId,
                "lowestDealPrice", deal / 10000f, "priceDifference", difference, "seriesName", s.name,
                "specName", spec.name, "seriesImg", img("series-" + s.seriesId), "lowestSalerPrice", saler / 10000f,
                "guidePrice", guide);
    }

    private int dealPrice(Spec spec, City city) {
        for (Deal deal : data.deals) {
            if (city != null && deal.specId == spec.specId && deal.cityId == city.id) {
                return deal.price;
            }
        }
        return 0;
    }

    /** The lowest dealer price for the spec in the city (anywhere when the city is unknown); 0 when none. */
    private int lowestPrice(Spec spec, City city) {
        int lowest = 0;
        for (Dealer d : data.dealers) {
            Integer price = d.prices.get(spec.specId);
            if (price != null && (city == null || d.cityId == city.id) && (lowest == 0 || price < lowest)) {
                lowest = price;
            }
        }
        return lowest;
    }

    // ---- catalogue look-ups ----

    private User loginUser(String token) {
        return usersByToken.get(token);
    }

    private User credentialUser(Req r) {
        return credentialUser(r, true);
    }

    /** The user whose login token came with the common parameters; unknown or missing = expired login. */
    private User credentialUser(Req r, boolean required) {
        User user = null;
        for (String key : CREDENTIAL_KEYS) {
            if (user == null && r.get(key) != null) {
                user = loginUser(r.get(key));
            }
        }
        if (user == null && required) {
            throw fail(LOGIN_EXPIRED, EXPIRED);
        }
        return user;
    }

    private User user(String id) {
        return users.get(id);
    }

    private Dealer dealerOf(String id) {
        Matcher m = DEALER_ID.matcher(id == null ? "" : id);
        return m.matches() ? dealer(parseInt(m.group(1))) : null;
    }

    private Dealer dealer(int id) {
        return dealers.get(id);
    }

    private Dealer needDealer(int id) {
        if (dealer(id) == null) {
            throw fail(1, "经销商不存在");
        }
        return dealer(id);
    }

    private Series series(int id) {
        return seriesById.get(id);
    }

    private Series needSeries(int id) {
        if (series(id) == null) {
            throw fail(1, "车系不存在");
        }
        return series(id);
    }

    private Spec spec(int id) {
        return specs.get(id);
    }

    private static boolean sells(Dealer d, Series s) {
        for (Spec spec : s.specs) {
            if (d.prices.containsKey(spec.specId)) {
                return true;
            }
        }
        return false;
    }

    private City city(int id) {
        return cities.get(id);
    }

    /** The caller's position (lat/lon when given, else the city's centre), or null. */
    private static double[] at(Req r, City city) {
        double lat = r.dbl("lat");
        double lon = r.dbl("lon");
        if (lat != 0 || lon != 0) {
            return new double[]{lat, lon};
        }
        return city == null ? null : new double[]{city.lat, city.lon};
    }

    private static double km(double[] at, Dealer d) {
        double dLat = Math.toRadians(d.lat - at[0]);
        double dLon = Math.toRadians(d.lon - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(at[0]))
                * Math.cos(Math.toRadians(d.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distanceText(double[] at, Dealer d) {
        return at == null ? "" : String.format(Locale.US, "%.1f", km(at, d));
    }

    private static String wan(int yuan) {
        return String.format(Locale.US, "%.2f万", yuan / 10000f);
    }

    private static String timeText(long ms) {
        boolean today = new SimpleDateFormat("yyyyMMdd").format(new Date(ms))
                .equals(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(ms));
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    // ---- files ----

    private void serve(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes = null;
        if (path.startsWith("/img/")) {
            bytes = placeholder(name);
        } else {
            synchronized (this) {
                int index = parseInt(name) - 1;
                bytes = index >= 0 && index < files.size() ? files.get(index) : null;
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        if ("thumb=1".equals(ex.getRequestURI().getQuery())) {
            bytes = thumbnail(bytes);
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** One solid colour per name, so different pictures tell apart. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        return png(image);
    }

    /** The picture scaled to at most 200 px a side; the bytes as they are when they are no picture. */
    private static byte[] thumbnail(byte[] bytes) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
        if (source == null || Math.max(source.getWidth(), source.getHeight()) <= 200) {
            return bytes;
        }
        double scale = 200.0 / Math.max(source.getWidth(), source.getHeight());
        int w = Math.max(1, (int) (source.getWidth() * scale));
        int h = Math.max(1, (int) (source.getHeight() * scale));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        } catch (IOException e) {
            ex.close(); // the client closed the connection (a cancelled request)
        }
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String need(Req r, String key) {
        String value = r.get(key);
        if (value == null) {
            throw fail(BAD_MESSAGE, "缺少参数" + key);
        }
        return value;
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    interface Route {
        Object answer(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Query, form and multipart fields together; the first of a repeated key counts; "", "null" = absent. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
                multipart(new String(body.toByteArray(), ISO_8859_1), boundary);
            } else {
                form(new String(body.toByteArray(), UTF_8));
            }
        }

        private void form(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                if (headers.contains("filename=")) {
                    file = value.getBytes(ISO_8859_1);
                } else if (name.find()) {
                    put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }

        private void put(String key, String value) {
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }

        String get(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() || "null".equals(value) ? null : value;
        }

        int num(String key) {
            return parseInt(get(key));
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException | NullPointerException e) {
                return 0;
            }
        }
    }

    // ---- state ----

    /** A stored message, as MessageModel reads it (content is the JSON text of the message content). */
    static class Msg {
        int messageId;
        String objectName;
        String content;
        String senderUserId;
        String targetId;
        String sentTime;
        String sentStatus = "1";
        long receivedTime;
        String extra = "";
        transient boolean includeSender;
    }

    /** The messages between two parties, each party's read mark, and its session (with a dealer). */
    static class Conv {
        final String a;
        final String b;
        final int sessionId;
        final List<Msg> msgs = new ArrayList<>();
        final Map<String, Integer> read = new HashMap<>();
        int seriesId;

        Conv(String a, String b, int sessionId) {
            this.a = a;
            this.b = b;
            this.sessionId = sessionId;
        }

        String other(String me) {
            return a.equals(me) ? b : b.equals(me) ? a : null;
        }

        Msg last() {
            return msgs.get(msgs.size() - 1);
        }
    }

    static class Lead {
        int specId;
        int cityId;
    }

    // ---- catalogue (catalog.json) ----

    static class Catalog {
        List<User> users;
        List<City> cities;
        List<Brand> brands;
        List<Series> series;
        List<Dealer> dealers;
        List<Deal> deals;
        List<IntentType> intentTypes;
        List<Question> questions;
        List<Category> robotCategories;
    }

    static class User {
        int userId;
        String loginToken;
        String userName;
    }

    static class City {
        int id;
        String name;
        double lat;
        double lon;
    }

    static class Brand {
        int id;
        String name;
    }

    static class Series {
        int seriesId;
        int brandId;
        String name;
        String levelStr;
        List<String> koubeiTags;
        List<Spec> specs;
        transient int minGuide;
        transient int maxGuide;
    }

    static class Spec {
        int specId;
        String name;
        int guidePrice;
        int isNewCar;
        int orderRate;
        transient Series series;
    }

    static class Dealer {
        int dealerId;
        int cityId;
        String dealerName;
        String companySimple;
        String dealerCustomName;
        String address;
        String showPhone;
        String salesName;
        double lat;
        double lon;
        Map<Integer, Integer> prices;
    }

    static class Deal {
        int specId;
        int cityId;
        int price;
    }

    static class IntentType {
        int id;
        String name;
        String text;
    }

    static class Question {
        int id;
        String questionContent;
        int questionType;
        int classifyId;
        boolean recommend;
        boolean hot;
    }

    static class Category {
        int id;
        String title;
    }
}
