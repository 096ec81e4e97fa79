/*
 * Base activity that looks up a toolbar and its title view in the current layout so subclasses can
 * change the title text.
 */
package com.selvenia.shareit.extra.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selvenia.shareit.R;

public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;

    /**
     * Call after setContentView, because the lookups search the current layout.
     */
    public void initToolBar() {
        toolbar = this.findViewById(R.id.tool_bar);
        toolbarTitle=toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Requires initToolBar to have run first.
     */
    public void updateTitle(String title){
        toolbarTitle.setText(title);
    }
}
