/*
 * Input filter that lets only ASCII letters, digits, underscore and hyphen into a text field.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericFilter implements InputFilter {
    final SaveSetting saveSetting;
    AlphanumericFilter(SaveSetting s){
        this.saveSetting = s;
    }
    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend){
        String allowedPattern = "^[a-zA-Z0-9_-]+$";
        //入力された文字を正規表現で判定
        if(!source.toString().matches(allowedPattern)){
            // Returning an empty string drops the whole inserted chunk, so a paste with even one
            // other character inserts nothing.
            return "";
        }
        return source;
    }
}
