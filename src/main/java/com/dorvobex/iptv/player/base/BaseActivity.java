/*
 * An empty AppCompatActivity subclass that adds no behaviour.
 */
package com.dorvobex.iptv.player.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
