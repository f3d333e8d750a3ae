/*
 * Supplies an activity base whose onCreate inflates the layout from getLayoutResourceID, and whose
 * getRootScreenClass returns null unless a subclass names a root screen class.
 */
package com.galratec.base.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galratec.base.R;

public abstract class BaseActivity extends AppCompatActivity {


    protected int getLayoutResourceID() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceID());
    }

    public Class<?> getRootScreenClass() {
        return null;
    }

}
