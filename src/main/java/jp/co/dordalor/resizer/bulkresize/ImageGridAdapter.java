/*
 * An adapter for the image selection grid that keeps its own list of MediaEntry items alongside
 * ArrayAdapter's, while getView binds each recycled cell through a GridItemHolder. Thumbnails are
 * requested from the owning ImageSelect only when a cell's path changes. Each checkbox mirrors
 * whether the path is in the owner's selected ids. clearItems releases the entries and drops the
 * context, after which getView no longer loads images or syncs checkboxes.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.dordalor.resizer.R;

/**
 * 
 * グリッド画面の画像項目を制御するアダプタ
 *
 */
public class ImageGridAdapter extends ArrayAdapter {
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * Must be an ImageSelect while set, because getView casts it.
     */
    private Context context;
    
    public ImageGridAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.inflater = (LayoutInflater) context.getApplicationContext().
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = textViewResourceId;
        this.context = context;
    }

    public void clearItems() {
    	this.context = null;
    	// Entries are released before the list is emptied, so any remaining reference to them
    	// reads a null id and path.
    	for (MediaEntry e : (ArrayList<MediaEntry>)items) {
    		e.release();
    	}
    	items.clear();
    }

    public void addItem(MediaEntry item) {
        super.add(item);
        // Added to both lists so that a position names the same entry in each.
        items.add(item);
    }

    @Override
    public void add(Object objInfo) {
        // Routes ArrayAdapter.add through addItem; an argument that is not a MediaEntry throws
        // ClassCastException.
        addItem((MediaEntry) objInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GridItemHolder holder;
        if (convertView == null) {
        	holder = new GridItemHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.imageGridItemCheckBox);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageGridItemImage);
            convertView.setTag(holder);
        } else {
        	holder = (GridItemHolder)convertView.getTag();
        }

        if (items.size() > 0) {
            MediaEntry media = (MediaEntry) items.get(position);
            
            // 表示中の項目が変わった時だけ画像を読み込み直す
            if ((holder.path == null || !holder.path.equals(media.getPath())) && context != null) {
            	// Clearing first keeps a reused cell from showing its previous image until the new
            	// one arrives.
            	holder.thumbnail.setImageBitmap(null);
            	((ImageSelect)context).loadImage(media.getPath(), holder.thumbnail);
            } 
            // Recorded even without a context, so the next bind for the same path skips reloading.
            holder.path = media.getPath();
            if (context != null) {
                if (((ImageSelect)context).getSelectedIds().indexOf(holder.path) == -1) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        }

        return convertView;
    }
}
