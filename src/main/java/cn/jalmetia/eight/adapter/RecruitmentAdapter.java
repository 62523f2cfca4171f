/*
 * Adds nothing to FairAdapter: recruitment rows use the same title-and-date text layout and
 * binding.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;

import cn.jalmetia.eight.bean.News;

import java.util.List;

/**
 * 招聘信息列表（dataType 3），行与FairAdapter相同
 */
public class RecruitmentAdapter extends FairAdapter {

	public RecruitmentAdapter(Context context, List<News> newsList) {
		super(context, newsList);
	}
}
