package ch.privotix.privotix.customviews.MaskEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import ch.privotix.privotix.R;

/**
 * An EditText that lays the typed digits into the mask given by the layout attribute app:mask.
 * Each '#' in the mask is a digit slot, and every other character is written as it stands once a
 * digit follows it. For example, the mask "###-####-####" turns the typed "1381234" into
 * "138-1234". Digits beyond the last slot are dropped. Without a mask it is a plain EditText.
 */
public class MaskedEditText extends AppCompatEditText {
    private static final char DIGIT_SLOT = '#';
    private String mMask;
    private boolean mFormatting = false;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        mMask = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        if (mMask == null || mMask.isEmpty()) {
            return;
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below calls this watcher again.
                if (mFormatting) {
                    return;
                }
                final String formatted = format(s);
                if (!formatted.contentEquals(s)) {
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                    setSelection(s.length());
                }
            }
        });
    }

    /**
     * The typed digits of text, laid into the mask. A character standing where the mask has the
     * same literal is part of the mask, not typed.
     */
    private String format(CharSequence text) {
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            final boolean literal = i < mMask.length() && mMask.charAt(i) != DIGIT_SLOT && mMask.charAt(i) == c;
            if (!literal && Character.isDigit(c)) {
                digits.append(c);
            }
        }
        final StringBuilder result = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mMask.length() && next < digits.length(); i++) {
            final char m = mMask.charAt(i);
            if (m == DIGIT_SLOT) {
                result.append(digits.charAt(next++));
            } else {
                result.append(m);
            }
        }
        return result.toString();
    }
}
