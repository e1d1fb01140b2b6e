/*
 * Plays a three-stage splash animation inside the inflated welcome layout and reports when it is
 * over. One second after construction, stage one fades in the icon, then the title, then the hint.
 * Each stage starts the next from its end listener. Stage two moves the three views toward the
 * top, shrinks the icon and fades both texts out while the background fades in. Stage three shows
 * the live-wallpapers panel and starts the round progress close ring, whose end callback is
 * forwarded to the registered Listener.
 */
package com.brivanix.weather.weatherproject.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;

public class WelcomeLayout extends FrameLayout {

    private Context mContext;
    private RoundProgress mRpClose;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvHint;
    /**
     * Created on the thread that constructs the view, so the delayed start is posted to that
     * thread's looper.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mLLLiveWallpapers;
    private TextView mTvLiveWallpapers;
    private TextView mTvLiveWallpapersHint;
    private ViewFlipper mVfNotification;
    private ImageView mIvPhone;
    private ImageView mIvBg;
    private Listener mListener;

    /**
     * Every constructor funnels into init, so the layout is inflated and the delayed start is
     * scheduled whether the view is created in code or from XML.
     */
    public WelcomeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated children are added directly to this FrameLayout
        // and initView can find them with findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.layout_welcome, this, true);
    	initView();
        // The first stage begins 1000 ms after construction, not when the view is attached or
        // shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 1*1000);
	}

    private void initView() {
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mRpClose = (RoundProgress) findViewById(R.id.rp_close);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_app_title);
        mTvHint = (TextView) findViewById(R.id.tv_app_hint);
        mLLLiveWallpapers = (LinearLayout) findViewById(R.id.ll_live_wallpapers);
        mTvLiveWallpapers = (TextView) findViewById(R.id.tv_live_wallpapers);
        mTvLiveWallpapersHint = (TextView) findViewById(R.id.tv_live_wallpapers_hint);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mVfNotification = (ViewFlipper) findViewById(R.id.vf_notification);

        // The flipper's three pages are added in code in the order rain, sunny, cloud, so page
        // index 0 is the rain image.
        ImageView imageView1 = new ImageView(mContext);
        imageView1.setImageResource(R.mipmap.splashscreen_rain);
        mVfNotification.addView(imageView1);

        ImageView imageView2 = new ImageView(mContext);
        imageView2.setImageResource(R.mipmap.splashscreen_sunny);
        mVfNotification.addView(imageView2);

        ImageView imageView3 = new ImageView(mContext);
        imageView3.setImageResource(R.mipmap.splashscreen_cloud);
        mVfNotification.addView(imageView3);
    }

    public void start() {
        //阶段一的动画
        ObjectAnimator iconAA = ObjectAnimator.ofFloat(mIvIcon, "alpha", 0.0f, 1.0f);
        ObjectAnimator tvTitleAA = ObjectAnimator.ofFloat(mTvTitle, "alpha", 0.0f, 1.0f);
        ObjectAnimator tvHintAA = ObjectAnimator.ofFloat(mTvHint, "alpha", 0.0f, 1.0f);
        AnimatorSet set1 = new AnimatorSet();
        // setDuration on an AnimatorSet applies to every child, so each of the three fades lasts 1
        // s and the chained stage takes about 3 s.
        set1.setDuration(1 * 1000);
        // Builds the chain icon, then title, then hint: the title fade plays after the icon fade
        // and before the hint fade, so the three never overlap.
        set1.play(tvTitleAA).before(tvHintAA).after(iconAA);
        set1.start();
        // The end listener fires once the last fade, the hint, completes. Adding it right after
        // start still catches the end because the set finishes later on the looper.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //阶段一动画完毕后，开始阶段二的动画
                startAllTopAnim();
            }
        });
    }

    /**
     * 阶段二的动画，所有的内容上移，Logo缩小，标题和副标题渐变消失
     */
    private void startAllTopAnim() {
        //Logo横向移动的动画
        ObjectAnimator iconTA = ObjectAnimator.ofFloat(mIvIcon, "translationX", 0, MyApplication.dpToPx(mContext, 45) - MyApplication.screenWidth / 2.0f);

        //整体上移的动画
        ObjectAnimator iconTAY = ObjectAnimator.ofFloat(mIvIcon, "translationY", 0, 0 - mIvIcon.getY() + MyApplication.dpToPx(mContext, 10));
        // Each translationY target is 0 - getY() + offset, with getY read when this method runs.
        // Because translationY starts at 0, the view's top ends offset px below the parent's top:
        // the icon at 10 dp, the title at 48 dp and the hint at 18 dp. For example, getY 600 and
        // offset 144 give a target of -456. Before layout getY would be 0 and the target would be
        // just the offset.
        ObjectAnimator tvTitleTAY = ObjectAnimator.ofFloat(mTvTitle, "translationY", 0, 0 - mTvTitle.getY() + MyApplication.dpToPx(mContext, 48));
        // The icon's horizontal target, dpToPx(45) minus half the screen width, moves it left;
        // with a 1080 px screen and 135 px for 45 dp that is -405 px. Title and hint instead drift
        // right by 20 dp and 25 dp.
        ObjectAnimator tvTitleTAX = ObjectAnimator.ofFloat(mTvTitle, "translationX", 0, MyApplication.dpToPx(mContext, 20));
        ObjectAnimator tvHintTAY = ObjectAnimator.ofFloat(mTvHint, "translationY", 0, 0 - mTvHint.getY() + MyApplication.dpToPx(mContext, 18));
        ObjectAnimator tvHintTAX = ObjectAnimator.ofFloat(mTvHint, "translationX", 0, MyApplication.dpToPx(mContext, 25));


        //缩放
        ObjectAnimator iconSAX = ObjectAnimator.ofFloat(mIvIcon, "scaleX", 1.0f, 0.8f);
        // The icon shrinks to 80 % about its default pivot, the view centre, so its visible top
        // sits below the translated top.
        ObjectAnimator iconSAY = ObjectAnimator.ofFloat(mIvIcon, "scaleY", 1.0f, 0.8f);

        //标题渐变消失
        ObjectAnimator tvTitleDT = ObjectAnimator.ofFloat(mTvTitle, "alpha", 1.0f, 0.0f);

        //副标题渐变消失
        ObjectAnimator tvHintDT = ObjectAnimator.ofFloat(mTvHint, "alpha", 1.0f, 0.0f);
        //背景渐变显示
        ObjectAnimator ivBgAlpha = ObjectAnimator.ofFloat(mIvBg, "alpha", 0.0f, 1.0f);


        AnimatorSet set2 = new AnimatorSet();
        // The one interpolator on the set applies to all eleven animators, which start together
        // and each run 1 s per the setDuration below.
        set2.setInterpolator(new AccelerateDecelerateInterpolator());
        set2
                .playTogether(iconTA,
                        tvTitleTAX,
                        tvHintTAX,
                        iconTAY,
                        tvTitleTAY,
                        tvHintTAY,
                        iconSAX,
                        iconSAY,
                        ivBgAlpha,
                        tvTitleDT,
                        tvHintDT);

        set2.setDuration(1 * 1000);
        // Stage three begins only after all eleven animators finish, which with equal durations is
        // after 1 s.
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showContentView();
            }
        });
        set2.start();
    }

    /**
     * 阶段三的动画，所有的动画完成后，开始展示动画内容
     */
    private void showContentView() {
        // Stage three: this is the only place in the class that makes the panel and the close ring
        // visible. The ring then runs startAnim with 5 * 1000.
        mLLLiveWallpapers.setVisibility(VISIBLE);
        mRpClose.setVisibility(VISIBLE);
        mRpClose.startAnim(5 * 1000);
        // mListener is read when the ring ends, not when the callback is set. So a Listener passed
        // to setListener at any point before then is still called, and with none set the end
        // passes silently.
        mRpClose.setEndAnimListener(new RoundProgress.endAnimListener() {
            @Override
            public void endAnim() {
                if (null!=mListener){
                    mListener.onEnd();
                }
            }
        });
    }



    public Listener getListener() {
        return mListener;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 关闭倒计时结束时回调
     */
    public interface Listener{
        void onEnd();
    }
}
