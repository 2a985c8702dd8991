/*
 * Supplies one image view per string in the given array. Each string is an asset path that the
 * Universal Image Loader singleton loads into a recycled row.
 */
package com.velnedor.imageblur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lichierf.collage.R;

// horizontal adapter
public class HorizontalItemAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    
    // asset image paths
    String [] imageList;
      
    public HorizontalItemAdapter( Context context, String[] list ) {
        // The same layout is passed to ArrayAdapter, but getView below inflates the rows itself,
        // so only the holder path is used.
        super( context, R.layout.horizontal_data_view, list );
        this.imageList = list;
        mInflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        // The row count comes straight from the array, so a null array fails here.
        return imageList.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        // check if we have seen this view before.
        if ( null == convertView ) {
            // Passing the parent with attachToRoot false lets the layout's own size parameters
            // apply without adding the view twice.
            view = mInflater.inflate( R.layout.horizontal_data_view, parent, false);
            holder = new Holder();         
            holder.imageView = (ImageView)view.findViewById(R.id.ivHorizontalItem);
            view.setTag( holder );
        } else {
            // otherwise re-use the converted view
            holder = (Holder)view.getTag();
        }
        // load the image from assets
        ImageLoader.getInstance().displayImage("assets://" + imageList[position], holder.imageView );
        return view;
    }

    // view holder
    private static class Holder {

        public ImageView imageView;
    }
}
