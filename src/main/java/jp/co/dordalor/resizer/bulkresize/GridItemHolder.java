/*
 * A per-cell view holder stored as a grid view's tag; path records which image the cell currently
 * shows.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.widget.CheckBox;
import android.widget.ImageView;

public class GridItemHolder {
	ImageView thumbnail;
	CheckBox checkBox;
	String path;
}
