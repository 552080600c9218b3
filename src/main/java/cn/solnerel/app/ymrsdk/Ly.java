/*
 * Holds remote ad switches as string pairs and answers whether the switch for an ad type is on.
 * AppCac copies server values in through getAdData, and getly reads them. The map is static, so
 * all instances share it.
 */
package cn.solnerel.app.ymrsdk;

import java.util.HashMap;
import java.util.Map;

public class Ly {
    private final String TAG = Ly.class.getCanonicalName();
    private static Ly instance;
    private static Map<String, String> switches = new HashMap<>();

    public static Ly getInstance() {
        if (instance == null) {
            instance = new Ly();
        }
        return instance;
    }

    public void getAdData(Map<String, String> map) {
        // Merges rather than replaces, so keys missing from the new map keep their old values.
        for (String key : map.keySet())
            switches.put(key, map.get(key));
    }

    public boolean getly(int type) {
        switch (type) {
            case ADTyp.MESSAGE_SMALL_IMG:
                // Only the exact value "L" counts as on, so null (not loaded yet) or any other
                // value gives false.
                return "L".equals(switches.get("msimg"));
            case ADTyp.MESSAGE_BIG_IMG:
                return "L".equals(switches.get("mbimg"));
            case ADTyp.FULL_SCREEN:
                return "L".equals(switches.get("fulls"));
            case ADTyp.hongbaoAd:
                return "L".equals(switches.get("renve"));
            case ADTyp.VIDEO:
                return "L".equals(switches.get("video"));
            case ADTyp.BANNER:
                return "L".equals(switches.get("banne"));
        }
        // Reached by types with no switch key, such as MSG_HYBIRD, MESSAGE_IMGS and CAROUSEL.
        return false;
    }
}
