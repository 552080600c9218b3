package cn.solnerel.app.ymrsdk.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the app key and the phone's ids for the ad requests and makes those requests. The ad server's address is
 * the setting solnerel.ad_url (else the backend's privotix.base_url, else the app's backend address).
 */
public class UrlEncrypt {
    private static final Map<String, String> ids = new LinkedHashMap<>();

    public static void init(String key, String imsi, String product, String imei, String model) {
        ids.put("key", key);
        ids.put("imsi", imsi);
        ids.put("product", product);
        ids.put("imei", imei);
        ids.put("model", model);
    }

    /** GETs path on the ad server with params and the kept ids as its query; the body of a 200 reply, else null. */
    static String get(String path, Map<String, String> params) throws IOException {
        String base = System.getProperty("solnerel.ad_url",
                System.getProperty("privotix.base_url", "https://203.0.113.10/"));
        Map<String, String> query = new LinkedHashMap<>(params);
        query.putAll(ids);
        StringBuilder url = new StringBuilder(base).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getValue() == null) continue;
            url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(30000);
        try {
            if (con.getResponseCode() != 200) return null;
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
