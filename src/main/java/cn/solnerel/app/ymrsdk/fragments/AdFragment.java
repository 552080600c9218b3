package cn.solnerel.app.ymrsdk.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.solnerel.app.ymrsdk.Params;
import cn.solnerel.app.ymrsdk.SolnerelAd;

/**
 * What the four ad fragments share: the ad from the "params" argument (image from imgurl, text adwork),
 * the show reported when the view is made, a tap on the image or text that reports the click and opens adlink.
 */
public abstract class AdFragment extends Fragment implements View.OnClickListener {
    protected Params params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        params = (Params) getArguments().getSerializable("params");
        ImageView image = new ImageView(getActivity());
        image.setBackgroundColor(Color.LTGRAY);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getActivity()).load(params.getImgurl()).into(image);
        TextView text = new TextView(getActivity());
        text.setText(params.getAdwork());
        image.setOnClickListener(this);
        text.setOnClickListener(this);
        View view = build(image, text);
        SolnerelAd.getInstance().uploadShows(getActivity(), params.getAdid());
        return view;
    }

    /** Lays out the ad's image and text (both open the ad when tapped). */
    protected abstract View build(ImageView image, TextView text);

    @Override
    public void onClick(View v) {
        SolnerelAd.getInstance().uploadShowCLick(getActivity(), params.getAdid());
        if (params.getAdlink() != null && params.getAdlink().length() > 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getAdlink())));
        }
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** A "关闭" button that takes this ad off the screen. */
    protected TextView closeButton() {
        TextView close = new TextView(getActivity());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setPadding(dp(12), dp(6), dp(12), dp(6));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().remove(AdFragment.this).commit();
            }
        });
        return close;
    }
}
