/*
 * Bundles an item width, an image URL and an Android ImageView as mutable holders that stay null
 * until set.
 */
package cn.jalmetia.eight.bean;

import android.widget.ImageView;

public class TaskParam {
    /**
     * Integer rather than int, so an unset width is null and unboxing it into an int throws.
     */
    public Integer getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(Integer itemWidth) {
		this.itemWidth = itemWidth;
	}

	private Integer itemWidth;
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private String imageUrl;

	private ImageView mImageView;

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
}
