/*
 * A row view holder that keeps a row's thumbnail, label and name together for reuse.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表示を制御するホルダー
 *
 */
public class RowViewHolder {
    public ImageView thumbnail;
    public TextView label;
    public String name;
}
