/*
 * Builds the views for the home advert carousel: one image per advert and a matching row of page
 * dots. A single lazily created instance keeps the dots from the latest getCircleViews call, and
 * getCircleImageViews returns them for later highlighting. The two builders are independent, so
 * there is one dot per page only when the count passed to getCircleViews equals the size of the
 * advert list passed to getPicViews.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalmetia.eight.bean.Adver;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eightgrid_11208.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播的内容：广告图片和下方的圆点
 */
public class PagerContentProvider {

	private static PagerContentProvider provider = null;
	private ArrayList<ImageView> circleImageViews = new ArrayList<ImageView>();

	private PagerContentProvider() {
	}

	public static PagerContentProvider getInstance() {
		if (provider == null) {
			provider = new PagerContentProvider();
		}
		return provider;
	}

	/**
	 * 圆点，一个广告一个，第一个为当前页
	 */
	public ArrayList<View> getCircleViews(Context context, int count) {
		// The list is replaced rather than cleared, so a list handed out by an earlier
		// getCircleImageViews call keeps the old dots; before any call, it is empty.
		circleImageViews = new ArrayList<ImageView>();
		ArrayList<View> views = new ArrayList<View>();
		// Converts eight density-independent pixels to pixels; for example, density 2.0 gives 16
		// px dots with 8 px margins on each side.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.gray_dark_bg);
			} else {
				dot.setBackgroundResource(R.drawable.gray_bg);
			}
			circleImageViews.add(dot);
			views.add(dot);
		}
		return views;
	}

	/**
	 * 广告图片，一个广告一张
	 */
	public ArrayList<View> getPicViews(Context context, List<Adver> adList) {
		// Builds a new options object on each call; the banner placeholder fills in while loading,
		// for a null address and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.model_banner) // 下载期间显示的图片
				.showImageForEmptyUri(R.drawable.model_banner) // 没有图片时显示的图片
				.showImageOnFail(R.drawable.model_banner)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ArrayList<View> views = new ArrayList<View>();
		for (Adver adver : adList) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图片路径以/uploads开头，换成图片服务器的地址
			String picUrl = adver.getPicUrl();
			if (picUrl != null) {
				// Drops the first eight characters, so "/uploads/b.jpg" loads BASE_URL_ADV +
				// "/b.jpg"; a shorter path throws here.
				picUrl = Constants.URL.BASE_URL_ADV + picUrl.substring(8);
			}
			ImageLoader.getInstance().displayImage(picUrl, imageView, options);
			views.add(imageView);
		}
		return views;
	}

	/**
	 * getCircleViews生成的圆点
	 */
	public ArrayList<ImageView> getCircleImageViews() {
		return circleImageViews;
	}
}
