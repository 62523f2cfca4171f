/*
 * Lists past MessagesInfo entries with content, date and reply in three TextViews held by a tagged
 * holder.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.MessagesInfo;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

/**
 * 历史留言列表：留言内容、留言时间和回复
 */
public class TabHistoryMessageListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MessagesInfo> alist;

	public TabHistoryMessageListAdapter(Context context,
			ArrayList<MessagesInfo> alist) {
		this.context = context;
		this.alist = alist;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history_message, null);
			holder = new ViewHolder();
			holder.message = (TextView) convertView
					.findViewById(R.id.history_message_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.history_message_date);
			holder.reply = (TextView) convertView
					.findViewById(R.id.history_message_reply);
			// The holder caches the three children, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessagesInfo info = alist.get(position);
		holder.message.setText(info.getContent());
		// The message date goes through the same cutDate helper that the news adapters use for
		// release dates.
		holder.date.setText(JalmetiaUtils.getInstance().cutDate(info.getMessageDate()));
		// Set on every bind; a null reply clears the field, so a recycled row never shows another
		// message's reply.
		holder.reply.setText(info.getReply());
		return convertView;
	}

	class ViewHolder {
		TextView message;
		TextView date;
		TextView reply;
	}
}
