/*
 * Serves a list of Filter_Sticker_Info to an AdapterView, each cell showing the entry's drawable
 * resource; item ids are simply positions.
 */
package com.velnedor.imageblur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.model.Filter_Sticker_Info;

import java.util.List;

// Sticker row: entry 0 shows the store icon, the others their sticker.
public class Filter_Sticker_Adapter extends BaseAdapter {

    private final Context context;
    private final List<Filter_Sticker_Info> list;

    public Filter_Sticker_Adapter(Context context, List<Filter_Sticker_Info> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself, so callers cast it back to Filter_Sticker_Info.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the sticker_item root must be an ImageView, since the
        // drawable is set on it through a cast.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        }
        ((ImageView) convertView).setImageResource(list.get(position).getDrawableId());
        return convertView;
    }
}
