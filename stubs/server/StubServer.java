// Stand-in for the app's HTTP backend (zugeban_server_1.0), which can't be had; see the README.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's HTTP backend (zugeban_server_1.0), which can't be had: a small working
 * server on the JDK's own HTTP server that answers every call the app makes, from what it was sent
 * and what it holds in memory. The SMS a real server sends with a code is stood in for by a line on
 * this server's console. Start: java stubs/server/StubServer.java PORT
 */
public class StubServer {
    private static final String ROOT = "/zugeban_server_1.0/";

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Rent> rents = new ArrayList<>();
    private final List<Subscribe> subscribes = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    static class User {
        int id, sex = 1;
        String mobile, password, nickname = "", city = "", age = "", constellation = "", height = "",
                profession = "", remark = "", headimg = "", image = "";
    }

    static class Rent {
        int id, userId;
        String scope, schedule, price, weixin;
    }

    static class Subscribe {
        int id, rentId, userId, status;
        String date, time, address, desired, money, phone;
    }

    static class Photo {
        int userId;
        String createDate, image;
    }

    /** The fields of a request: text values, and the files of a multipart one. */
    static class Form {
        final Map<String, String> values = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }

        int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        server.start();
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + ROOT);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code made for this mobile, as the SMS would bring it. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try {
            if (!path.startsWith(ROOT)) {
                status = 404;
                body = new byte[0];
            } else if (ex.getRequestMethod().equals("GET")) {
                synchronized (this) {
                    body = files.get(path.substring(ROOT.length()));
                }
                type = "image/jpeg";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Form form = parse(ex);
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + ROOT;
                String answer;
                synchronized (this) {
                    answer = call(path.substring(ROOT.length()), form, base);
                }
                if (answer == null) {
                    status = 404;
                    answer = "";
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String call(String call, Form form, String base) {
        switch (call) {
            case "user/sendMsgCode": {
                String mobile = form.get("mobile");
                if (mobile.isEmpty()) return answer(0, "手机号为空", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": code " + code);
                return answer(1, "验证码已发送", null);
            }
            case "user/addUser": {
                String mobile = form.get("mobile"), password = form.get("password"), code = form.get("code");
                if (mobile.isEmpty() || password.isEmpty() || code.isEmpty()) return answer(0, "参数为空", null);
                if (!code.equals(codes.get(mobile))) return answer(-2, "验证码错误", null);
                if (userByMobile(mobile) != null) return answer(-1, "该手机号已注册", null);
                User user = new User();
                user.id = users.size() + 1;
                user.mobile = mobile;
                user.password = password;
                users.add(user);
                codes.remove(mobile);
                return answer(1, "注册成功", json(user));
            }
            case "user/login": {
                User user = userByMobile(form.get("mobile"));
                if (user == null) return answer(0, "用户不存在", null);
                if (!user.password.equals(form.get("password"))) return answer(0, "密码错误", null);
                return answer(1, "登录成功", json(user));
            }
            case "user/queryUser": {
                User user = user(form.getInt("userId", 0));
                return user == null ? answer(0, "用户不存在", null) : answer(1, "查询成功", json(user));
            }
            case "user/updateUser": {
                User user = user(form.getInt("id", 0));
                if (user == null) return answer(0, "用户不存在", null);
                user.nickname = form.get("nickname");
                user.city = form.get("city");
                user.age = form.get("age");
                user.constellation = form.get("constellation");
                user.height = form.get("height");
                user.profession = form.get("profession");
                user.remark = form.get("remark");
                user.sex = form.getInt("sex", user.sex);
                return answer(1, "修改成功", null);
            }
            case "user/updatePassword": {
                String mobile = form.get("mobile"), password = form.get("password"), code = form.get("code");
                if (mobile.isEmpty() || password.isEmpty() || code.isEmpty()) return answer(0, "参数为空", null);
                User user = userByMobile(mobile);
                if (user == null) return answer(-1, "用户不存在", null);
                if (!code.equals(codes.get(mobile))) return answer(-2, "验证码错误", null);
                user.password = password;
                codes.remove(mobile);
                return answer(1, "修改成功", null);
            }
            case "user/updateHeadImg":
            case "user/updateImage":
            case "user/addPhoto": {
                boolean album = call.equals("user/addPhoto");
                User user = user(form.getInt(album ? "userId" : "id", 0));
                String field = album ? "image" : call.equals("user/updateImage") ? "imageFile" : "headImgFile";
                byte[] file = form.files.get(field);
                if (user == null || file == null) return answer(0, "参数为空", null);
                String name = "files/" + (files.size() + 1) + "-" + form.fileNames.get(field);
                files.put(name, file);
                String url = base + name;
                if (album) {
                    Photo photo = new Photo();
                    photo.userId = user.id;
                    photo.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    photo.image = url;
                    photos.add(photo);
                } else if (field.equals("headImgFile")) {
                    user.headimg = url;
                } else {
                    user.image = url;
                }
                return answer(1, "上传成功", quote(url));
            }
            case "user/queryPhoto": {
                int userId = form.getInt("userId", 0);
                List<String> rows = new ArrayList<>();
                for (Photo photo : photos) {
                    if (photo.userId == userId) {
                        rows.add(object("userId", photo.userId, "createDate", photo.createDate, "image", photo.image));
                    }
                }
                return page(rows, form);
            }
            case "rent/addRent": {
                User user = user(form.getInt("userId", 0));
                if (user == null || form.get("scope").isEmpty() || form.get("schedule").isEmpty()) {
                    return answer(0, "参数为空", null);
                }
                Rent rent = new Rent();
                rent.id = rents.size() + 1;
                rent.userId = user.id;
                rent.scope = form.get("scope");
                rent.schedule = form.get("schedule");
                rent.price = form.get("price");
                rent.weixin = form.get("weixin");
                rents.add(rent);
                return answer(1, "发布成功", null);
            }
            case "square/queryAllSquare": {
                String scope = form.get("scope");
                List<String> rows = new ArrayList<>();
                for (int i = rents.size() - 1; i >= 0; i--) {
                    Rent rent = rents.get(i);
                    if (scope.isEmpty() || Arrays.asList(rent.scope.split(",")).contains(scope)) {
                        User user = user(rent.userId);
                        rows.add(object("address", user.city, "age", user.age, "headImage", user.headimg,
                                "nickName", user.nickname, "rentId", rent.id, "scope", rent.scope,
                                "sex", String.valueOf(user.sex), "userImage", user.image));
                    }
                }
                return page(rows, form);
            }
            case "square/queryOneSquare": {
                Rent rent = rent(form.getInt("rentId", 0));
                if (rent == null) return answer(0, "没有该出租信息", null);
                User user = user(rent.userId);
                List<String> images = new ArrayList<>();
                for (Photo photo : photos) {
                    if (photo.userId == user.id) images.add(photo.image);
                }
                return answer(1, "查询成功", "[" + object("address", user.city, "age", user.age,
                        "constellation", user.constellation, "headImage", user.headimg, "height", user.height,
                        "nickName", user.nickname, "photos", String.join(",", images), "price", rent.price,
                        "profession", user.profession, "schedule", rent.schedule, "scope", rent.scope,
                        "sex", String.valueOf(user.sex), "userId", user.id, "userName", user.mobile) + "]");
            }
            case "zySubscribe/addSubscribe": {
                Rent rent = rent(form.getInt("rentId", 0));
                User user = user(form.getInt("userId", 0));
                if (rent == null || user == null) return answer(0, "参数为空", null);
                Subscribe s = new Subscribe();
                s.id = subscribes.size() + 1;
                s.rentId = rent.id;
                s.userId = user.id;
                s.date = form.get("appointmentDate");
                s.time = form.get("appointmentTime");
                s.address = form.get("appointmentAddress");
                s.desired = form.get("desired");
                s.money = form.get("money");
                s.phone = form.get("phone");
                subscribes.add(s);
                return answer(1, "预约成功", null);
            }
            case "zySubscribe/querySubscribeOrder":
            case "rent/queryRentOrder": {
                boolean mine = call.startsWith("zySubscribe");
                int userId = form.getInt("userId", 0);
                List<String> rows = new ArrayList<>();
                for (int i = subscribes.size() - 1; i >= 0; i--) {
                    Subscribe s = subscribes.get(i);
                    int owner = rent(s.rentId).userId;
                    if ((mine ? s.userId : owner) == userId) {
                        User other = user(mine ? owner : s.userId);
                        rows.add(object("appointmentDate", s.date, "appointmentTime", s.time, "status", s.status,
                                "subscribeId", s.id, "userHeadimg", other.headimg, "userNickname", other.nickname,
                                "userSex", other.sex));
                    }
                }
                return page(rows, form);
            }
            case "zySubscribe/updateSubscribe": {
                int status = form.getInt("status", -1);
                if (form.get("subscribeId").isEmpty() || status < 0 || status > 3) return answer(0, "参数为空", null);
                Subscribe s = subscribe(form.getInt("subscribeId", 0));
                if (s == null) return answer(-1, "没有该预约", null);
                s.status = status;
                return answer(1, "修改成功", null);
            }
            case "zySubscribe/queryOrderDetails": {
                Subscribe s = subscribe(form.getInt("subscribeId", 0));
                if (s == null) return answer(0, "没有该预约", null);
                User booker = user(s.userId);
                return answer(1, "查询成功", object("status", s.status, "subscribeId", s.id, "userSex", booker.sex,
                        "userAge", booker.age, "userHeadimg", booker.headimg, "userNickname", booker.nickname,
                        "appointmentDate", s.date, "appointmentTime", s.time, "appointmentAddress", s.address,
                        "desired", s.desired, "money", s.money, "phone", s.phone));
            }
            default:
                return null;
        }
    }

    private User user(int id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    private User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) return user;
        }
        return null;
    }

    private Rent rent(int id) {
        return id >= 1 && id <= rents.size() ? rents.get(id - 1) : null;
    }

    private Subscribe subscribe(int id) {
        return id >= 1 && id <= subscribes.size() ? subscribes.get(id - 1) : null;
    }

    /** Page pageNum (from 0) of pageSize rows; -2 past the end. */
    private static String page(List<String> rows, Form form) {
        int size = Math.max(1, form.getInt("pageSize", 10));
        int from = Math.max(0, form.getInt("pageNum", 0)) * size;
        if (from >= rows.size()) return answer(-2, "没有更多数据了", "[]");
        List<String> page = rows.subList(from, Math.min(rows.size(), from + size));
        return answer(1, "查询成功", "[" + String.join(",", page) + "]");
    }

    private static String json(User user) {
        return object("id", user.id, "sex", user.sex, "age", user.age, "city", user.city,
                "constellation", user.constellation, "headimg", user.headimg, "image", user.image,
                "mobile", user.mobile, "nickname", user.nickname, "profession", user.profession,
                "remark", user.remark, "username", user.mobile, "height", user.height);
    }

    private static String answer(int result, String msg, String datas) {
        return "{\"result\":" + result + ",\"msg\":" + quote(msg) + (datas == null ? "" : ",\"datas\":" + datas) + "}";
    }

    /** A JSON object of name, value pairs: numbers stay numbers, the rest are strings. */
    private static String object(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) out.append(',');
            Object value = pairs[i + 1];
            out.append(quote((String) pairs[i])).append(':')
                    .append(value instanceof Number ? value.toString() : quote(value == null ? "" : value.toString()));
        }
        return out.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static Form parse(HttpExchange ex) throws IOException {
        Form form = new Form();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && b >= 0) {
            parseMultipart(body, ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1), form);
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void parseMultipart(byte[] body, byte[] delimiter, Form form) {
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    form.files.put(name, content);
                    form.fileNames.put(name, fileName);
                } else {
                    form.values.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
