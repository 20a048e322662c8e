/*
 * Dialog using the Dialog style whose content frame slides in each time it starts and slides out
 * before it closes, with the window first sized to 500 by 800 dp. init loads both slide animations
 * and hooks the hide animation's end, so an animated dismiss only starts that animation and the
 * real close happens when it finishes. With animation turned off through setAnimated, start shows
 * the content with no slide and dismiss closes at once.
 */
package com.ixsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.ixsalia.R;
import com.ixsalia.utils.DensityUtil;

public class BaseDialog extends Dialog {
    /**
     * Read by both onStart and dismiss; when false neither one runs an animation.
     */
    private boolean animated = true; //是否启用过渡动画

    View contentView;  //对话框顶层视图

    private Animation showAnim; //透明度渐变动画
    private AnimationSet slideInAnim;  //滑入动画
    private AnimationSet hideAnim; //隐藏动画

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        init();
    }

    /**
     * 初始化Dialog
     */
    private void init() {
        setContentView(R.layout.dialog_layout);
        // The decor view's android.R.id.content frame holds the inflated layout, so both slides
        // move the whole dialog content.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // 初始化动画
        slideInAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.dialog_slide_in_right);
        hideAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(),R.anim.dialog_slide_out_right);

        hideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the content keeps it from being drawn again at its resting place between
                // the animation's end and the window closing; posting defers the real close until
                // this animation callback has returned.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseDialog.super.dismiss();
                    }
                });
            }
        });

        showAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Fades the whole window from opaque to clear over 120 ms, e.g. at interpolated
                // time 0.25 the alpha is 0.75.
                layoutParams.alpha = 1.0f - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        showAnim.setDuration(120);

        // 更改窗口大小
        setWindowSize(DensityUtil.dp2px(500.0F), DensityUtil.dp2px(800.0F));

    }

    /**
     * 设置Dialog显示的窗口大小
     */
    public void setWindowSize(int width, int height) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 设置是否启用过渡动画
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * 退出对话框
     */
    @Override
    public void dismiss() {
        // With animation on, the dialog stays showing until the hide animation ends, so it is
        // still open right after this returns.
        if (animated) {
            contentView.startAnimation(hideAnim);
        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onStart() {
        if (animated) {
            // The hide animation left the content GONE; a dialog shown again needs it back.
            contentView.setVisibility(View.VISIBLE);
            contentView.startAnimation(slideInAnim);
        }
    }

}
