/*
 * Binds one cell per MagicFilterType, taking the thumbnail, name and background colour from
 * FilterTypeHelper. It also tracks one selected position, whose cell shows a mark. A tap moves the
 * selection, rebinds the old and the new cell, then reports the tapped type to the listener if one
 * is set.
 */
package com.velnedor.imageblur.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.helper.FilterTypeHelper;
import com.seu.magicfilter.filter.helper.MagicFilterType;

// One item per filter type: thumb, name on the type's colour; the tapped item is marked.
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final Context context;
    private final MagicFilterType[] filters;
    /**
     * Index into filters; the first filter starts as selected.
     */
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        MagicFilterType type = filters[position];
        holder.thumb.setImageResource(FilterTypeHelper.FilterType2Thumb(type));
        holder.name.setText(FilterTypeHelper.FilterType2Name(type));
        // FilterType2Color gives a colour resource id, which getColor turns into the colour value.
        holder.name.setBackgroundColor(context.getResources().getColor(
                FilterTypeHelper.FilterType2Color(type)));
        holder.mark.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the one captured at bind time,
                // since items may have moved since then.
                int position = holder.getAdapterPosition();
                int last = selected;
                selected = position;
                // Rebinding both cells moves the mark: with 0 selected, tapping 3 hides the mark
                // on 0 and shows it on 3. Tapping the selected cell just rebinds it.
                notifyItemChanged(last);
                notifyItemChanged(selected);
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(filters[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list.
        return filters == null ? 0 : filters.length;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.onFilterChangeListener = listener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;
        View mark;

        FilterHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.filter_thumb_image);
            name = (TextView) view.findViewById(R.id.filter_thumb_name);
            mark = view.findViewById(R.id.filter_thumb_selected);
        }
    }
}
