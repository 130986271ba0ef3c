/*
 * Reports the full text of the field to one listener after every change, including setText calls
 * and edits that empty the field. Only afterTextChanged does any work; the other two callbacks are
 * there because TextWatcher requires them.
 */
package com.dorvobex.iptv.player.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search field that tells its SearchListener the text after each change.
 */
public class SearchEditTextView extends AppCompatEditText {

    public interface SearchListener {
        void onSearch(CharSequence text);
    }

    /**
     * Holds a single listener: setting a new one replaces the old one, and null stops the reports.
     */
    private SearchListener searchListener;

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    // Passes a String copy, so the listener can keep it while editing goes on.
                    searchListener.onSearch(s.toString());
                }
            }
        });
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
