/*
 * Chooses a list adapter for a batch of News items by a numeric data type, so callers can fill one
 * list view from several kinds of content.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.jalmetia.eight.adapter.CommodityStyleOneAdapter;
import cn.jalmetia.eight.adapter.CompanyAdapter;
import cn.jalmetia.eight.adapter.FairAdapter;
import cn.jalmetia.eight.adapter.InfoAdapter;
import cn.jalmetia.eight.adapter.RecruitmentAdapter;
import cn.jalmetia.eight.adapter.SupportAdapter;
import cn.jalmetia.eight.bean.News;

import java.util.List;

public class AdapterFactory {

    /**
     * Types 1 to 6 pick the info, commodity, recruitment, fair, company and support adapters in
     * that order, and only the commodity adapter also takes styleType. Any other dataType leaves
     * adapter null, so callers must check the result before setting it on a list.
     */
    public static BaseAdapter createAdapter(Context context, List<News> newsList, int dataType, int styleType) {
        BaseAdapter adapter = null;
        switch (dataType) {
            case 1:
                adapter = new InfoAdapter(context, newsList);
                break;
            case 2:
                adapter = new CommodityStyleOneAdapter(context, newsList, styleType);
                break;
            case 3:
                adapter = new RecruitmentAdapter(context, newsList);
                break;
            case 4:
                adapter = new FairAdapter(context, newsList);
                break;
            case 5:
                adapter = new CompanyAdapter(context, newsList);
                break;
            case 6:
                adapter = new SupportAdapter(context, newsList);
                break;
        }
        return adapter;
    }
}
