/*
 * Server stand-in: takes the place of the app's back end (UrlManage.getBaseUrl() routes), the
 * lesson-video back end (video/version, video/get) and the handwriting-recognition service
 * (UrlManage.knowWords, route "recognize") and the pen-grip guide's media host (UrlManage.mediaUrl:
 * its cover picture and video) on one 127.0.0.1 port. Users, sessions, verification
 * codes, exam sheets and scores live in memory; every answer is computed from that state. It
 * cannot recognise handwriting: its first candidate is the exam character whose stroke count
 * equals the number of strokes sent, and with no such character it answers no candidates. Verification codes are printed to System.out.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** The exam's characters (distinct stroke counts), their stroke counts, types and prompts. */
    private static final String[] CHARS = {"一", "十", "大", "日"};
    private static final int[] STROKES = {1, 2, 3, 4};
    private static final String[] TYPES = {"2", "2", "3", "4"};
    private static final String[] PROMPTS = {"yī", "shí", "（　）人", "（　）出"};
    private static final String[] SOUNDS = {"yi1", "shi2", null, null};
    private static final String[][] VIDEO_GROUPS = {
            {"一年级上册", "一", "二", "三", "十", "人"},
            {"一年级下册", "大", "上", "下", "口", "日"},
            {"二年级下册", "山", "土", "王", "中", "木"}};
    private static final String VIDEO_VERSION = "1.0.1";

    private static class User {
        int id;
        String username, phone, email, grade, city, password, token, refreshToken;
    }

    private static class Sheet {
        String no;
        int userId, week, method;
        String[] answers = new String[CHARS.length];
        String finished;

        int score() {
            int right = 0;
            for (int i = 0; i < CHARS.length; i++) {
                if (CHARS[i].equals(answers[i])) {
                    right++;
                }
            }
            return Math.round(100f * right / CHARS.length);
        }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Sheet> sheets = new LinkedHashMap<>();
    private int week = 0;
    private boolean examOpen = true;
    private long examStart = System.currentTimeMillis() + 10000;
    private final byte[] png;
    private final byte[] wav;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9CCC65));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        byte[] pcm = new byte[8000];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (40 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        }
        out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, true, false),
                pcm.length), AudioFileFormat.Type.WAVE, out);
        wav = out.toByteArray();
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The verification code last sent to this e-mail, or null when none is pending. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    /** Opens or closes this week's exam; an open exam starts the given number of seconds from now. */
    public synchronized void setExam(boolean open, int secondsToStart) {
        examOpen = open;
        examStart = System.currentTimeMillis() + secondsToStart * 1000L;
    }

    /** Ends the week: this week's results become last week's and a new sheet is given out. */
    public synchronized void nextWeek() {
        week++;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        // Every avatar and every pen-grip cover gets the same 48x48 single-colour PNG, whatever id
        // or name is in the path. The pen-grip video path ends in .mp4, but it and every media
        // file, lesson videos included, get one WAV tone sent as audio/wav. That tone is 8000
        // signed 8-bit mono samples at 8000 Hz, so one second of a 440 Hz sine. No real picture or
        // video reaches the app.
        if (path.startsWith("avatar/") || path.startsWith("videos/pen_use_cover/")) {
            body = png;
            type = "image/png";
        } else if (path.startsWith("media/") || path.equals("videos/pen_use.mp4")) {
            body = wav;
            type = "audio/wav";
        } else {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("recognize")) {
                // a remote recognition service takes a moment to answer
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Object answer;
            synchronized (this) {
                answer = route(path, p);
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> reply(int code, String info, Object data) {
        return map("code", code, "info", info, "data", data);
    }

    private static Map<String, Object> refuse(int code, String info) {
        return reply(code, info, map());
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "register/register": return register(p);
            case "auth/login": return login(p);
            case "token/refresh": return refresh(p);
            case "person/update": return update(p);
            case "person/userinfo": return userinfo(p);
            case "person/history": return history(p);
            case "securitycode/findpassword": return findPassword(p);
            case "securitycode/resetpassword": return resetPassword(p);
            case "exam/enter": return enter(p);
            case "page/submit": return submit(p);
            case "score/rank": return rank(p);
            case "video/version": return videoVersion(p);
            case "video/get": return videos();
            case "recognize": return recognize(p);
            default: return null;
        }
    }

    /** The user whose e-mail (byEmail) or name equals the value, else null. */
    private User lookUp(String value, boolean byEmail) {
        for (User u : users.values()) {
            if ((byEmail ? u.email : u.username).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by user_id whose current token equals the given parameter, else null. */
    private User session(Map<String, String> p, String tokenKey) {
        User u = users.get(num(p.get("user_id")));
        return u != null && u.token != null && u.token.equals(p.get(tokenKey)) ? u : null;
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String avatar(User u) {
        return baseUrl() + "avatar/" + u.id + ".png";
    }

    private Object register(Map<String, String> p) {
        String name = p.getOrDefault("username", ""), email = p.getOrDefault("email", "");
        if (lookUp(email, true) != null) {
            return refuse(400, "该邮箱已被注册");
        }
        if (lookUp(name, false) != null) {
            return refuse(400, "该用户名已被使用");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.username = name;
        u.email = email;
        u.phone = p.getOrDefault("phone", "");
        u.grade = p.getOrDefault("grade", "");
        u.city = p.getOrDefault("city", "");
        u.password = p.get("password");
        users.put(u.id, u);
        return reply(200, "注册成功", map("user_id", u.id));
    }

    private Object login(Map<String, String> p) {
        User u = lookUp(p.getOrDefault("email", ""), true);
        if (u == null) {
            return refuse(400, "该邮箱尚未注册");
        }
        if (!u.password.equals(p.get("password"))) {
            return refuse(400, "密码错误");
        }
        u.token = UUID.randomUUID().toString();
        u.refreshToken = UUID.randomUUID().toString();
        return reply(200, "登录成功", map("token", u.token, "refresh_token", u.refreshToken, "user_id", u.id,
                "userinfo", map("city", u.city, "username", u.username, "phone", u.phone, "sex", 0,
                        "grade", u.grade, "email", u.email, "avatar_url", avatar(u))));
    }

    private Object refresh(Map<String, String> p) {
        User u = users.get(num(p.get("user_id")));
        if (u == null || u.refreshToken == null || !u.refreshToken.equals(p.get("refresh_token"))) {
            return map("code", 401, "ret", 0, "info", "需要重新登录", "data", map());
        }
        u.token = UUID.randomUUID().toString();
        return reply(200, "刷新成功", map("token", u.token));
    }

    private Object update(Map<String, String> p) {
        User u = session(p, "token");
        if (u == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        if (p.containsKey("username")) {
            User other = lookUp(p.get("username"), false);
            if (other != null && other != u) {
                return refuse(400, "该用户名已被使用");
            }
            u.username = p.get("username");
        } else if (p.containsKey("phone")) {
            u.phone = p.get("phone");
        } else if (p.containsKey("grade")) {
            u.grade = p.get("grade");
        } else if (p.containsKey("password")) {
            if (!u.password.equals(p.get("oldpassword"))) {
                return refuse(400, "原密码错误");
            }
            u.password = p.get("password");
        }
        return reply(200, "修改成功", map());
    }

    private Sheet finished(int userId, int w) {
        Sheet s = sheets.get(w + ":" + userId);
        return s != null && s.finished != null ? s : null;
    }

    private Integer rankOf(Sheet s) {
        if (s == null) {
            return null;
        }
        int rank = 1;
        for (Sheet o : sheets.values()) {
            if (o.week == s.week && o.finished != null && o.score() > s.score()) {
                rank++;
            }
        }
        return rank;
    }

    private static Integer scoreOf(Sheet s) {
        return s == null ? null : s.score();
    }

    private Object userinfo(Map<String, String> p) {
        User u = session(p, "token");
        if (u == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        int times = 0;
        for (Sheet s : sheets.values()) {
            if (s.userId == u.id && s.finished != null) {
                times++;
            }
        }
        return reply(200, "获取成功", map("exam_times", times,
                "result_this", map("rank", rankOf(finished(u.id, week))), "avatar_url", avatar(u)));
    }

    private Object history(Map<String, String> p) {
        User u = session(p, "token");
        if (u == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        List<Object> scores = new ArrayList<>();
        for (int w = week; w >= 0; w--) {
            Sheet s = finished(u.id, w);
            if (s != null) {
                scores.add(map("rank", rankOf(s), "score", s.score(), "time", map("date", s.finished)));
            }
        }
        return reply(200, "获取成功", map("scores", scores));
    }

    private Object findPassword(Map<String, String> p) {
        User u = lookUp(p.getOrDefault("email", ""), true);
        if (u == null || !u.username.equals(p.get("username"))) {
            return refuse(400, "用户名与邮箱不匹配");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(u.email, code);
        System.out.println("[StubServer] verification code for " + u.email + ": " + code);
        return reply(200, "验证码已发送到您的邮箱", map());
    }

    private Object resetPassword(Map<String, String> p) {
        User u = lookUp(p.getOrDefault("email", ""), true);
        if (u == null || !u.username.equals(p.get("username"))) {
            return refuse(400, "用户名与邮箱不匹配");
        }
        String code = codes.get(u.email);
        if (code == null || !code.equals(p.get("vcode"))) {
            return refuse(400, "验证码错误");
        }
        codes.remove(u.email);
        u.password = p.get("password");
        return reply(200, "密码已重置", map());
    }

    private Map<String, Object> results(User u) {
        return map("result_this", map("score", scoreOf(finished(u.id, week))),
                "result_last", map("score", scoreOf(finished(u.id, week - 1))));
    }

    /** The refusal of an exam request without a session or while the exam is closed, else null. */
    private Object examRefusal(User u) {
        if (u == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        return examOpen ? null : refuse(501, "本周比赛尚未开放");
    }

    private Object enter(Map<String, String> p) {
        User u = session(p, "token");
        if (examRefusal(u) != null) {
            return examRefusal(u);
        }
        if (finished(u.id, week) != null) {
            return reply(502, "您已完成本周比赛", results(u));
        }
        Sheet s = sheets.get(week + ":" + u.id);
        if (s == null) {
            s = new Sheet();
            s.no = "W" + week + "U" + u.id;
            s.userId = u.id;
            s.week = week;
            sheets.put(week + ":" + u.id, s);
        }
        List<Object> content = new ArrayList<>();
        for (int i = 0; i < CHARS.length; i++) {
            Object question = SOUNDS[i] == null ? PROMPTS[i] : map("subject", "听读音，写汉字",
                    "spell", Arrays.asList(map("spell", PROMPTS[i], "sound_url", "media/" + SOUNDS[i] + ".wav")));
            content.add(map("type", TYPES[i], "question", question));
        }
        long left = Math.max(0, (examStart - System.currentTimeMillis() + 999) / 1000);
        Map<String, Object> data = map("left_time", String.valueOf(left), "sheet_no", s.no,
                "page", map("page_no", week + 1, "content", content));
        data.putAll(results(u));
        return reply(200, "进入比赛", data);
    }

    private Object submit(Map<String, String> p) {
        User u = session(p, "refresh_token");
        if (examRefusal(u) != null) {
            return examRefusal(u);
        }
        Sheet s = sheets.get(week + ":" + u.id);
        if (s == null || !s.no.equals(p.get("sheet_no"))) {
            return refuse(400, "试卷不存在或比赛已结束");
        }
        int serial = num(p.get("serial"));
        if (serial < 1 || serial > CHARS.length) {
            return refuse(400, "题号无效");
        }
        s.answers[serial - 1] = p.getOrDefault("answer", "");
        s.method = num(p.get("method"));
        if (!Arrays.asList(s.answers).contains(null)) {
            s.finished = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        return reply(200, "提交成功", map("serial", serial, "right", CHARS[serial - 1].equals(s.answers[serial - 1]),
                "score", s.score()));
    }

    private Object rank(Map<String, String> p) {
        User u = session(p, "token");
        if (u == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        Sheet s = finished(u.id, "0".equals(p.get("scored")) ? week - 1 : week);
        return reply(200, "获取成功", map("oneself", map("rank", rankOf(s), "score", scoreOf(s), "city", u.city,
                "username", u.username, "avatar_url", avatar(u), "method", s == null ? 0 : s.method)));
    }

    private Object videoVersion(Map<String, String> p) {
        String[] mine = p.getOrDefault("version", "0").split("\\."), now = VIDEO_VERSION.split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(mine.length, now.length) && cmp == 0; i++) {
            try {
                cmp = Integer.compare(i < now.length ? Integer.parseInt(now[i]) : 0,
                        i < mine.length ? Integer.parseInt(mine[i]) : 0);
            } catch (NumberFormatException e) {
                cmp = 1;
            }
        }
        return cmp > 0 ? reply(201, "有新的课程资源", map("version", VIDEO_VERSION))
                : reply(200, "课程资源已是最新", map("version", VIDEO_VERSION));
    }

    private Object videos() {
        List<Object> groups = new ArrayList<>();
        int n = 0;
        for (String[] g : VIDEO_GROUPS) {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i < g.length; i++) {
                // Each lesson link points to a WAV file numbered across all groups, lesson1 to
                // lesson15, and every one of them is served the same one-second tone rather than a
                // video.
                list.add(map("video_name", g[i], "video_url", baseUrl() + "media/lesson" + (++n) + ".wav"));
            }
            groups.add(map("video_index", g[0], "video_data", list));
        }
        return map("code", 200, "info", "获取成功", "videos_data", groups);
    }

    private Object recognize(Map<String, String> p) {
        int strokes = 0;
        try {
            for (JsonElement unit : JsonParser.parseString(p.getOrDefault("textInput", "{}")).getAsJsonObject()
                    .getAsJsonArray("inputUnits")) {
                for (JsonElement c : unit.getAsJsonObject().getAsJsonArray("components")) {
                    if ("stroke".equals(c.getAsJsonObject().get("type").getAsString())) {
                        strokes++;
                    }
                }
            }
        } catch (RuntimeException e) {
            strokes = 0;
        }
        List<Object> candidates = new ArrayList<>();
        for (int i = 0; i < CHARS.length; i++) {
            if (STROKES[i] == strokes) {
                // Each candidate gets the same fixed scores, 1000 and 0.0, and no children,
                // whatever was written. Because every character in CHARS has a different stroke
                // count, at most one candidate is ever returned.
                candidates.add(map("label", CHARS[i], "normalizedScore", 1000, "resemblanceScore", 0.0, "children", null));
            }
        }
        return map("result", map("textSegmentResult", map("candidates", candidates, "selectedCandidateIdx", 0)),
                "instanceId", UUID.randomUUID().toString().replace("-", ""));
    }
}
