package loginserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.http.KyzhHttpUrl;
import com.tellerel.sdk2.utils.RequestUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the login server that LoginRequest talks to, which can't be had here: an HTTP server on
 * loopback that decrypts the form field info, checks its sign as RequestUtils makes it, keeps accounts
 * in memory and answers Code<AccountLogin> JSON computed from each request, 404 to an unknown path.
 * Each login gets a new token.
 */
public class LoginServer {
    private static class Account {
        String password;
        String uid;
        String token;
        boolean verified;
    }

    /** The fields each path signs, in the order the client signs them. */
    private static final Map<String, String[]> SIGNED = Map.of(
            KyzhHttpUrl.accountLogin, new String[]{"user_name", "passwd", "appid"},
            KyzhHttpUrl.guestLogin, new String[]{"member_id", "appid"},
            KyzhHttpUrl.phoneLogin, new String[]{"phone", "sessionid", "code", "appid", "member_id"},
            KyzhHttpUrl.accountRegister, new String[]{"user_name", "passwd", "repasswd", "appid", "member_id"},
            KyzhHttpUrl.appLogin, new String[]{"uid", "appid"},
            KyzhHttpUrl.realNameVerify, new String[]{"token", "realname", "idcard", "appid"});

    /** Accounts by user name; guests and phones get names of their own. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;

    /** Starts on the given loopback port, 0 for a free one. */
    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Code<AccountLogin> answer;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String info = URLDecoder.decode(form.substring(form.indexOf("info=") + 5).split("&")[0], UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RequestUtils.AES_KEY.getBytes(UTF_8), "AES"));
            JSONObject request = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(info)), UTF_8));
            answer = answer(exchange.getRequestURI().getPath().substring(1), request);
        } catch (Exception e) {
            answer = fail("请求无法解析");
        }
        byte[] body = JSON.toJSONString(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Code<AccountLogin> answer(String path, JSONObject request) {
        String[] fields = SIGNED.get(path);
        if (fields == null) {
            return null;
        }
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = request.getString(fields[i]);
        }
        if (!RequestUtils.getHttpSign(values).equals(request.getString("sign"))) {
            return fail("签名错误");
        }
        String name = request.getString("user_name");
        Account account;
        switch (path) {
            case KyzhHttpUrl.accountRegister:
                if (accounts.containsKey(name)) {
                    return fail("用户名已存在");
                }
                return login(newAccount(name, request.getString("passwd")));
            case KyzhHttpUrl.accountLogin:
                account = accounts.get(name);
                if (account == null || account.password == null || !account.password.equals(request.getString("passwd"))) {
                    return fail("用户名或密码错误");
                }
                return login(account);
            case KyzhHttpUrl.guestLogin:
                return login(newAccount("guest:" + accounts.size(), null));
            case KyzhHttpUrl.phoneLogin:
                account = accounts.get("phone:" + request.getString("phone"));
                return login(account != null ? account : newAccount("phone:" + request.getString("phone"), null));
            case KyzhHttpUrl.appLogin:
                account = find(request.getString("uid"), null);
                return account == null ? fail("账号不存在") : login(account);
            default: // KyzhHttpUrl.realNameVerify
                account = find(null, request.getString("token"));
                if (account == null) {
                    return fail("登录已失效,请重新登录");
                }
                account.verified = true;
                return ok(account);
        }
    }

    private Account newAccount(String name, String password) {
        Account account = new Account();
        account.password = password;
        account.uid = String.valueOf(100001 + accounts.size());
        accounts.put(name, account);
        return account;
    }

    private Account find(String uid, String token) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid) || (token != null && token.equals(account.token))) {
                return account;
            }
        }
        return null;
    }

    private Code<AccountLogin> login(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return ok(account);
    }

    private Code<AccountLogin> ok(Account account) {
        Code<AccountLogin> code = new Code<>();
        code.code = 1;
        code.message = "成功";
        code.data = new AccountLogin();
        code.data.token = account.token;
        code.data.login_uid = account.uid;
        code.data.idcard_verify = account.verified ? 1 : 0;
        return code;
    }

    private Code<AccountLogin> fail(String message) {
        Code<AccountLogin> code = new Code<>();
        code.message = message;
        return code;
    }
}
