/*
 * Input filter that accepts inserted text only when every character is an ASCII letter, digit,
 * underscore or hyphen.
 */
package jp.co.dordalor.resizer;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter
        implements InputFilter {
    final Edit editor;

    AlphanumericInputFilter(Edit editor) {
        this.editor = editor;
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        // The whole inserted chunk is tested, so pasting "ab c" drops all of it; a deletion passes
        // an empty source, which fails the match, but returning "" still deletes.
        if (!source.toString().matches("^[a-zA-Z0-9_-]+$")) {
            return "";
        }

        return source;
    }
}
