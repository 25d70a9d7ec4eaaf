/*
 * Builds on-screen native ad views from a JSON placement request and binds one unified native ad
 * object to them. setViewData parses the request, picks a layout by placement name, adds it
 * through AppActivity.app and passes it to setFreedView. setFreedView fills in the title,
 * description and icon, shows either a poster image or a video MediaView, and registers click and
 * status listeners. updateAdAction keeps the action button text in step with the ad's app install
 * state, both at bind time and on each status change.
 */
package cn.minelix.common.ads;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.minelix.common.AndroidBridge;

import com.bumptech.glide.Glide;
import com.qire.tanggxiaoxiaokan.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class GDTADViewManager {
    private static final String TAG = "GDTADViewManager";


    /**
     * Returns the view now showing the ad, or null when params is not valid JSON or lacks any of
     * x, y, w, h, index, name or justImg; in that case nothing is added to the screen.
     */
    public static View setViewData(String params, NativeUnifiedADData ad) {
        int x;
        int y;
        int w;
        int h;
        String name;
        boolean justImg;
        try {
            JSONObject jsonObject = new JSONObject(params);
            x = jsonObject.getInt("x");
            y = jsonObject.getInt("y");
            w = jsonObject.getInt("w");
            h = jsonObject.getInt("h");
            // The value is discarded, but getInt still throws when index is missing or not a
            // number, so the request is rejected without it.
            jsonObject.getInt("index");
            name = jsonObject.getString("name");
            justImg = jsonObject.getBoolean("justImg");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        // The box starts full-size and is offset by x and y; a w or h of 0 keeps MATCH_PARENT. For
        // example, x=20, y=300, w=680, h=0 gives a 680-pixel-wide box at (20, 300) that keeps the
        // parent's full height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // For awardPop0 only the width comes from the request; its height stays MATCH_PARENT even
        // when h is non-zero.
        if ("awardPop0".equals(name)) {
            if (w != 0) {
                layoutParams.width = w;
            }
        } else {
            if (w != 0) {
                layoutParams.width = w;
            }
            if (h != 0) {
                layoutParams.height = h;
            }
        }

        View mAdView = null;
        // Image-only requests share one view tagged "20000". It is inflated and added only once
        // and reused afterwards, so the layout params from later calls are not applied to it.
        if (justImg) {
            mAdView = AppActivity.app.findAdViewByTag("20000");
            if (mAdView == null) {
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ggl_ad_01, null);
                mAdView.setTag("20000");
                AppActivity.app.addAd(mAdView, layoutParams);
            }
        } else {
            // This matches when name is a substring of "sign", such as "sign" itself, not when
            // name merely contains "sign".
            if ("sign".contains(name)) {
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_sign_content_01, null);
            } else if ("lottory0".equals(name)) {
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_reward_01, null);
            } else if ("lottoryAd0".equals(name)) {
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ad_small_01, null);
            } else if ("awardPop0".equals(name)) {
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_pop_02, null);
                mAdView.setBackgroundColor(Color.BLACK);
            } else {
                // Every other name, including "tixian0", gets the generic feed layout. Unlike the
                // justImg case, each call inflates and adds a fresh view.
                mAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_csj_feed_01, null);
            }

            AppActivity.app.addAd(mAdView, layoutParams);
        }
        // The ad is bound after the view is already on screen. If AppActivity.app.addList is
        // empty, the view stays added but unbound.
        setFreedView(mAdView, ad, w, h, name);
        // The cash-out placement also gets a separate overlay, added with null layout params,
        // whose image calls AndroidBridge.onGetCash when tapped.
        if (name.equals("tixian0")) {
            View pView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
            ImageView mImageView = pView.findViewById(R.id.iv_wx_tx);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidBridge.onGetCash();
                }
            });

            AppActivity.app.addAd(pView, null);
        }


        // Applies to every returned view, so it replaces any background that the layout or the
        // awardPop0 branch set.
        mAdView.setBackgroundColor(Color.parseColor("#000000"));
        return mAdView;
    }

    /*
     * 将请求到的广点通广告 对象 设置给 广告view
     * 广点通广告对象的 点击事件 由 bindAdToView 处理
     * */
    private static void setFreedView(View mAdView, NativeUnifiedADData ad, int w, int h, String tag) {
        // Either guard returns before any binding, so the ad gets no views, listeners or button
        // text.
        if (AppActivity.app.addList.isEmpty()) return;
        if (mAdView == null) return;
        final LinearLayout mParentLayout = mAdView.findViewById(R.id.ll_container);

        // These views are used below as found, so each layout chosen in setViewData needs
        // tv_title, tv_des, tv_state, iv_icon, iv_poster, gdt_poster_container and gdt_media_view.
        final TextView mTitleTextView = mAdView.findViewById(R.id.tv_title);
        final TextView mDesTextView = mAdView.findViewById(R.id.tv_des);
        final TextView mStateTextView = mAdView.findViewById(R.id.tv_state);
        final ImageView mIconImageView = mAdView.findViewById(R.id.iv_icon);
        final ImageView mPosterImageView = mAdView.findViewById(R.id.iv_poster);

        final NativeAdContainer mContainer = mAdView.findViewById(R.id.gdt_poster_container);
        final MediaView mVideoView = mAdView.findViewById(R.id.gdt_media_view);
        final LinearLayout mTitleContainer = mAdView.findViewById(R.id.ll_title_container);
        final LinearLayout mDesContainer = mAdView.findViewById(R.id.ll_des_container);



        // The award popup's action button uses a font loaded from res/font/TTDaYuanJ.ttf in the
        // app assets.
        if ("awardPop0".equals(tag)) {
            mStateTextView.setTypeface(Typeface.createFromAsset(AppActivity.app.getAssets(), "res/font/TTDaYuanJ.ttf"));
            final GifImageView giftTipIv = mAdView.findViewById(R.id.gif_iv);
        }
        // Only the state button, poster, title and description are registered as clickable; the
        // icon and media view are not. bindAdToView uses the NativeAdContainer as the ad's root.
        List<View> mClickableViews = new ArrayList<>();
        mClickableViews.add(mStateTextView);
        mClickableViews.add(mPosterImageView);
        mClickableViews.add(mTitleTextView);
        mClickableViews.add(mDesTextView);
        ad.bindAdToView(AppActivity.app, mContainer, null, mClickableViews);

        mTitleTextView.setText(ad.getTitle());
        mDesTextView.setText(ad.getDesc());

        String iconUrl = ad.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(AppActivity.app).load(iconUrl).into(mIconImageView);
        }

        // 2 表示视频类广告
        if(ad.getAdPatternType() == 2){
            mVideoView.setVisibility(View.VISIBLE);
            mPosterImageView.setVisibility(View.GONE);
            ad.bindMediaView(mVideoView, getVideoOption(), new NativeADMediaListener(){

            @Override
            public void onVideoInit() {
                Log.d(TAG, "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                Log.d(TAG, "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                Log.d(TAG, "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int i) {
                Log.d(TAG, "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
               Log.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                Log.d(TAG, "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.d(TAG, "onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                Log.d(TAG, "onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                Log.d(TAG, "onVideoClicked");
            }
        });
        }else {
            // Any other pattern type is treated as an image ad. Glide loads the poster from
            // getImgUrl, and the load is skipped when the URL is null or empty.
            mVideoView.setVisibility(View.GONE);
            mPosterImageView.setVisibility(View.VISIBLE);

            String pictureUrl = ad.getImgUrl();
            if (!TextUtils.isEmpty(pictureUrl)) {
                Glide.with(AppActivity.app).load(pictureUrl).into(mPosterImageView);
            }
        }

        //注册广告事件监听
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked: " + " clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());

            }

            // Each status change rewrites the state button through updateAdAction, so its label
            // follows the install flow.
            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ");
                updateAdAction(mStateTextView, ad);
            }
        });
        // Sets the button text once at bind time; later updates come from onADStatusChanged.
        updateAdAction(mStateTextView, ad);

    }

    /**
     * 更新广告安装状态
     */
    public static void updateAdAction(TextView mStateTextView, NativeUnifiedADData mNativeUnifiedADData) {
        if (!mNativeUnifiedADData.isAppAd()) {
            //非应用类广告
            mStateTextView.setText("查看详情");
            return;
        }
        //getAppStatus 这个状态码表示 应用程序的安装状态
        switch (mNativeUnifiedADData.getAppStatus()) {
            case 1:
                mStateTextView.setText("立即体验");
                break;
            case 0:
                mStateTextView.setText("立即下载");
                break;
            case 8:
                mStateTextView.setText("安装");
                break;
            case 16:
                mStateTextView.setText("下载失败，重新下载");
                break;
            case 4:
                mStateTextView.setText(mNativeUnifiedADData.getProgress() + "%");
                break;
            case 2:
                mStateTextView.setText("更新");
                break;
            default:
                mStateTextView.setText("查看详情");
                break;
        }
    }

    /**
     * 设置广点通自渲染广告视频广告的配置。
     */
    public static VideoOption getVideoOption() {
        // A new option object is built on each call. Autoplay uses policy 1 and starts muted, the
        // detail page plays with sound and is enabled, a cover image and progress bar are shown,
        // and user control is disabled.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }
}
