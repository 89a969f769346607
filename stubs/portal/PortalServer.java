/*
 * 门户替身服务器。它替代这个 App 连接的城市门户 PHP 服务器：/include/ajax.php?service=S&action=A、
 * /include/json.php?action=adjs（广告位）、/include/upload.inc.php（上传）和门户的网页。真的门户服务器在这里拿不到，
 * 所以本机 127.0.0.1 上用 JDK 自带的 com.sun.net.httpserver 起一个小服务器，App 的 res/values/config.xml 的
 * portal_host 默认就指向它。
 *
 * 登录的会员：请求的 Cookie 里的 userid（门户网页登录时写给 WebView 的 cookie，App 在 appLoginFinish 时存下、此后每个
 * 请求都带着）是 member.json 里 userid 相同的那位会员。路由的 join 从别的数据文件补字段，写入时补到新记录上，object 格式
 * 补到回答的记录上：[{"data": 数据文件, "on": [本记录的字段或 "cookie:名字", 那个文件的字段, …成对], "fields": {新字段: 那条记录的
 * 字段，或 {…} 组成的对象}}]，取那个文件里每一对都相等的第一条（最新写入的在前），没有相符的就不补。写入路由另有 kind：
 * {"字段": {"list": 数组字段, "type": {"内容类型": 值, …}, "else": 值}}，按数组各项的 type 取第一种列出的类型的值
 * （如帖子正文里有视频、图片）；dateFormat：pubdate 写成这个格式的当前时间（如 yyyy-MM-dd HH:mm）而不是秒数；
 * pick：{"字段": {"list": 数组字段, "type": [内容类型, …], "first": true}}，数组里这几种类型的各项的 content 组成的数组
 * （如帖子的 imgGroup；有 first 时是第一项的 content，没有时为空字符串，如帖子的 video）；没有 type 时取数组里的各个网址本身，
 * 有 if {"字段": 值} 时只在记录的这些字段是这些值时取（如动态的 data：type 1 的第一项是 video，type 2 的是 litpic）。
 * 路由的 rename {"请求字段": "记录字段"}：请求的这个字段在记录里叫另一个名字，写入和过滤都是（如回复的 id 是它回复的评论，
 * 存作 pid，回复自己另有新 id）。路由的 nest {"字段": {"data": 数据文件, "on": [本记录的字段, 那个文件的字段]}}：
 * 回答的每条记录加上这个字段 {"count": 条数, "list": [...]}，是那个文件里回答它的记录、和回答这些记录的，一层层往下
 * （如评论的回复）。
 *
 * 它是通用的：stubs/portal/data/routes.json 是路由表，把接口键（"service.action"、带 title 的广告位
 * "service.action:title"、json.php 的 "json:model:title"，或其它路径本身）对到一个数据文件和一种返回格式；
 * 数据文件（data/*.json）各是一个记录数组，启动时读入内存。GET 按查询参数里记录带有的字段过滤
 * （记录没有该字段就放行；路由的 pair 两字段按任一顺序相符；路由的 from 字段的值表示从那条记录起）、
 * 按 page/pageSize（或 start）分页，再按格式包装：
 *   page   {"state":100,"info":{"pageInfo":{...},"list":[...]}}（pageInfo 的 totalCountAll 是 totalCount 加上 nest 的条数）
 *   list   {"state":100,"info":[...]}
 *   object {"state":100,"info":{第一条记录}}（路由有 field 时 info 是第一条记录的这个字段）
 *   string {"state":100,"info":"路由的 info 文本"}
 *   raw    第一条记录本身（客户端自己解析整个返回体）
 *   redirect 302 转到第一条记录的 url（网页打开的接口，如 shop.barcodeSearch&type=redirect）；没有记录时回空结果
 *   array  记录数组本身（json.php 广告位）
 *   results {"status":"OK","results":[...]}，没有记录时 ZERO_RESULTS（App 发到门户的谷歌地图地点查询；路由的 near 为 true 时
 *          只要 lat/lng 离查询的 location 在 radius 米以内的记录）
 *   write  把请求的字段（查询参数、表单或 JSON 请求体）加上新 id 和 pubdate 插到路由数据文件的最前面，
 *          同一数据文件的列表路由随后就能读到（路由 defaults 补上请求没有的字段，其中的 {id} 换成新 id；own 的字段
 *          是门户自己的，换掉请求写的）；
 *          返回 info（路由的 info 文本、新 id 或新记录）；路由有 page 时回答 www/ 的这一页，{字段} 换成新记录的字段
 *          （网页打开的下单接口，如 circle.reward 的打赏订单页）
 *   upload 保存 multipart 文件到临时目录（服务器停下时删掉），返回 {"state":"SUCCESS","url":..,"turl":..}，/uploads/NAME 取回；
 *          GET（type=delAtlas/delVideo）删除 picpath 指的那个上传文件，没有这个文件时回 101
 * 路由的 count 是数出来的字段 {"字段": "数据文件[?字段=值&…][#求和字段]"}：那个数据文件里与查询（和 ? 后的条件）
 * 相符的记录数（有 #求和字段 时是它们这个字段之和），字段名含 today 时只算 pubdate 是今天的；page 格式加进 pageInfo，
 * 其它格式加进回答的记录；条件的值是 {字段} 的按回答的每条记录数（nest 的记录也是），加进这条记录；{cookie:名字} 是请求的
 * cookie 的值（如登录会员自己的赞）；条件里的字段记录要有。路由的 mine {"字段": {…}}：这个字段是登录会员的记录换上这些字段。
 * 写入路由的 toggle [字段, …]：已有这些字段都相同（都没有也算）的记录时删掉它而不写入（取消赞、取消关注）。
 * 路由的 holds 只要某个字段含查询词的记录；distance 写出记录离查询位置的距离文字并由近到远排（见 byDistance）。
 * 空结果回 {"state":101,"info":"暂无数据"}，未知接口回 {"state":200,"info":"未知接口"}。其它路径从 www/ 取静态文件。
 * 数据里的 {scheme}、{host}、{now}、{nextHour}、{today} 在返回时换成 http、127.0.0.1:端口、当前秒数、下一个整点秒数、
 * 今天的日期（yyyy-MM-dd）。
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class PortalServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // 组成接口键、或只管分页的参数，不拿来过滤记录
    private static final List<String> NOT_FILTERS = Arrays.asList("service", "action", "model", "title", "page", "pageSize", "pagesize", "start");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path wwwDir;
    private final Path uploadDir;
    private final JsonObject routes;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> chunkedUploads = new HashMap<>();
    private final AtomicLong nextId = new AtomicLong(10000);

    private PortalServer(int port, Path portalDir) throws IOException {
        Path dataDir = portalDir.resolve("data");
        wwwDir = portalDir.resolve("www").toAbsolutePath().normalize();
        uploadDir = Files.createTempDirectory("portal-uploads");
        routes = JsonParser.parseString(Files.readString(dataDir.resolve("routes.json"))).getAsJsonObject();
        try (var files = Files.list(dataDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json") && !name.equals("routes.json")) {
                    List<JsonObject> records = new ArrayList<>();
                    JsonParser.parseString(Files.readString(file)).getAsJsonArray().forEach(e -> records.add(e.getAsJsonObject()));
                    tables.put(name, records);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "portal-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时取空闲端口），数据取自 stubs/portal */
    public static PortalServer start(int port) throws IOException {
        return start(port, findPortalDir());
    }

    public static PortalServer start(int port, Path portalDir) throws IOException {
        return new PortalServer(port, portalDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 如 http://127.0.0.1:18080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** 数据文件现在的记录（含 App 写入的），测试拿来核对服务器收下了什么 */
    public List<JsonObject> records(String dataFile) {
        List<JsonObject> records = table(dataFile);
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** 上传存下的文件名（如 10000_datingAuthVideo_21.mp4），看上传存成了什么 */
    public List<String> uploadedFiles() throws IOException {
        try (var files = Files.list(uploadDir)) {
            return files.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        // 上传的临时目录随服务器删掉
        try (var files = Files.walk(uploadDir)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // 已经没有了
        }
    }

    /** 参数：端口；默认取 src/main/res/values/config.xml 里 portal_host 的端口 */
    public static void main(String[] args) throws IOException {
        Path portalDir = findPortalDir();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configPort(portalDir);
        PortalServer server = start(port, portalDir);
        System.out.println("portal stand-in serving " + server.baseUrl());
    }

    // 系统属性 portal.dir，或工作目录（及其上级）下的 stubs/portal
    private static Path findPortalDir() {
        String dir = System.getProperty("portal.dir");
        if (dir != null) {
            return Paths.get(dir);
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.isDirectory(p.resolve("stubs/portal/data"))) {
                return p.resolve("stubs/portal");
            }
        }
        throw new IllegalStateException("stubs/portal/data not found; set -Dportal.dir");
    }

    private static int configPort(Path portalDir) throws IOException {
        Path config = portalDir.toAbsolutePath().getParent().getParent().resolve("src/main/res/values/config.xml");
        Matcher m = Pattern.compile("name=\"portal_host\">[^<:]*:(\\d+)<").matcher(Files.readString(config));
        return m.find() ? Integer.parseInt(m.group(1)) : 18080;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseParams(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                sendFile(ex, uploadDir, path.substring("/uploads/".length()));
                return;
            }
            JsonObject route = findRoute(path, query);
            if (route == null) {
                if (path.startsWith("/include/")) {
                    sendJson(ex, envelope(200, "未知接口"));
                } else {
                    sendFile(ex, wwwDir, path.equals("/") ? "index.html" : path.substring(1));
                }
                return;
            }
            String form = str(route, "form", "page");
            if (form.equals("upload")) {
                sendJson(ex, "POST".equals(ex.getRequestMethod()) ? upload(ex, query, body) : deleteUpload(route, query));
            } else if (form.equals("redirect")) {
                JsonObject found = read(route, "raw", query, cookie(ex)).getAsJsonObject();
                if (found.has("url")) {
                    ex.getResponseHeaders().set("Location", found.get("url").getAsString());
                    send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
                } else {
                    sendJson(ex, found);
                }
            } else if (form.equals("write")) {
                JsonObject answer = write(route, query, ex.getRequestHeaders().getFirst("Content-Type"), body, cookie(ex));
                if (route.has("page")) {
                    sendPage(ex, str(route, "page", ""), answer.getAsJsonObject("info"));
                } else {
                    sendJson(ex, answer);
                }
            } else {
                sendJson(ex, form.equals("object") ? joined(route, read(route, form, query, cookie(ex)), cookie(ex)) : read(route, form, query, cookie(ex)));
            }
        } catch (RuntimeException e) {
            sendJson(ex, envelope(200, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject findRoute(String path, Map<String, String> q) {
        List<String> keys = new ArrayList<>();
        if (path.equals("/include/ajax.php")) {
            String key = q.get("service") + "." + q.get("action");
            if (q.containsKey("title")) {
                keys.add(key + ":" + q.get("title"));
            }
            keys.add(key);
        } else if (path.equals("/include/json.php")) {
            keys.add("json:" + q.get("model") + ":" + q.get("title"));
        } else {
            keys.add(path);
        }
        for (String key : keys) {
            if (routes.has(key)) {
                return routes.getAsJsonObject(key);
            }
        }
        return null;
    }

    private JsonElement read(JsonObject route, String form, Map<String, String> q, Map<String, String> cookie) {
        if (form.equals("string")) {
            return envelope(100, str(route, "info", ""));
        }
        // 路由的 anyZero 列出的查询字段取 0 时表示不限（如 business.blist 的 typeid=0：全部分类），不拿来过滤
        Map<String, String> filters = new HashMap<>(q);
        if (route.has("anyZero")) {
            route.getAsJsonArray("anyZero").forEach(field -> filters.remove(field.getAsString(), "0"));
        }
        // 路由的 rename：请求的字段在记录里的名字（如 member.getReply 的 id 是回复的 pid）
        if (route.has("rename")) {
            route.getAsJsonObject("rename").entrySet().forEach(r -> {
                String value = filters.remove(r.getKey());
                if (value != null) {
                    filters.put(r.getValue().getAsString(), value);
                }
            });
        }
        // 路由的 distance 的 at 是查询的位置，不拿来过滤（记录的 lat/lng 是它自己的位置）
        if (route.has("distance")) {
            route.getAsJsonObject("distance").getAsJsonArray("at").forEach(field -> filters.remove(field.getAsString()));
        }
        // 路由的 from 字段：查询里它的值表示“从这条记录起”（如 circle.videoList 的 id：点开的那条和它后面的）
        String fromField = str(route, "from", "");
        String fromValue = filters.remove(fromField);
        // 路由的 pair 是一段对话双方的两个查询字段（如私聊的 uid/touid）：记录的这两个字段按任一顺序相符即可
        Map<String, String> swapped = new HashMap<>(filters);
        if (route.has("pair")) {
            String one = route.getAsJsonArray("pair").get(0).getAsString();
            String other = route.getAsJsonArray("pair").get(1).getAsString();
            swapped.put(one, filters.get(other));
            swapped.put(other, filters.get(one));
        }
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> records = table(route);
        synchronized (records) {
            for (JsonObject record : records) {
                if (fromValue != null && fromValue.equals(str(record, fromField, null))) {
                    fromValue = null;
                }
                if (fromValue == null && (matches(record, filters) || matches(record, swapped)) && near(route, record, q)
                        && holds(route, record, q)) {
                    found.add(record);
                }
            }
        }
        // 路由的 nest：每条记录加上回答它的记录（如评论的回复），page 的 totalCountAll 连它们一起数
        int nested = 0;
        if (route.has("nest")) {
            for (int i = 0; i < found.size(); i++) {
                JsonObject record = found.get(i).deepCopy();
                for (Map.Entry<String, JsonElement> n : route.getAsJsonObject("nest").entrySet()) {
                    List<JsonObject> answers = answers(n.getValue().getAsJsonObject(), record);
                    // 回答它的记录也按 count 数（如回复的赞）
                    answers.replaceAll(answer -> withCounts(answer, counts(route, q, answer, cookie)));
                    JsonObject lower = new JsonObject();
                    lower.addProperty("count", answers.size());
                    lower.add("list", GSON.toJsonTree(answers));
                    record.add(n.getKey(), lower);
                    nested += answers.size();
                }
                found.set(i, record);
            }
        }
        if (route.has("distance")) {
            found = byDistance(route.getAsJsonObject("distance"), found, q);
        }
        int page = Math.max(1, intParam(q, "page", 1));
        int pageSize = Math.max(1, intParam(q, "pageSize", intParam(q, "pagesize", 10)));
        int total = found.size();
        // 查询带 start（从第几条起）时按它分页
        int from = Math.max(0, intParam(q, "start", (page - 1) * pageSize));
        // 路由的 count：数出来的字段，page 格式加进 pageInfo，其它格式加进回答的记录
        JsonObject counts = counts(route, q, null, cookie);
        if (counts.size() > 0 && !form.equals("page")) {
            found.replaceAll(record -> withCounts(record, counts));
        }
        // 条件里有 {字段} 的 count 按每条记录数，加进这条记录（如活动的报名人数）
        if (route.has("count")) {
            found.replaceAll(record -> withCounts(record, counts(route, q, record, cookie)));
        }
        // 路由的 mine {"字段": {…}}：这个字段是登录会员（cookie 的 userid）的记录换上这些字段（如自己的视频 isfollow 是 "2"）
        if (route.has("mine")) {
            for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("mine").entrySet()) {
                found.replaceAll(record -> str(record, m.getKey(), "").equals(cookie.get("userid"))
                        ? withCounts(record, m.getValue().getAsJsonObject()) : record);
            }
        }
        List<JsonObject> pageList = found.subList(Math.min(total, from), Math.min(total, from + pageSize));
        switch (form) {
            case "array":
                return GSON.toJsonTree(pageList);
            case "raw":
                return found.isEmpty() ? envelope(101, "暂无数据") : found.get(0);
            case "object":
                if (found.isEmpty()) {
                    return envelope(101, "暂无数据");
                }
                // 路由的 field：info 只是第一条记录的这个字段（如融云 token）
                return envelope(100, route.has("field") ? found.get(0).get(str(route, "field", "")) : found.get(0));
            case "list":
                List<JsonObject> list = q.containsKey("pageSize") || q.containsKey("pagesize") ? pageList : found;
                return list.isEmpty() ? envelope(101, "暂无数据") : envelope(100, GSON.toJsonTree(list));
            // Answers with every matching record in one response and never adds a next_page_token.
            // The Google Places API, whose reply shape this imitates, instead returns at most 20
            // results per page and gives a next_page_token for the rest.
            case "results":
                JsonObject results = new JsonObject();
                results.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
                JsonArray places = new JsonArray();
                for (JsonObject record : found) {
                    // 地点的坐标在 geometry.location 里
                    JsonObject place = record.deepCopy();
                    JsonObject location = new JsonObject();
                    location.add("lat", record.get("lat"));
                    location.add("lng", record.get("lng"));
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", location);
                    place.add("geometry", geometry);
                    places.add(place);
                }
                results.add("results", places);
                return results;
            default:
                if (pageList.isEmpty()) {
                    return envelope(101, "暂无数据");
                }
                JsonObject pageInfo = withCounts(route.has("pageInfo") ? route.getAsJsonObject("pageInfo") : new JsonObject(), counts);
                pageInfo.addProperty("page", page);
                pageInfo.addProperty("pageSize", pageSize);
                pageInfo.addProperty("totalPage", (total + pageSize - 1) / pageSize);
                pageInfo.addProperty("totalCount", total);
                pageInfo.addProperty("totalCountAll", total + nested);
                JsonObject info = new JsonObject();
                info.add("pageInfo", pageInfo);
                info.add("list", GSON.toJsonTree(pageList));
                return envelope(100, info);
        }
    }

    // 路由的 nest：spec 的数据文件里回答这条记录的记录（on 的第二个字段等于这条记录的第一个字段），每条后面跟着回答它的，一层层往下
    private List<JsonObject> answers(JsonObject spec, JsonObject record) {
        String mine = spec.getAsJsonArray("on").get(0).getAsString();
        String theirs = spec.getAsJsonArray("on").get(1).getAsString();
        String value = str(record, mine, null);
        List<JsonObject> direct;
        List<JsonObject> others = table(spec);
        synchronized (others) {
            direct = others.stream().filter(other -> value != null && value.equals(str(other, theirs, null))).collect(Collectors.toList());
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject answer : direct) {
            all.add(answer);
            all.addAll(answers(spec, answer));
        }
        return all;
    }

    // 路由的 count 是 {"字段": "数据文件[?字段=值&…][#求和字段]"}：字段的值是这个数据文件里与查询（和 ? 后的条件）相符的
    // 记录数，有 #求和字段 时是这些记录的这个字段之和；字段名含 today 时只算 pubdate 是今天的记录。
    // 条件的值是 {字段} 时（如 huodong_reg.json?hid={id}）是按 owner 这条记录的这个字段数的，owner 为 null 时只算其它的；
    // {cookie:名字} 是请求的 cookie 的值（如登录会员自己的赞）。条件里的字段记录要有（同一数据文件里别种记录不算）
    private JsonObject counts(JsonObject route, Map<String, String> q, JsonObject owner, Map<String, String> cookie) {
        JsonObject counts = new JsonObject();
        if (!route.has("count")) {
            return counts;
        }
        for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("count").entrySet()) {
            String[] spec = e.getValue().getAsString().split("#", 2);
            String[] source = spec[0].split("\\?", 2);
            if (spec[0].contains("={") != (owner != null)) {
                continue;
            }
            Map<String, String> filters = new HashMap<>(q);
            // 路由的 from 字段是“从这条起”，不是条件
            filters.remove(str(route, "from", ""));
            Map<String, String> conditions = parseParams(source.length > 1 ? source[1] : null);
            filters.putAll(conditions);
            filters.replaceAll((k, v) -> v.startsWith("{cookie:") ? cookie.getOrDefault(v.substring(8, v.length() - 1), "")
                    : v.startsWith("{") && owner != null ? str(owner, v.substring(1, v.length() - 1), "") : v);
            boolean todayOnly = e.getKey().toLowerCase().contains("today");
            long total = 0;
            List<JsonObject> records = table(source[0]);
            synchronized (records) {
                for (JsonObject record : records) {
                    if (matches(record, filters) && conditions.keySet().stream().allMatch(record::has) && (!todayOnly || isToday(record))) {
                        total += spec.length < 2 ? 1 : record.has(spec[1]) ? record.get(spec[1]).getAsLong() : 0;
                    }
                }
            }
            counts.addProperty(e.getKey(), total);
        }
        return counts;
    }

    private static JsonObject withCounts(JsonObject o, JsonObject counts) {
        JsonObject copy = o.deepCopy();
        counts.entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
        return copy;
    }

    // 记录的 pubdate 是今天：Unix 秒数，或以 yyyy-MM-dd（数据里写作 {today}）开头的文字
    private static boolean isToday(JsonObject record) {
        String today = LocalDate.now().toString();
        String date = str(record, "pubdate", "").replace("{today}", today);
        if (date.matches("\\d+")) {
            date = Instant.ofEpochSecond(Long.parseLong(date)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return date.startsWith(today);
    }

    // 路由的 near 是 true 时（地图的周边查询）：记录的 lat/lng 离查询的 location（"纬度,经度"）在 radius 米以内
    private static boolean near(JsonObject route, JsonObject record, Map<String, String> q) {
        if (!route.has("near") || !q.containsKey("location")) {
            return true;
        }
        String[] at = q.get("location").split(",");
        return meters(Double.parseDouble(at[0]), Double.parseDouble(at[1]), record) <= intParam(q, "radius", 1000);
    }

    // 记录的 lat/lng 离这个位置多少米（没有位置的记录算作无穷远）
    private static double meters(double lat, double lng, JsonObject record) {
        if (!record.has("lat") || !record.has("lng")) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(record.get("lat").getAsDouble());
        double dLng = Math.toRadians(record.get("lng").getAsDouble() - lng);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371000 * Math.acos(Math.min(1, cos));
    }

    // 路由的 distance {"at": [查询的 "纬度,经度" 字段] 或 [纬度字段, 经度字段], "field": 写进记录的距离文字（如 350m、1.2km），
    // "orderby": 查询的 orderby 是这个值时由近到远排（没有这一项时总是排）, "first": 只要最近的一条, "within": 只要这么多米以内的
    // （谷歌逆地理编码：离所有地点都远的位置没有结果）}：记录的 lat/lng 离查询的位置多远
    private static List<JsonObject> byDistance(JsonObject spec, List<JsonObject> found, Map<String, String> q) {
        List<String> at = new ArrayList<>();
        spec.getAsJsonArray("at").forEach(field -> at.add(q.getOrDefault(field.getAsString(), "")));
        String[] position = String.join(",", at).split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(position[0]);
            lng = Double.parseDouble(position[1]);
        } catch (RuntimeException e) {
            return found;
        }
        Map<JsonObject, Double> meters = new java.util.IdentityHashMap<>();
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject record : found) {
            JsonObject copy = record.deepCopy();
            double m = meters(lat, lng, record);
            if (spec.has("within") && m > spec.get("within").getAsDouble()) {
                continue;
            }
            if (spec.has("field") && m < Double.MAX_VALUE) {
                copy.addProperty(str(spec, "field", ""), m < 1000 ? Math.round(m) + "m"
                        : String.format(java.util.Locale.ROOT, "%.1fkm", m / 1000));
            }
            meters.put(copy, m);
            answer.add(copy);
        }
        if (!spec.has("orderby") || str(spec, "orderby", "").equals(q.get("orderby"))) {
            answer.sort(java.util.Comparator.comparingDouble(meters::get));
        }
        return spec.has("first") ? new ArrayList<>(answer.subList(0, Math.min(1, answer.size()))) : answer;
    }

    // 路由的 holds {"查询字段": [记录字段, …]}：记录的这些字段之一含查询字段的值（如谷歌的关键字查询：名称或地址含 query）
    private static boolean holds(JsonObject route, JsonObject record, Map<String, String> q) {
        return !route.has("holds") || route.getAsJsonObject("holds").entrySet().stream().allMatch(e -> e.getValue().getAsJsonArray()
                .asList().stream().anyMatch(field -> str(record, field.getAsString(), "").contains(q.getOrDefault(e.getKey(), ""))));
    }

    // 查询参数里记录带有的字段要相等（或在记录的逗号列表里）；记录没有的字段放行
    private static boolean matches(JsonObject record, Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            JsonElement value = record.get(e.getKey());
            if (NOT_FILTERS.contains(e.getKey()) || value == null || !value.isJsonPrimitive()) {
                continue;
            }
            String v = value.getAsString();
            if (!v.equals(e.getValue()) && !Arrays.asList(v.split(",")).contains(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject write(JsonObject route, Map<String, String> q, String contentType, byte[] body, Map<String, String> cookie) {
        JsonObject record = new JsonObject();
        q.forEach((k, v) -> {
            if (!k.equals("service") && !k.equals("action")) {
                record.addProperty(k, v);
            }
        });
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.contains("json") && text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
        } else if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            parseParams(text).forEach(record::addProperty);
        }
        // 路由的 rename：请求的字段存作记录的另一个字段（如回复的 id 存作 pid，回复自己另有新 id）
        if (route.has("rename")) {
            route.getAsJsonObject("rename").entrySet().forEach(r -> {
                JsonElement value = record.remove(r.getKey());
                if (value != null) {
                    record.add(r.getValue().getAsString(), value);
                }
            });
        }
        long id = nextId.getAndIncrement();
        record.addProperty(str(route, "idField", "id"), id);
        record.addProperty("pubdate", System.currentTimeMillis() / 1000);
        if (route.has("defaults")) {
            route.getAsJsonObject("defaults").entrySet().forEach(e -> {
                if (!record.has(e.getKey())) {
                    // 默认值里的 {id} 是新记录的 id（如新帖子的网址）
                    JsonElement v = e.getValue();
                    record.add(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                            ? new JsonPrimitive(v.getAsString().replace("{id}", String.valueOf(id))) : v.deepCopy());
                }
            });
        }
        // 路由的 own：门户自己定的字段，请求写了也不算（如打赏订单的支付状态）
        if (route.has("own")) {
            route.getAsJsonObject("own").entrySet().forEach(e -> record.add(e.getKey(), e.getValue().deepCopy()));
        }
        computeFields(route, record, cookie);
        List<JsonObject> records = table(route);
        synchronized (records) {
            // 路由的 toggle [字段, …]：已有这些字段都相同（都没有也算）的记录时这次是取消（再点一次赞、type=del 的取消赞、取消关注）：
            // 删掉它，不写入
            if (!route.has("toggle") || !records.removeIf(old -> route.getAsJsonArray("toggle").asList().stream()
                    .allMatch(f -> str(record, f.getAsString(), "").equals(str(old, f.getAsString(), ""))))) {
                records.add(0, record);
            }
        }
        String answer = str(route, "answer", "info");
        if (answer.equals("record")) {
            return envelope(100, record);
        }
        return answer.equals("id") ? envelope(100, new JsonPrimitive(id)) : envelope(100, str(route, "info", "操作成功"));
    }

    // 请求的 Cookie（名字 → 值）
    private static Map<String, String> cookie(HttpExchange ex) {
        Map<String, String> cookie = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Cookie");
        for (String pair : header == null ? new String[0] : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return cookie;
    }

    // object 格式的回答：记录的副本补上路由 join 的字段
    private JsonElement joined(JsonObject route, JsonElement answer, Map<String, String> cookie) {
        JsonElement info = answer.getAsJsonObject().get("info");
        if (!route.has("join") || !info.isJsonObject()) {
            return answer;
        }
        JsonObject record = info.getAsJsonObject().deepCopy();
        join(route, record, cookie);
        return envelope(100, record);
    }

    // 路由的 join：从别的数据文件里相符的第一条记录补字段（如登录会员的昵称、分类名、用户最近的聊天设置）
    private void join(JsonObject route, JsonObject record, Map<String, String> cookie) {
        for (JsonElement e : route.getAsJsonArray("join")) {
            JsonObject spec = e.getAsJsonObject();
            // on：成对的字段（这条记录的、别的数据文件的），每一对都相等才相符
            JsonArray on = spec.getAsJsonArray("on");
            List<JsonObject> others = table(spec);
            synchronized (others) {
                others.stream().filter(other -> {
                    for (int i = 0; i < on.size(); i += 2) {
                        String mine = on.get(i).getAsString();
                        String value = mine.startsWith("cookie:") ? cookie.get(mine.substring("cookie:".length())) : str(record, mine, null);
                        if (value == null || !value.equals(str(other, on.get(i + 1).getAsString(), null))) {
                            return false;
                        }
                    }
                    return true;
                }).findFirst()
                        .ifPresent(other -> copyFields(spec.getAsJsonObject("fields"), other, record));
            }
        }
    }

    private static void copyFields(JsonObject fields, JsonObject from, JsonObject to) {
        fields.entrySet().forEach(f -> {
            if (f.getValue().isJsonObject()) {
                JsonObject nested = new JsonObject();
                copyFields(f.getValue().getAsJsonObject(), from, nested);
                to.add(f.getKey(), nested);
            } else if (from.has(f.getValue().getAsString())) {
                to.add(f.getKey(), from.get(f.getValue().getAsString()).deepCopy());
            }
        });
    }

    // 写入的记录算出的字段：join、kind（数组里有哪种内容）、pick（数组里某几种内容）和 dateFormat 写法的 pubdate
    private void computeFields(JsonObject route, JsonObject record, Map<String, String> cookie) {
        if (route.has("join")) {
            join(route, record, cookie);
        }
        if (route.has("kind")) {
            route.getAsJsonObject("kind").entrySet().forEach(k -> {
                JsonObject spec = k.getValue().getAsJsonObject();
                JsonElement list = record.get(str(spec, "list", ""));
                List<String> types = new ArrayList<>();
                if (list != null && list.isJsonArray()) {
                    list.getAsJsonArray().forEach(item -> types.add(item.isJsonObject() ? str(item.getAsJsonObject(), "type", "") : ""));
                }
                record.add(k.getKey(), spec.getAsJsonObject("type").entrySet().stream().filter(t -> types.contains(t.getKey()))
                        .map(Map.Entry::getValue).findFirst().orElse(spec.get("else")));
            });
        }
        if (route.has("pick")) {
            route.getAsJsonObject("pick").entrySet().forEach(p -> {
                JsonObject spec = p.getValue().getAsJsonObject();
                List<String> types = new ArrayList<>();
                if (spec.has("type")) {
                    spec.getAsJsonArray("type").forEach(t -> types.add(t.getAsString()));
                }
                JsonArray picked = new JsonArray();
                JsonElement list = record.get(str(spec, "list", ""));
                // if：记录的这些字段是这些值时才取（如动态的 type 1 视频、2 照片）
                boolean on = !spec.has("if") || spec.getAsJsonObject("if").entrySet().stream()
                        .allMatch(c -> c.getValue().getAsString().equals(str(record, c.getKey(), "")));
                if (on && list != null && list.isJsonArray()) {
                    list.getAsJsonArray().forEach(item -> {
                        if (!spec.has("type") && item.isJsonPrimitive()) {
                            picked.add(item);
                        } else if (item.isJsonObject() && types.contains(str(item.getAsJsonObject(), "type", "")) && item.getAsJsonObject().has("content")) {
                            picked.add(item.getAsJsonObject().get("content"));
                        }
                    });
                }
                record.add(p.getKey(), !spec.has("first") ? picked : picked.size() > 0 ? picked.get(0) : new JsonPrimitive(""));
            });
        }
        if (route.has("dateFormat")) {
            record.addProperty("pubdate", java.time.LocalDateTime.now()
                    .format(java.time.format.DateTimeFormatter.ofPattern(str(route, "dateFormat", ""))));
        }
    }

    // multipart 的文件部分存进临时目录；分片上传（chunk/chunks）按原文件名续写到同一个文件
    private JsonObject upload(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) {
            return uploadState("没有上传文件");
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int start = indexOf(data, delimiter, 0); start >= 0; ) {
            int next = indexOf(data, delimiter, start + delimiter.length);
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (f.find()) {
                String original = f.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                int chunk = intParam(q, "chunk", 0);
                String name;
                synchronized (chunkedUploads) {
                    name = chunk > 0 && chunkedUploads.containsKey(original) ? chunkedUploads.get(original)
                            : nextId.getAndIncrement() + "_" + (original.isEmpty() ? "file" : original);
                    chunkedUploads.put(original, name);
                }
                byte[] content = Arrays.copyOfRange(data, headerEnd + 4, next);
                Files.write(uploadDir.resolve(name), content, StandardOpenOption.CREATE,
                        chunk > 0 ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
                JsonObject answer = uploadState("SUCCESS");
                answer.addProperty("url", "{scheme}://{host}/uploads/" + name);
                answer.addProperty("turl", "{scheme}://{host}/uploads/" + name);
                answer.addProperty("name", name);
                answer.addProperty("size", Files.size(uploadDir.resolve(name)));
                return answer;
            }
            start = next;
        }
        return uploadState("没有上传文件");
    }

    // upload.inc.php 的 GET（type=delAtlas/delVideo）删除 picpath（文件的网址或文件名）指的上传文件；没有这个文件时失败
    private JsonObject deleteUpload(JsonObject route, Map<String, String> q) throws IOException {
        String path = q.getOrDefault("picpath", "");
        Path file = uploadDir.resolve(path.substring(path.lastIndexOf('/') + 1)).normalize();
        if (!uploadDir.equals(file.getParent()) || !Files.isRegularFile(file)) {
            return envelope(101, "文件不存在");
        }
        Files.delete(file);
        return envelope(100, str(route, "info", "删除成功"));
    }

    private static JsonObject uploadState(String state) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        return answer;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private List<JsonObject> table(JsonObject route) {
        return table(str(route, "data", ""));
    }

    private List<JsonObject> table(String name) {
        synchronized (tables) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    private static JsonObject envelope(int state, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        if (info instanceof JsonElement) {
            o.add("info", (JsonElement) info);
        } else {
            o.addProperty("info", String.valueOf(info));
        }
        return o;
    }

    private void sendJson(HttpExchange ex, JsonElement answer) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        String nextHour = String.valueOf((now / 3600 + 1) * 3600);
        String today = LocalDate.now().toString();
        String text = GSON.toJson(answer)
                .replace("\"{now}\"", String.valueOf(now)).replace("{now}", String.valueOf(now))
                .replace("\"{nextHour}\"", nextHour).replace("{nextHour}", nextHour).replace("{today}", today)
                .replace("{scheme}", "http").replace("{host}", "127.0.0.1:" + port());
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // 路由的 page：回答 www/ 里的这一页，页里的 {字段} 换成新记录的这个字段（如打赏的订单页）
    private void sendPage(HttpExchange ex, String name, JsonObject record) throws IOException {
        String page = Files.readString(wwwDir.resolve(name));
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                page = page.replace("{" + e.getKey() + "}", e.getValue().getAsString());
            }
        }
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, Path root, String name) throws IOException {
        Path file = root.resolve(URLDecoder.decode(name, StandardCharsets.UTF_8)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = file.getFileName().toString().replaceAll("^.*\\.", "").toLowerCase();
        Map<String, String> types = Map.of("html", "text/html; charset=utf-8", "js", "application/javascript; charset=utf-8",
                "css", "text/css; charset=utf-8", "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "gif", "image/gif", "mp4", "video/mp4", "mp3", "audio/mpeg", "json", "application/json; charset=utf-8");
        send(ex, 200, types.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseParams(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
