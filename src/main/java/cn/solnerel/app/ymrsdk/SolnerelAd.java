/*
 * Entry point of the ad SDK. setAppKey fills the table that maps view types to fragments and
 * starts AppCac and McInit. getOpenView then asks for an ad of a given type; when the data request
 * replies, a new fragment holding the reply's params goes into a container in the caller's
 * activity. Event reports go to AppGlob's shared handler as a message code with an argument array.
 * The table is static and stays empty until setAppKey runs, so before that show returns without
 * fetching anything.
 */
package cn.solnerel.app.ymrsdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.solnerel.app.ymrsdk.adcontrol.AppCac;
import cn.solnerel.app.ymrsdk.adcontrol.AppGlob;
import cn.solnerel.app.ymrsdk.fragments.BannerFragment;
import cn.solnerel.app.ymrsdk.fragments.CenterFragment;
import cn.solnerel.app.ymrsdk.fragments.EmbedFragment;
import cn.solnerel.app.ymrsdk.fragments.FullFragment;
import cn.solnerel.app.ymrsdk.services.DataSergetAD;

import com.mc.ra.a.IMcSuccessBack;
import com.mc.ra.a.McInit;

import java.util.HashMap;
import java.util.Map;

public class SolnerelAd {
    private final String TAG = SolnerelAd.class.getCanonicalName();
    public static SolnerelAd sSolnerelAd;
    /**
     * Maps view type codes 1 to 4 to fragment classes, and maps key 5 to null.
     */
    private static Map<Integer, Class> tabl = new HashMap<Integer, Class>();

    public static SolnerelAd getInstance() {
        if (sSolnerelAd == null) {
            sSolnerelAd = new SolnerelAd();
        }
        return sSolnerelAd;
    }

    /**
     * Must run before getOpenView, because show checks this table. Calling it again rewrites the
     * same entries and runs both inits again.
     */
    public void setAppKey(Context context, String key) {
        tabl.put(1, FullFragment.class);
        tabl.put(2, BannerFragment.class);
        tabl.put(3, CenterFragment.class);
        tabl.put(4, EmbedFragment.class);
        tabl.put(5, null);
        AppCac.getInstance().init(context, key);
        McInit.getInstance().init(context, key, true);
    }

    /**
     * Posts code 1116 with the context and "0". Handlermanger has no case for 1116, so it falls to
     * the default branch.
     */
    public void uploadShow(Context context) {
//	上报广告事件，类型 "0"
        AppGlob.sendHander(1116, new Object[]{context, "0"});
    }

    /**
     * Posts code 1121 with the context, "1" and the ad id. Handlermanger reads index 2 as the id
     * and index 1 as the event type.
     */
    public void uploadShowCLick(Context context, String id) {
//	context上下文 和ID广告Id，上报广告事件，类型 "1"
        AppGlob.sendHander(1121, new Object[]{context, "1", id});
    }

    /**
     * 上报广告事件，类型 "0"
     *
     * @param context context上下文
     * @param id      广告ID
     */
    public void uploadShows(Context context, String id) {
        // Same code as uploadShowCLick, with event type "0" instead of "1".
        AppGlob.sendHander(1121, new Object[]{context, "0", id});
    }


    /**
     * 显示广告的方法，按广告类型调用广告
     *
     * @param activity 当前展示广告的页面的Activity
     * @param ids      广告显示的ID
     * @param type     广告类型
     * @param inContent 是否填充到页面的 content 容器
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getOpenView(final Activity activity, int ids, int type, Boolean inContent) {
        // When true, this replaces ids, so the ad targets the activity's root content container. A
        // null inContent throws NullPointerException when it is unboxed.
        if (inContent) {
            ids = android.R.id.content;
        }

        // Each ad type picks a view type key in tabl. For example, FULL_SCREEN (7) maps to 1 and
        // FullFragment, and MESSAGE_BIG_IMG (5) maps to 3 and CenterFragment. hongbaoAd and the
        // unlisted types show nothing.
        switch (type) {
            case ADTyp.MESSAGE_SMALL_IMG:
                show(activity, ids, ADTyp.MESSAGE_SMALL_IMG, 4);
                break;
            case ADTyp.FULL_SCREEN:
                show(activity, ids, ADTyp.FULL_SCREEN, 1);
                break;
            case ADTyp.BANNER:
                // Banner ignores both ids and inContent. It clears the content frame's padding,
                // adds a new full-width LinearLayout pinned to the top, and uses that layout's
                // fresh id as the container. Each call adds one more layout.
                ViewGroup fr = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup frameLayout = fr.findViewById(android.R.id.content);
                frameLayout.setPadding(0, 0, 0, 0);
                LinearLayout line = new LinearLayout(activity);
                // generateViewId needs API 17, which is why the method carries RequiresApi.
                line.setId(View.generateViewId());
                ids = line.getId();
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity =
                        Gravity.TOP; // 纵向置顶
                frameLayout.addView(line, params);
                show(activity, ids, ADTyp.BANNER, 2);
                break;
            case ADTyp.MESSAGE_BIG_IMG:
                show(activity, ids, ADTyp.MESSAGE_BIG_IMG, 3);
                break;
            case ADTyp.hongbaoAd:// 红包广告
                break;

            default:
                break;
        }
    }


    /**
     * Sends the ad type as a string under "type" to DataSergetAD and waits for the handler reply.
     * Only a reply with what == 1 builds a fragment.
     */
    private static void show(final Activity activity, final int id, final int adType, final int viewType) {
        if (!tabl.containsKey(viewType)) return;
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + adType);
        // The no-argument Handler binds to the calling thread's Looper, so show must run on a
        // thread that has one, such as the main thread.
        Handler han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        Class cls = tabl.get(viewType);
                        // newInstance needs an accessible no-argument constructor. On these two
                        // exceptions the stack trace is printed and the ad is dropped.
                        Fragment newFragment = (Fragment) cls.newInstance();
                        Bundle bundle = new Bundle();
                        // Only the "params" entry of the reply bundle is copied into the
                        // fragment's arguments.
                        bundle.putSerializable("params", msg.getData().getSerializable("params"));
                        newFragment.setArguments(bundle);
                        addViewFrame(activity, id, newFragment);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new DataSergetAD().getAdData(map, han);
    }
    private static void addViewFrame(Activity activity, int id, Fragment newFragment) {
        // A reply that comes after the activity is gone shows nothing; one that comes after its
        // state was saved (the user left it) is still added.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // replace removes any fragments already in that container, so a second ad in the same
        // container takes the place of the first.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(id, newFragment, "1");
        transaction.commitAllowingStateLoss();
    }

    /* 调用mc开放接口 */
    public void getView(Context context, int adtyp, Boolean adlocal, IMcSuccessBack back) {
        // Delegates to McInit, then posts a code-1121 report with type "1" and a null id.
        McInit.getInstance().getOpenView(context, adtyp, adlocal, back);
        uploadShowCLick(context, null);
    }
}
