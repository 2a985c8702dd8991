/*
 * Base for plain screens: stores the activity in mContext during onCreate, offers helpers for the
 * action-bar title and up arrow, and treats the up arrow as closing the screen.
 */
package com.velnedor.imageblur.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the plain screens: keeps the activity as mContext and drives the action bar's title and
 * up icon; the up icon closes the screen.
 */
public class BaseActivity extends Activity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void showLeftIcon() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setActionBarTitle(String title) {
        getActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is what the up arrow sends; finish returns to the screen underneath
        // rather than to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
