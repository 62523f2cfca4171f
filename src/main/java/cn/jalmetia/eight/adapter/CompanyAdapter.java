/*
 * Adds nothing to InfoAdapter: institution rows use the same picture, title and date layout and
 * binding.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;

import cn.jalmetia.eight.bean.News;

import java.util.List;

/**
 * 设立机构列表（dataType 5），行与InfoAdapter相同
 */
public class CompanyAdapter extends InfoAdapter {

	public CompanyAdapter(Context context, List<News> newsList) {
		super(context, newsList);
	}
}
