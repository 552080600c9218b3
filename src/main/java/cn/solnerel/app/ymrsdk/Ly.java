package cn.solnerel.app.ymrsdk;

import java.util.HashMap;
import java.util.Map;

public class Ly {
    private final String TAG = Ly.class.getCanonicalName();
    private static Ly services;
    /**
     * Flags accumulate across calls. A later value overwrites an earlier one and nothing is ever
     * removed.
     */
    private static Map<String, String> boo = new HashMap<>();

    public static Ly getInstance() {
        if (services == null) {
            services = new Ly();
        }
        return services;
    }

    public void getAdData(Map<String, String> map) {
        for (String key : map.keySet())
            boo.put(key, map.get(key));
    }

    /**
     * True only when the flag for this type is exactly "L". A missing key, a null value, or a type
     * without a case, such as 3 or 8, gives false.
     */
    public boolean getly(int type) {
        switch (type) {
            case 4: // ADTyp.MESSAGE_SMALL_IMG
                return "L".equals(boo.get("msimg"));
            case 5: // ADTyp.MESSAGE_BIG_IMG
                return "L".equals(boo.get("mbimg"));
            case 7: // ADTyp.FULL_SCREEN
                return "L".equals(boo.get("fulls"));
            case 27: // ADTyp.hongbaoAd
                return "L".equals(boo.get("renve"));
            case 6: // ADTyp.VIDEO
                return "L".equals(boo.get("video"));
            case 2: // ADTyp.BANNER
                return "L".equals(boo.get("banne"));
        }
        return false;
    }
}
