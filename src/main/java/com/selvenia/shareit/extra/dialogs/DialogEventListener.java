/*
 * Single-method callback interface that takes a View, for a dialog's positive-button action.
 */
package com.selvenia.shareit.extra.dialogs;

import android.view.View;

public interface DialogEventListener {
    void onPositiveButtonClicked(View view);
}
