// Stand-in for the app's own server (part of appserver.AppServer): the files the app downloads from it, such as the
// update package at AppUpdate.url (GET http://api.service.example/download/<name>, answered with its length so the
// download can show progress; 404 for a name never published), and the Alipay wallet binding's settings
// wallet/wallet_oauth_keys.php (AiPayConfig: the merchant's app id, partner id and an RSA key the server made for it,
// PKCS#8 in Base64; a logged-in caller only). A test publishes files with publish() and may empty the settings.
package appserver;

import com.evtatro.tosipai.http.data.pay.AiPayConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Downloads {
    /** Path prefix of the published files on the api host. */
    public static final String PREFIX = "download/";

    /** What wallet/wallet_oauth_keys.php answers; the key is made on the first request that finds none. */
    public final AiPayConfig alipay = new AiPayConfig();

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Downloads(AppServer s) {
        alipay.ali_appid = "2021000000000001";
        alipay.ali_pid = "2088000000000001";
        s.routeRaw(AppServer.API, PREFIX, this::file);
        s.route(AppServer.API, "wallet/wallet_oauth_keys.php", this::walletOauthKeys);
    }

    /** Test-only: serves the bytes under the name; returns the URL the app downloads them from. */
    public synchronized String publish(String name, byte[] bytes) {
        files.put(PREFIX + name, bytes.clone());
        return "http://" + AppServer.API + "/" + PREFIX + name;
    }

    private void file(HttpExchange ex, Request r) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(r.path);
        }
        if (bytes == null || !r.method.equals("GET")) {
            AppServer.send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.host + "/" + r.path);
        } else {
            AppServer.send(ex, 200, "application/octet-stream", bytes);
        }
    }

    /** POST wallet/wallet_oauth_keys.php: the settings the app signs its Alipay auth request with. */
    Object walletOauthKeys(Request r) throws ApiError {
        r.login();
        synchronized (this) {
            if (alipay.ali_rsaprivatekey_pkcs8 == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    KeyPair pair = generator.generateKeyPair();
                    alipay.ali_rsaprivatekey_pkcs8 = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return alipay;
    }
}
