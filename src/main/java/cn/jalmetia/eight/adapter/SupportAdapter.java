package cn.jalmetia.eight.adapter;

import android.content.Context;

import cn.jalmetia.eight.bean.News;

import java.util.List;

/**
 * 支持单位列表（dataType 6），行与FairAdapter相同
 */
public class SupportAdapter extends FairAdapter {

	/**
	 * Adds nothing of its own. Rows come entirely from FairAdapter, so edits there change this
	 * list too.
	 */
	public SupportAdapter(Context context, List<News> newsList) {
		super(context, newsList);
	}
}
