/*
 * Caches a size-list row's label view in the row's tag for SizeListAdapter.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.widget.TextView;

public class SizeListHolder {
    TextView label;
}
