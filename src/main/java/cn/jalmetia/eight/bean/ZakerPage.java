/*
 * Wraps one page's list of News and gives index-based access to each item's fields. Every accessor
 * checks index < size first and returns a fallback otherwise: empty string for title and content,
 * -1 for data type, null for the other fields.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

public class ZakerPage {
	private List<News> onePage;

	public ZakerPage(List<News> onePage) {
		this.onePage = onePage;
	}

	/**
	 * Callers must pass a non-negative index, since only the upper bound is checked; with 3 items,
	 * index 3 gives false here and the fallbacks in the getters.
	 */
	public boolean existNews(int index) {
		return ((index < onePage.size()) ? true : false);
	}

	public String getNewsTitle(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getTitle() : "");
	}

	public String getNewsColumnId(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getColumnId() : null);
	}

	public String getNewsContent(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getContent() : "");
	}

	public int getNewsDataType(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getDataType() : -1);
	}

	public String getNewsId(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getId() : null);
	}

	public String getNewsPictUrl(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getPictUrl() : null);
	}

	public String getNewsReleaseDate(int index) {
		return ((index < onePage.size()) ? onePage.get(index).getReleaseDate() : null);
	}
}
