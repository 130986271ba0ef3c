/*
 * Inflates the shared header layout into itself and exposes its parts as public fields. The host
 * screen uses them to show, hide and wire the title bar and the search bar. The view attaches no
 * listeners of its own.
 */
package com.dorvobex.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xunison.x.player.R;

/**
 * Screen header: a title bar with its buttons, or the search bar.
 */
public class PageHeaderView extends LinearLayout {

    public View headerLayout;
    public View searchLayout;
    public SearchEditTextView searchEditText;
    public View searchBackButton;
    public View searchButton;
    public View sortButton;
    public View dateTimeView;
    public View settingsButton;
    public View refreshButton;
    public TextView titleText;

    public PageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any orientation given in the XML.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_page_header, this);
        // Each lookup searches the views just inflated into this one; an id missing from the
        // layout leaves its field null.
        headerLayout = findViewById(R.id.ll_header);
        searchLayout = findViewById(R.id.ll_search);
        searchEditText = findViewById(R.id.et_search);
        searchBackButton = findViewById(R.id.iv_search_back);
        searchButton = findViewById(R.id.iv_search);
        sortButton = findViewById(R.id.iv_sort);
        dateTimeView = findViewById(R.id.date_time);
        settingsButton = findViewById(R.id.iv_settings);
        refreshButton = findViewById(R.id.iv_refresh);
        titleText = findViewById(R.id.text_title);
    }
}
