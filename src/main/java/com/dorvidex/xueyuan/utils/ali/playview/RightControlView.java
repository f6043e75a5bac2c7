/*
 * Side panel of a player holding two lists, of which the last adapter set decides the visible one:
 * a single-row grid or a vertical list. show toggles the panel with a fade in or fade out and
 * tracks the state in isShowing, while setScreenModeStatus widens or narrows the grid's side
 * margins. Adapters with no items are ignored and leave the earlier list in place.
 */
package com.dorvidex.xueyuan.utils.ali.playview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baseutils.utils.UIUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxImageTool;
import com.dorvidex.function.Adapter.BaseRecyAdapter;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;
import com.dorvidex.xueyuan.utils.ali.interfaces.ViewAction;

public class RightControlView extends RelativeLayout implements ViewAction {

    /**
     * Set as soon as an animation starts, not when it ends, so a show call during a fade toggles
     * against the last request.
     */
    private boolean isShowing = false;
    private RecyclerView mRecy,mLandRecy;
    /**
     * Length in milliseconds of both fades and of the delay before hideAni sets the panel GONE.
     */
    private int VIEW_SHOW_TIME = 200;

    public RightControlView(Context context) {
        super(context);
        init();
    }

    public RightControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_right, this, true);
        mRecy = findViewById(R.id.control_recy);
        mLandRecy = findViewById(R.id.control_land_recy);
    }

    /**
     * The span count equals the item count, so all items sit in one row; for example 4 items give
     * 4 columns. Returns this so calls can be chained.
     */
    RightControlView setAdapter(BaseRecyAdapter adapter){
        if (adapter.getL().size() < 1) {
            return this;
        }
        mRecy.setVisibility(VISIBLE);
        mLandRecy.setVisibility(GONE);
        mRecy.setLayoutManager(new GridLayoutManager(getContext(),adapter.getL().size()));
        mRecy.setAdapter(adapter);
        return this;
    }

    /**
     * Shows the items as a vertical list in mLandRecy and hides the grid; also returns this for
     * chaining.
     */
    RightControlView setVerticalAdapter(BaseRecyAdapter adapter){
        if (adapter.getL().size() < 1) {
            return this;
        }
        KLog.e("yxs","长度："+adapter.getL().size());
        mRecy.setVisibility(GONE);
        mLandRecy.setVisibility(VISIBLE);
        mLandRecy.setLayoutManager(new LinearLayoutManager(getContext()));

        mLandRecy.setAdapter(adapter);
        return this;
    }
    @Override
    public void show() {
        if (isShowing()) {
            hideAni();
        } else {
            showAni();
        }
    }

    @Override
    public void hide(HideType type) {
        // hide fades the panel out only when it is showing; the type is ignored.
        if (isShowing()) {
            hideAni();
        }
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode screenModeStatus) {

        // The cast needs mRecy's parent in control_right to be a RelativeLayout. Only the grid's
        // margins change; mLandRecy is left as it is.
        LayoutParams params = (LayoutParams) mRecy.getLayoutParams();
        if (screenModeStatus == AliyunScreenMode.Full) {
            // Each dimension value is passed through dp2px, so it is read as a dp count before
            // becoming the margin.
            params.leftMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_30));
            params.rightMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_30));
        } else {
            params.leftMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_5));
            params.rightMargin = RxImageTool.dp2px(UIUtils.getDimention(R.dimen.dp_5));
        }
        mRecy.setLayoutParams(params);
    }

    void setHeight(AliyunScreenMode screenModeStatus) {
    }

    public void showAni() {
        // A GONE panel would not draw, so it is made visible before fading in from alpha 0.
        if (this.getVisibility() == GONE) {
            this.setVisibility(VISIBLE);
        }
        ObjectAnimator.ofFloat(this, "alpha", 0, 1f).setDuration(VIEW_SHOW_TIME).start();
        isShowing = true;
    }

    public void hideAni() {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0).setDuration(VIEW_SHOW_TIME).start();
        // Visibility switches to GONE only after the fade has had its full duration, so the fade
        // out can be seen.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RightControlView.this.getVisibility() == VISIBLE) {
                    RightControlView.this.setVisibility(GONE);
                }
            }
        }, VIEW_SHOW_TIME);
        isShowing = false;
    }

    @Override
    public void reset() {

    }

    public RecyclerView getRecy() {
        return mRecy;
    }

    public RecyclerView getLandRecy() {
        return mLandRecy;
    }

    public boolean isShowing() {
        return isShowing;
    }


}
