/*
 * Builds a grid of the device's images from the MediaStore, newest first, each time the view is
 * created. A tap decodes the chosen file into CommanUtil.img_cut and opens ImageCutActivity.
 */
package com.velnedor.imageblur.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnedor.imageblur.AllIMGGridAdapter;
import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.ImgModel;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.activity.ImageCutActivity;

import java.util.ArrayList;

/**
 * 首页: the device's images; a tap opens that image in ImageCutActivity.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ArrayList<ImgModel> images = new ArrayList<ImgModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// The query runs on the main thread before the adapter is attached, so the grid gets the
		// full list at once.
		loadImages();
		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(new AllIMGGridAdapter(getActivity(), images));
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	private void loadImages() {
		images.clear();
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media._ID + " DESC");
		// query may return null, and the grid is then empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Columns come in projection order: 0 is the id, 1 the file path.
			images.add(new ImgModel(cursor.getLong(0), cursor.getString(1)));
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The whole file is decoded at full size into the shared field before the next screen
		// opens.
		CommanUtil.img_cut = BitmapFactory.decodeFile(images.get(position).getPath());
		startActivityForResult(new Intent(getActivity(), ImageCutActivity.class), 0);
	}
}
