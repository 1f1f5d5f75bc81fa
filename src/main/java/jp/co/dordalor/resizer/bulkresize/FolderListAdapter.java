/*
 * List adapter that shows media entries as rows of a label and a thumbnail, and asks the hosting
 * FolderSelect activity to load each thumbnail. It keeps its own typed copy of the entries
 * alongside the ArrayAdapter's list. Recycled rows carry a RowViewHolder as their view tag, and
 * the holder remembers the path it last showed so a thumbnail is requested again only when the
 * row's path changes.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.dordalor.resizer.R;

public class FolderListAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int layoutResourceId;
    /**
     * Mirrors what is passed to the superclass so getEntry and getView can read the entries as
     * MediaEntry.
     */
    private ArrayList items = new ArrayList();

    public FolderListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResourceId = textViewResourceId;
    }

    public MediaEntry getEntry(int position) {
        return (MediaEntry)items.get(position);
    }

    /**
     * Drops the context first, so getView stops requesting thumbnails, then releases each entry
     * and empties the local list.
     */
    public void release(){
        this.context = null;
        for (Object item : this.items) {
            ((MediaEntry)item).release();
        }
        this.items.clear();
    }

    public void addItem(MediaEntry item) {
        super.add(item);
        items.add(item);
    }

    /**
     * Routes the inherited add through addItem so both lists stay in step; a non-MediaEntry
     * argument fails the cast.
     */
    @Override
    public void add(Object obj) {
        addItem((MediaEntry)obj);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        RowViewHolder holder;
        if(null == contentView) {
            View wrapper = this.inflater.inflate(this.layoutResourceId, null);
            holder = new RowViewHolder();
            holder.label = (TextView) wrapper.findViewById(R.id.folderListItemText);
            holder.thumbnail = (ImageView) wrapper.findViewById(R.id.folderListItemImage);
            contentView = wrapper;
            wrapper.setTag(holder);
        }else{
            holder = (RowViewHolder)contentView.getTag();
        }
        // While the local list is empty, for example after release, the row is returned without
        // new content.
        if( 0 < items.size() ) {
            MediaEntry entry = (MediaEntry)items.get(position);
            holder.label.setText(entry.getId());
            // The image is cleared before the load request so a recycled row doesn't keep the
            // previous entry's thumbnail. The cast means this adapter must be built with a
            // FolderSelect context.
            if (holder.name == null || !holder.name.equals(entry.getPath())) {
                if( null != context ) {
                    holder.thumbnail.setImageDrawable(null);
                    ((FolderSelect) context).loadImage(entry.getPath(), holder.thumbnail);
                }
            }
            holder.name = entry.getPath();
        }
        return contentView;
    }
}
