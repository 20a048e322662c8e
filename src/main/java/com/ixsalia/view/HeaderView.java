/*
 * Pull-to-refresh header whose visible part is a container inflated from header_layout, starting
 * at height 0 with bottom gravity, so it grows as its height is set. States 0 (normal), 1 (release
 * to refresh) and 2 (refreshing) drive the arrow, progress bar and hint text. The arrow flips 180
 * degrees with fill-after rotations when entering or leaving state 1, so each state change must
 * run through setState for the arrow to end up pointing the right way.
 */
package com.ixsalia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsalia.R;

/**
 * 自定义的HeaderView控制页头刷新提示
 */
public class HeaderView extends LinearLayout {
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private  LinearLayout container;
    private  ImageView arrow;
    private  TextView hintText;
    private  ProgressBar progressBar;

    /**
     * Starts at 0, matching the arrow-visible, progress-hidden layout after init.
     */
    private  int state = 0;
    private final int flipAngle = 180;

    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化窗口
     */
    private void init(Context context) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.header_layout, null);
        addView(container, lp);
        // Bottom gravity keeps the content anchored to the lower edge while the container height
        // changes.
        setGravity(Gravity.BOTTOM);
        arrow = (ImageView) findViewById(R.id.header_arrow);
        hintText = (TextView) findViewById(R.id.header_hint_text);
        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        // Rotates about its own centre from 0 to -180 degrees over 180 ms; fill-after leaves the
        // arrow flipped once it ends.
        rotateUpAnim = new RotateAnimation(0.0f, -flipAngle, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(180);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-flipAngle, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(180);
        rotateDownAnim.setFillAfter(true);
    }

    /**
     * 获取当前可视高度
     */
    public int getVisiableHeight() {
        // Reports the last laid-out height, so it can lag behind setVisiableHeight until the next
        // layout pass.
        return container.getHeight();
    }

    /**
     * 设置状态：0 普通，1 松开刷新，2 刷新中
     */
    public void setState(int state) {
        // Repeating the current state returns early, so animations are not restarted on every move
        // event.
        if (state == this.state)
            return;
        // Only state 2 swaps the arrow for the progress bar; every other state shows the arrow
        // again.
        if (state == 2) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 0:
                // Going from 1 to 0 rotates the arrow back to 0 degrees; coming from 2 just drops
                // any leftover rotation.
                if (this.state == 1) {
                    arrow.startAnimation(rotateDownAnim);
                }
                if (this.state == 2) {
                    arrow.clearAnimation();
                }
                hintText.setText(R.string.list_header_onrelease);
                break;
            case 1:
                if (this.state != 1) {
                    arrow.clearAnimation();
                    // Clearing first makes the flip start from 0 degrees rather than from a
                    // fill-after end angle.
                    arrow.startAnimation(rotateUpAnim);
                    hintText.setText(R.string.list_header_onstart);
                }
                break;
            case 2:
                hintText.setText(R.string.list_header_refreshing);
                break;
            default:
        }
        // Stored last so the branches above compare against the previous state, e.g. 1 then 0 runs
        // rotateDownAnim.
        this.state = state;
    }

    /**
     * 设置可视高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, e.g. -30 collapses the header fully.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}
