/*
 * Adapter for the size-choice list that shows each label string in a recycled row. It keeps its
 * own copy of the labels next to the ArrayAdapter's list so getView can read them. SizeSelect
 * fills it through addItem.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.dordalor.resizer.R;

public class SizeListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int layoutResourceId;
    /**
     * Local mirror of the labels given to the superclass, indexed by row position in getView.
     */
    private ArrayList items = new ArrayList();

    public SizeListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResourceId = textViewResourceId;
    }

    public void addItem(String item) {
        super.add(item);
        items.add(item);
    }

    /**
     * Routes the inherited add through addItem so both lists stay in step; a non-String argument
     * fails the cast.
     */
    @Override
    public void add(Object obj) {
        addItem((String)obj);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        SizeListHolder holder;
        // A new row is inflated and its label cached in a SizeListHolder tag, so recycled rows
        // skip findViewById.
        if(null == contentView) {
            View wrapper = this.inflater.inflate(this.layoutResourceId, null);
            holder = new SizeListHolder();
            holder.label = (TextView) wrapper.findViewById(R.id.sizelistItemText);
            wrapper.setTag(holder);
            contentView = wrapper;
        }else{
            holder = (SizeListHolder)contentView.getTag();
        }
        // With no labels the row is returned without new text.
        if( 0 < items.size() ) {
            holder.label.setText((String)items.get(position));
        }
        return contentView;
    }
}
