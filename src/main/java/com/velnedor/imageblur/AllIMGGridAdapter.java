/*
 * Grid adapter that shows a MediaStore mini thumbnail for each ImgModel in the given list, reusing
 * recycled cells through a holder kept in each cell's tag.
 */
package com.velnedor.imageblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class AllIMGGridAdapter extends BaseAdapter {

	ArrayList<ImgModel> images;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * Scratch slot for the current getView call only; each cell's real holder lives in its tag.
	 */
	Holder holder;

	public AllIMGGridAdapter(Context c, ArrayList<ImgModel> thumbimage) {
		images = thumbimage;
		context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The caller's list is held by reference, so its changes show after notifyDataSetChanged.
		return images.size();
	}

	@Override
	public ImgModel getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.activity_grid_, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// getThumb() is passed as the original image id; the thumbnail is loaded synchronously on
		// every bind, recycled cells included.
		Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), images.get(position).getThumb(), MediaStore.Images.Thumbnails.MINI_KIND, null);
		holder.img.setImageBitmap(thumbnail);
		
		return convertView;
	}

	public class Holder {
		ImageView img;
	}
}
