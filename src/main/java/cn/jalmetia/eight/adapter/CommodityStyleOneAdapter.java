/*
 * Shows product News items either as one row per item or as rows of two cells, chosen by
 * styleType: 2 means two per row, and any other value means one. getCount, getItemViewType and
 * getView all branch on that same field, so setStyleType changes them together and then asks the
 * list to redraw. The one-per-row path loads pictures with Universal Image Loader. The two-cell
 * path sets a placeholder and starts an ImageLoaderTask that shares this adapter's drawable cache.
 * Clicking an item in either style opens ProductDetailActivity with the item's id.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.TaskParam;
import cn.jalmetia.eight.ui.ProductDetailActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.ImageLoaderTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表（dataType 2）：样式1为列表，样式2为两列网格（图片按宽度等比缩放）
 */
public class CommodityStyleOneAdapter extends BaseAdapter {

	private Context context;
	private List<News> newsList;
	private int styleType;
	private DisplayImageOptions options;
	/**
	 * Shared by every ImageLoaderTask this adapter starts and keyed by String. The values are soft
	 * references, so the runtime may clear them under memory pressure.
	 */
	private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

	public CommodityStyleOneAdapter(Context context, List<News> newsList,
			int styleType) {
		this.context = context;
		this.newsList = newsList;
		this.styleType = styleType;
		// Shows the placeholder while loading, for a null URI and on failure, with memory and disk
		// caching on; only the one-per-row style uses these options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gallery_default) // 下载期间显示的图片
				.showImageForEmptyUri(R.drawable.gallery_default) // 没有图片时显示的图片
				.showImageOnFail(R.drawable.gallery_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 切换显示样式
	 */
	public void setStyleType(int styleType) {
		this.styleType = styleType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (styleType == 2) {
			// 每行两个商品
			return (newsList.size() + 1) / 2;
		}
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the list from handing a recycled one-item row to the two-cell path,
		// or the reverse, since each path casts the tag to its own holder class.
		return styleType == 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (styleType == 2) {
			return getGridView(position, convertView);
		}
		return getListView(position, convertView);
	}

	/**
	 * 样式1：图片、标题、发布日期
	 */
	private View getListView(int position, View convertView) {
		ListHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_picture, null);
			holder = new ListHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.news_image);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		News news = newsList.get(position);
		holder.title.setText(news.getTitle());
		holder.date.setText(JalmetiaUtils.getInstance().cutDate(news.getReleaseDate()));
		ImageLoader.getInstance().displayImage(buildPicUrl(news.getPictUrl()),
				holder.image, options);
		convertView.setOnClickListener(new DetailClickListener(news));
		return convertView;
	}

	/**
	 * 样式2：每行左右两个商品
	 */
	private View getGridView(int position, View convertView) {
		GridHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_commodity_grid, null);
			holder = new GridHolder();
			holder.left = convertView.findViewById(R.id.commodity_left);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.commodity_left_image);
			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.commodity_left_title);
			holder.right = convertView.findViewById(R.id.commodity_right);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.commodity_right_image);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.commodity_right_title);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Each cell is half the screen width in pixels; for example, a 1080 px wide screen gives
		// 540.
		int itemWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		bindCell(newsList.get(position * 2), holder.left, holder.leftImage,
				holder.leftTitle, itemWidth);
		// Row position p shows items 2p and 2p+1. With 5 items, row 2 shows item 4 and hides the
		// right cell, since 5 is not below 5.
		if (position * 2 + 1 < newsList.size()) {
			holder.right.setVisibility(View.VISIBLE);
			bindCell(newsList.get(position * 2 + 1), holder.right,
					holder.rightImage, holder.rightTitle, itemWidth);
		} else {
			// 商品数为单数时最后一行右侧为空
			holder.right.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private void bindCell(News news, View cell, ImageView image,
			TextView title, int itemWidth) {
		title.setText(news.getTitle());
		// Reset first so a recycled cell does not keep the previous item's picture while the new
		// one loads; a null URL leaves this placeholder in place.
		image.setImageResource(R.drawable.gallery_default);
		String pictUrl = buildPicUrl(news.getPictUrl());
		if (pictUrl != null) {
			// 图片高度由ImageLoaderTask按宽度等比设置
			TaskParam param = new TaskParam();
			param.setItemWidth(itemWidth);
			param.setImageUrl(pictUrl);
			param.setmImageView(image);
			new ImageLoaderTask(drawableCache).execute(param);
		}
		// The listener is replaced on every bind, so a recycled cell opens the item it now shows.
		cell.setOnClickListener(new DetailClickListener(news));
	}

	/**
	 * 图片路径以/uploads开头，换成图片服务器的地址
	 */
	private String buildPicUrl(String pictUrl) {
		// A null path stays null: the list style then shows the empty-URI placeholder, and the
		// grid style skips loading.
		if (pictUrl == null) {
			return null;
		}
		// Drops the first eight characters and appends the rest to BASE_URL_ADV, so
		// "/uploads/a.jpg" keeps "/a.jpg". A path shorter than eight characters throws
		// StringIndexOutOfBoundsException.
		return Constants.URL.BASE_URL_ADV + pictUrl.substring(8);
	}

	/**
	 * 点击商品打开商品详情
	 */
	class DetailClickListener implements View.OnClickListener {
		private News news;

		DetailClickListener(News news) {
			this.news = news;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("id", news.getId());
			context.startActivity(intent);
		}
	}

	class ListHolder {
		ImageView image;
		TextView title;
		TextView date;
	}

	class GridHolder {
		View left;
		ImageView leftImage;
		TextView leftTitle;
		View right;
		ImageView rightImage;
		TextView rightTitle;
	}
}
