/*
 * A compound row built from an inflated layout: an image, a text label, an optional arrow and a
 * new-message dot inside an inner LinearLayout. Both XML constructors pass their styled attributes
 * to init. init inflates the layout into this view, builds fresh layout params for the image and
 * text from the attributes, and recycles the TypedArray. Public getters expose the child views,
 * and haveNewMessage and noMessage show or hide the dot.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baseutils.R;
import com.example.baseutils.utils.UIUtils;

public class LeftImgRightTextView extends LinearLayout {

    private ImageView img_left;
    private TextView tv_text;
    private ImageView img_arrow;
    private LinearLayout lin;
    private View mPointView;

    public LeftImgRightTextView(Context context) {
        // Delegates to the attribute constructor so the layout is inflated with default values.
        this(context, null);
    }

    public LeftImgRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftImgRightTextView);
        init(context, a);
    }

    public LeftImgRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the attributes with the default style so the layout is inflated.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftImgRightTextView, defStyleAttr, 0);
        init(context, a);
    }


    /**
     * If a is null, the method returns before inflating, and every child field stays null.
     */
    private void init(Context mContext, TypedArray a) {
        if (a == null) {
            return;
        }
        // With this view as the root, View.inflate attaches the layout here and returns this view.
        // The padding set through layout below therefore pads this view itself.
        View layout = View.inflate(mContext, R.layout.view_leftimg_righttext, this);
        img_left = layout.findViewById(R.id.View_LeftImgRifhtText_img);
        tv_text = layout.findViewById(R.id.View_LeftImgRifhtText_text);
        img_arrow = layout.findViewById(R.id.View_LeftImgRifhtText_arrow);
        lin = layout.findViewById(R.id.View_LeftImgRifhtText_lin);
        mPointView = layout.findViewById(R.id.View_LeftImgRifhtText_View);
        // New params replace whatever the inflated XML gave the image and text; both start as
        // wrap_content.
        LayoutParams layoutParams_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams_img = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // When orientation is true, the image is stacked above the text, both centred
        // horizontally, with the text's top margin taken from the attribute.
        if (a.getBoolean(R.styleable.LeftImgRightTextView_orientation, false)) {
            lin.setOrientation(VERTICAL);
            layoutParams_text.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams_img.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams_text.topMargin = (int) a.getDimension(R.styleable.LeftImgRightTextView_text_marginTop, 0);
        } else {
            // The horizontal gap between image and text is a fixed 16 raw pixels, not a dimension
            // resource.
            layoutParams_text.leftMargin = 16;
            lin.setOrientation(HORIZONTAL);
            layoutParams_text.gravity = Gravity.CENTER_VERTICAL;
            layoutParams_img.gravity = Gravity.CENTER_VERTICAL;
        }
        // The image size is overridden only when both height and width are non-zero; otherwise it
        // stays wrap_content.
        if (a.getDimension(R.styleable.LeftImgRightTextView_img_height, 0) != 0 && a.getDimension(R.styleable.LeftImgRightTextView_img_width, 0) != 0) {
            layoutParams_img.height = (int) a.getDimension(R.styleable.LeftImgRightTextView_img_height, 0);
            layoutParams_img.width = (int) a.getDimension(R.styleable.LeftImgRightTextView_img_width, 0);
        }
        img_left.setLayoutParams(layoutParams_img);
        tv_text.setLayoutParams(layoutParams_text);
        // A resource id of 0 means the attribute is absent, so the image keeps whatever the layout
        // set.
        if (a.getResourceId(R.styleable.LeftImgRightTextView_img, 0) != 0)
            img_left.setImageResource(a.getResourceId(R.styleable.LeftImgRightTextView_img, 0));

        int textstyleID = a.getResourceId(R.styleable.LeftImgRightTextView_textStyle, 0);
        if (textstyleID != 0) {
            // API 24 and above use the single-argument setTextAppearance; 23 and below use the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT > 23) {
                tv_text.setTextAppearance(textstyleID);
            } else {
                tv_text.setTextAppearance(mContext, textstyleID);
            }
        }
        // A paddingLR of 0, which is also the value when the attribute is missing, gives left and
        // right padding of R.dimen.dp_12. A positive value is used as is. A negative value leaves
        // the padding untouched. Top and bottom padding are set to 0 in the first two cases.
        float paddingLR = a.getDimension(R.styleable.LeftImgRightTextView_paddingLR, 0);
        if (0.0f == paddingLR) {
            int padding = (int) UIUtils.getDimention(R.dimen.dp_12);
            layout.setPadding(padding, 0, padding, 0);
        } else if (paddingLR > 0.0f) {
            int padding = (int) paddingLR;
            layout.setPadding(padding, 0, padding, 0);
        }

        // A missing text attribute yields null, which leaves the label empty.
        tv_text.setText(a.getString(R.styleable.LeftImgRightTextView_text));
        img_arrow.setVisibility(a.getBoolean(R.styleable.LeftImgRightTextView_showarrow, false) ? VISIBLE : GONE);
        // a must not be read after this; every attribute read happens above.
        a.recycle();
    }

    /**
     * Replaces the text's params completely. Any left margin or vertical centring from the
     * horizontal mode in init is lost, and gravity becomes CENTER_HORIZONTAL.
     */
    public void setMarginTop(int top) {
        LayoutParams layoutParams_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_text.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams_text.topMargin = top;
        tv_text.setLayoutParams(layoutParams_text);
    }

    /**
     * The getters return null if init returned early.
     */
    public ImageView getImg_left() {
        return img_left;
    }

    public TextView getTv_text() {
        return tv_text;
    }

    public ImageView getImg_arrow() {
        return img_arrow;
    }

    public LinearLayout getLin() {
        return lin;
    }

    public void haveNewMessage() {
        // The check guards against a layout without the dot view and against init having returned
        // early.
        if (mPointView != null) {
            mPointView.setVisibility(VISIBLE);
        }
    }

    public void noMessage() {
        if (mPointView != null) {
            mPointView.setVisibility(GONE);
        }
    }
}
