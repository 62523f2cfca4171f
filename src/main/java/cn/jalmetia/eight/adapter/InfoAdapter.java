/*
 * Lists News items as rows of picture, title and release date, and CompanyAdapter reuses it as is.
 * Text is set directly. The picture path is turned into a full address on the image server and
 * handed to Universal Image Loader, which shows the gallery placeholder until the image loads.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图文资讯列表（dataType 1）：图片、标题、发布日期
 */
public class InfoAdapter extends BaseAdapter {

	private Context context;
	private List<News> newsList;
	private DisplayImageOptions options;

	public InfoAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
		// One options object built in the constructor serves every row: the same placeholder
		// appears while loading, for a null address and on failure, and loaded images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gallery_default) // 下载期间显示的图片
				.showImageForEmptyUri(R.drawable.gallery_default) // 没有图片时显示的图片
				.showImageOnFail(R.drawable.gallery_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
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
					R.layout.item_news_picture, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.news_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = newsList.get(position);
		holder.title.setText(news.getTitle());
		holder.date.setText(JalmetiaUtils.getInstance().cutDate(news.getReleaseDate()));
		// 图片路径以/uploads开头，换成图片服务器的地址
		String pictUrl = news.getPictUrl();
		if (pictUrl != null) {
			// For example, "/uploads/x.png" becomes BASE_URL_ADV + "/x.png"; a path shorter than
			// eight characters throws here.
			pictUrl = Constants.URL.BASE_URL_ADV + pictUrl.substring(8);
		}
		// A null pictUrl reaches the loader unchanged and shows the empty-URI placeholder.
		ImageLoader.getInstance().displayImage(pictUrl, holder.image, options);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		TextView date;
	}
}
