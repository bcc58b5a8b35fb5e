/*
 * Turns the activity's message list into expandable rows showing title, send time and content.
 * Each row measures its content with a shared TextPaint against three times activity.itemWidth to
 * decide whether the expand arrow shows. It also wires DetailClickListener and
 * CheckChangeListener, so tapping either the text or the arrow switches between three lines and
 * the full text.
 */
package com.lorlatra.vintegration.activity.mime;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.msg.MsgInfo;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

class MessageAdapter extends BaseAdapter {
	final MimeInfomationActivity activity;
	
	/**
	 * Held by reference, so items appended to the passed list appear after notifyDataSetChanged. A
	 * null or empty list gives zero rows.
	 */
	private List<MsgInfo> messages;
	private Activity context;
	private TextPaint paint = new TextPaint();

	public MessageAdapter(MimeInfomationActivity mimeInfomationActivity,
			Activity activity, List messageList) {
		this.activity = mimeInfomationActivity;
		this.context = activity;
		this.messages = messageList;
	}
	@Override
	public int getCount() {
		return ValidateUtil.isEmpty(messages) ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return ValidateUtil.isEmpty(messages) ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The cached holder is reused only for a recycled LinearLayout. Any other case inflates a
		// fresh row and stores its views in the tag.
		if (convertView != null && convertView instanceof LinearLayout) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mime_infomation_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.msg_tv_title);
			holder.arrows = (CheckBox) convertView.findViewById(R.id.msg_cb_arrows);
			holder.sendDate = (TextView) convertView.findViewById(R.id.msg_tv_senddate);
			holder.detail = (TextView) convertView.findViewById(R.id.msg_tv_detail);

			convertView.setTag(holder);
		}
		MsgInfo message = messages.get(position);

		holder.title.setText(message.getMessagetitle());
		holder.sendDate.setText(message.getSendtime());
		holder.detail.setText(message.getMessagecontent());
		
		// Measures the content as a single line at the detail view's text size. For example, with
		// itemWidth 300, content wider than 900 needs more than three lines, so the arrow is
		// shown.
		paint.setTextSize(holder.detail.getTextSize());
		int textWidth = (int) paint.measureText(message.getMessagecontent());
		
		if(textWidth > activity.itemWidth*3) {
			holder.arrows.setVisibility(View.VISIBLE);
		} else {
			holder.arrows.setVisibility(View.GONE);
		}
		
		holder.detail.setOnClickListener(new DetailClickListener(this));
		// On a recycled row, this uncheck fires the listener left from the row's last binding,
		// which collapses the detail back to three lines. A new row has no listener yet.
		holder.arrows.setChecked(false);
		holder.arrows.setOnCheckedChangeListener(new CheckChangeListener(this));

		return convertView;
	}
}
