/*
 * Callback invoked with the RadioButton that has just become checked.
 */
package jp.co.dordalor.resizer;

import android.widget.RadioButton;

interface ButtonCheckListener {
    void onChecked(RadioButton button);
}
