// Stand-in for RxTools (com.vondear.rxtools.RxTextTool): builds styled text; here a text with an
// optional strikethrough span.
package com.vondear.rxtools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * Only whole-text strikethrough in this stub; RxTools' builder also appends text and sets
     * colours.
     */
    public static class Builder {
        private final CharSequence text;
        private boolean strikethrough;

        private Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        public Builder setStrikethrough() {
            strikethrough = true;
            return this;
        }

        public SpannableStringBuilder create() {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            if (strikethrough) {
                ssb.setSpan(new StrikethroughSpan(), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }
    }
}
