/*
 * An EditText that reports its whole text, tagged with a caller-set key, to one listener after
 * every edit. Each constructor registers the same TextWatcher, which forwards the key and text
 * from afterTextChanged. Several fields can share one listener and be told apart by key.
 */
package com.pelnodor.app_lite.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Class of String Editble Box
 */
public class FeedbackEditText extends AppCompatEditText
{
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Edits made before setListener are not reported. The key is passed as it is, which is
            // null if setKey was never called.
            if (s == null || listener == null) return;

            listener.onInputTextAdded(mKey, s.toString());

        }
    };

    public interface InputTextAddedListener
    {
        void onInputTextAdded(String key, String text);
    }

    private String mKey;

    public void setKey(String key)
    {
        this.mKey = key;
    }

    private void init()
    {
        addTextChangedListener(textWatcher);
    }

    public FeedbackEditText(Context context)
    {
        super(context);
        init();
    }

    public FeedbackEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FeedbackEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private InputTextAddedListener listener;

    public void setListener(InputTextAddedListener listener)
    {
        this.listener = listener;
    }
}
