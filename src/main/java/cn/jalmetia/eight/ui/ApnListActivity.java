/*
 * Lists stored push messages newest-last-read-first from ApnDaoUtil and lets the user open, swipe
 * to delete or long-press to delete each one. Each row's touch listener records the touched
 * position in flingIndex and longIndex and then feeds the event to one shared GestureDetector. Its
 * callbacks flip hasFling or hasLongTouch and rebind the list, and getView reads those flags to
 * show the delete button or a darker background on the recorded row. After every deletion the
 * whole list is reloaded from the database.
 */
package cn.jalmetia.eight.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.widget.ApnCustomDialog;
import cn.jalmetia.eight.widget.JalmetiaGestureListener;
import cn.jalmetia.eightgrid_11208.R;

import java.util.List;

/**
 * 收到的APN消息列表界面
 */
public class ApnListActivity extends BaseActivity{
	
	/**
	 * Re-read from the database after each delete; the adapter reads this field on every call, so
	 * reassigning it is enough to refresh the rows.
	 */
	private List<ApnData> apns; 
	private ListView listView;
	private GestureDetector mGestureDetector;
	private ApnAdapter adapter;
	private ApnCustomDialog dialog;
	/**
	 * -1 means no row is marked; overwritten with the row position on every touch.
	 */
	private int flingIndex = -1;
	private boolean hasFling;
	private boolean hasLongTouch;
	private int longIndex = -1;
	private ApnDaoUtil daoUtil;
	private Button title_bar_left;
	private ImageView other_img;
	private TextView other_text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apnlist);
		listView = (ListView) findViewById(R.id.listview_apnlist);
		process();
	}
	
	/**
	 * Builds the DAO and adapter, sets the title bar, then either fills the list or shows the
	 * empty-state image and text.
	 */
	protected void process() {
		// 数据库操作util
		daoUtil = new ApnDaoUtil(this);
		adapter = new ApnAdapter();
		String app_title = getResources().getString(R.string.apns_title);
		setCurrentTitle(app_title); 
		setLeftBack();
		other_img = (ImageView) findViewById(R.id.other_img);
		other_text = (TextView) findViewById(R.id.other_text);
		other_img.setVisibility(View.GONE);
		other_text.setVisibility(View.GONE);
		//获得当前集合类
		apns = daoUtil.getAllData();
		// 数据库中有数据
		if (apns !=null && apns.size()!=0) {
			listView.setAdapter(adapter);
			// 滑动的监听类
			JalmetiaGestureListener.GestureCallBack callBack =
					new JalmetiaGestureListener.GestureCallBack() {
				@Override
				public void flingLeft() {
					hasFling = true;
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void flingRight() {
					hasFling = false;
					flingIndex = -1;
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void longPress() {
					dialog();
					hasLongTouch = true;
					adapter.notifyDataSetChanged();
				}
				
				// A tap while a delete button is showing only hides it; otherwise it opens the
				// detail screen for the touched row and closes this list.
				@Override
				public void singleTap() {
					if(hasFling){
						hasFling = false;
						flingIndex = -1;
						adapter.notifyDataSetChanged();
					}else{
						//跳转详情
						ApnData data = apns.get(flingIndex);
						Intent intent = 
								new Intent(ApnListActivity.this,NotificationDetailsActivity.class);
						intent.putExtra("apn_id", data.getId());
						startActivity(intent);
						finish();
					}
				}
			};
			mGestureDetector = new GestureDetector(new JalmetiaGestureListener(callBack));
		}else{
			other_img.setVisibility(View.VISIBLE);
			other_img.setImageResource(R.drawable.no_date);
			other_text.setVisibility(View.VISIBLE);
			other_text.setText(R.string.no_date);
		}
		
	}
	
	/**
	 * 提示对话框
	 */
	protected void dialog() {
		dialog = new ApnCustomDialog(this);
		//对话框按钮回调方法
		dialog.setCallBack(new ApnCustomDialog.DialogCallBack() {
			@Override
			public void yesCallBack() {
				dialog.dismiss();
				deleteApnItem();
				hasLongTouch = false;
			}
			
			@Override
			public void noCallBack() {
				dialog.dismiss();
				hasLongTouch = false;
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Resets the highlight only if hasLongTouch is still set when this runs.
				if(dialog != null && hasLongTouch){
					dialog.dismiss();
					hasLongTouch = false;
					adapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 删除条目  
	 */
	private void deleteApnItem() {
		ApnData data = apns.get(flingIndex);
		daoUtil.deleteApnById(data.getId());
		apns = daoUtil.getAllData();
		adapter.notifyDataSetChanged();
	}

	public class ApnAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return apns.size();
		}

		@Override
		public Object getItem(int position) {
			return apns.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows carry no separate numeric key.
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(ApnListActivity.this, R.layout.item_apn_list, null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.apnlist_title);
				holder.content = (TextView) convertView.findViewById(R.id.apnlist_content);
				holder.time = (TextView) convertView.findViewById(R.id.apnlist_time);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.apnlist_layout);
				holder.delete = (Button) convertView.findViewById(R.id.apnlist_delete);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			ApnData data = apns.get(position);
			holder.title.setText(data.getTitle());
			holder.content.setText(data.getContent());
			holder.time.setText(data.getTime());
			//加载滑动监听
			holder.layout.setLongClickable(true);
			// The listener is set again on every bind, so a recycled view always reports the
			// position it currently shows.
			holder.layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					flingIndex = position;
					longIndex = position;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			// Three display states: the swiped row shows its delete button, the long-pressed row
			// gets the dark background, and every other row hides the button and uses the normal
			// background.
			if (position == flingIndex && hasFling) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteApnItem();
						hasFling = false;
					}
				});
			}else if (position == longIndex && hasLongTouch) {
				holder.layout.setBackgroundResource(R.drawable.gray_dark_bg);
			}else{
					holder.delete.setVisibility(View.INVISIBLE);
					holder.layout.setBackgroundResource(R.drawable.gray_bg);
			}
			return convertView;
		}
		
	}
	
	/**
	 * View holder kept in each row's tag so recycled rows skip repeated findViewById lookups.
	 */
	public class Holder{
		TextView title;
		TextView content;
		TextView time;
		RelativeLayout layout;
		Button delete;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
