/*
 * Shows a selectable list of fonts: row 0 is always the default font, and each later row stands
 * for one entry of the typeface list. Entries that are real typefaces show sample text in that
 * face. Null entries show a thumbnail image and a download indicator instead. The caller stores a
 * selected row with setCheckPosition and a download fraction with updateProgress. getView reads
 * both values the next time rows are drawn, and the progress is shown only on the selected row.
 */
package com.velnedor.imageblur.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.view.FreshDownloadView;

import java.util.List;

public class FontAdapter extends BaseAdapter {
	Activity act;
	private List<Typeface> dataList;
	/**
	 * Row index of the selected row, counted with the default row included, so 0 selects the
	 * default font.
	 */
	private int mCheckPosition = 0;
	/**
	 * Download fraction for the selected row: a value strictly between 0 and 1 moves the
	 * indicator, exactly 1.0 marks it downloaded, and any other value leaves it in its reset
	 * state.
	 */
	private float mProgress = 0.0f;

	public FontAdapter(Activity act, List<Typeface> data) {
		this.act = act;
		this.dataList = data;
	}

	public int getCount() {
		// One extra row is added for the default font, so three typefaces give four rows; a null
		// list gives no rows, not even the default one.
		return dataList != null ? dataList.size() + 1 : 0;
	}

	// Row 0, the default font, has no typeface in dataList.
	public Object getItem(int position) {
		return dataList != null && position > 0 ? dataList.get(position - 1) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setCheckPosition(int position) {
		// Only stores the index; rows change only when getView runs again for them.
		mCheckPosition = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder localHolder;
		// Child views are looked up once per inflated row and kept in a Holder on the view's tag,
		// so recycled rows skip the findViewById calls.
		if (convertView == null) {
			localHolder = new Holder();
			convertView = View.inflate(this.act, R.layout.item_lv_text_font,
					null);
			localHolder.checkIV = ((ImageView) convertView
					.findViewById(R.id.btn_check));
			localHolder.fontImg = ((ImageView) convertView
					.findViewById(R.id.net_font));
			localHolder.freshDownloadView = ((FreshDownloadView) convertView
					.findViewById(R.id.pitt));
			localHolder.fontTv = ((TextView) convertView
					.findViewById(R.id.img_font));
			convertView.setTag(localHolder);
		} else {
			localHolder = (Holder) convertView.getTag();
		}
		if (position == 0) {
			localHolder.fontTv.setVisibility(View.VISIBLE);
			localHolder.fontImg.setVisibility(View.GONE);
			localHolder.fontTv.setTypeface(Typeface.DEFAULT);
			localHolder.fontTv.setText(R.string.default_font);
			localHolder.freshDownloadView.setVisibility(View.GONE);
		} else {
			// Rows are shifted by one for the default row, so position 2 reads dataList index 1.
			Typeface localTypeface = dataList.get(position - 1);
			if (localTypeface != null) {
				localHolder.fontTv.setVisibility(View.VISIBLE);
				localHolder.fontImg.setVisibility(View.GONE);
				localHolder.fontTv.setTypeface(localTypeface);
				localHolder.fontTv.setText(R.string.my_font);
				localHolder.freshDownloadView.setVisibility(View.GONE);
			} else {
				// A null entry is drawn as the thumbnail with the download indicator visible, and
				// its text is cleared.
				localHolder.fontTv.setVisibility(View.GONE);
				localHolder.fontImg.setVisibility(View.VISIBLE);
				localHolder.fontImg
						.setImageResource(R.drawable.font_thumb_netfont1);
				localHolder.freshDownloadView.setVisibility(View.VISIBLE);
				localHolder.fontTv.setTag("net");
				localHolder.fontTv.setText("");
			}
		}
		// Resetting first keeps a recycled view from showing the progress of the row it was used
		// for before.
		localHolder.freshDownloadView.reset();
		if (this.mCheckPosition == position) {
			localHolder.checkIV.setImageResource(R.drawable.ic_checkbox_down);
			localHolder.fontTv.setTextColor(Color.WHITE);
			if (mProgress > 0.0f && mProgress < 1.0f) {
				localHolder.freshDownloadView.upDateProgress(mProgress);
			} else if (mProgress == 1.0f) {
				localHolder.freshDownloadView
						.setStatus(FreshDownloadView.STATUS.DOWNLOADED);
			}
		} else {
			localHolder.checkIV.setImageResource(R.drawable.ic_checkbox_nomal);
			localHolder.fontTv
					.setTextColor(this.act.getResources().getColor(R.color.gray));
			// Every unselected row is forced back to PREPARE, whatever the stored progress.
			localHolder.freshDownloadView.setStatus(FreshDownloadView.STATUS.PREPARE);
		}
		return convertView;
	}

	public void updateProgress(float progress) {
		// Only stores the fraction; nothing is redrawn here.
		mProgress = progress;
	}

	class Holder {
		private ImageView checkIV;
		private ImageView fontImg;
		private TextView fontTv;
		private FreshDownloadView freshDownloadView;
	}
}
