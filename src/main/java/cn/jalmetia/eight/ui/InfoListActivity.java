/*
 * Shows the articles of one column as swipeable InfoFragment pages: page 0, "全部", covers the whole
 * column, and each second-level column adds one more page. CONTENT and fragments are filled in
 * step by toPager, so a tab title and its fragment share an index. A right-side sliding menu hosts
 * MenuFragment, which gets a Parcelable handle able to toggle that menu. Two radio buttons switch
 * every fragment between list styles 1 and 2, and onResume shows that switcher only for columns of
 * dataType 2.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.fragments.InfoFragment;
import cn.jalmetia.eight.ui.fragments.MenuFragment;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.ComposerLayout;
import cn.jalmetia.eightgrid_11208.R;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InfoListActivity extends SlidingActivity {

    private TextView title;
    private Button title_bar_left, title_bar_right;
    ViewPager pager;
    /**
     * Tab titles, index-aligned with fragments; the adapter takes its page count from this list.
     */
    private List<String> CONTENT = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Intent intent;
    private int dataType;
    private List<Column> secondColumns;
    private String columnname;
    private int page;
    private RadioButton one, two;
    private int styleType = 1;
    private RelativeLayout infolistStyle;
    private Column column;

    /**
     * Inner, non-static class: hide() calls toggle() on the enclosing activity, and it is passed
     * through the fragment arguments so the menu can close itself.
     */
    public class hideSlidingMenu implements Parcelable {
        // 重建时恢复的菜单碎片随即被 onCreate 里新建的替换，用不到它，所以读出 null
        public static final Creator<hideSlidingMenu> CREATOR = new Creator<hideSlidingMenu>() {
            @Override
            public hideSlidingMenu createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public hideSlidingMenu[] newArray(int size) {
                return new hideSlidingMenu[size];
            }
        };

        public void hide() {
            toggle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_list);
        // Registers this activity with the application, which keeps its own activity list.
        JalmetiaApplication.getInstance().addActivity(this);
        setBehindContentView(R.layout.frame_menu);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MenuFragment menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        hideSlidingMenu menuHider = new hideSlidingMenu();
        bundle.putParcelable("hide", menuHider);
        menuFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.menu, menuFragment);
        fragmentTransaction.commit();

        SlidingMenu slidingMenu = getSlidingMenu();
        // The behind offset is a quarter of the saved screen width, so 720 gives 180; with no
        // saved width it is 0.
        int width = PrefHelper.getPreference(this).getInt("screenwidth", 0);
        slidingMenu.setBehindOffset(width / 4);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        // Touches on the content never open the menu; only the right title button toggles it.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        title = (TextView) findViewById(R.id.title_bar_text);
        title_bar_left = (Button) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_right = (Button) findViewById(R.id.title_bar_right);
        title_bar_right.setVisibility(View.VISIBLE);
        title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        infolistStyle = (RelativeLayout) findViewById(R.id.one_two_layout);
        one = (RadioButton) findViewById(R.id.one);

        // Checked before any listener is attached, so it triggers no style change; fragments start
        // in styleType 1 from toPager.
        one.setChecked(true);
        two = (RadioButton) findViewById(R.id.two);
        one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for the button that is losing its check as well, so only the newly checked
                // one applies its style.
                if (isChecked) {
                    styleType = 1;
                    for (int i = 0; i < fragments.size(); i++) {
                        InfoFragment fragment = (InfoFragment) fragments.get(i);
                        fragment.setStyleTag(1);
                    }
                }
            }
        });
        two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    styleType = 2;
                    for (int i = 0; i < fragments.size(); i++) {
                        InfoFragment fragment = (InfoFragment) fragments.get(i);
                        fragment.setStyleTag(2);
                    }
                }
            }
        });
        toPager(pager, indicator, styleType);
        setComposer();
    }

    private void toPager(ViewPager pager, TabPageIndicator indicator, int styleTag) {
        // The adapter is attached while the lists are still empty and refreshed after they are
        // filled.
        myPagerAdapter adapter = new myPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        intent = getIntent();
        // The intent must carry a "column" extra; without one, the dataType read below throws.
        column = (Column) intent.getSerializableExtra("column");
        columnname = intent.getStringExtra("name");
        dataType = column.getDataType();
        secondColumns = column.getSecondColumns();
        page = intent.getIntExtra("page_flag", -1);
        CONTENT.add("全部");
        if (columnname == null) {
            columnname = column.getName();
        }
        title.setText(columnname);
        Fragment infoFragment = new InfoFragment();
        Bundle bundle = new Bundle();
        // "columnId" true marks the whole-column page; sub-column pages get false plus the page
        // extra.
        bundle.putBoolean("columnId", true);
        bundle.putSerializable("column", column);
        bundle.putInt("styleTag", styleTag);
        bundle.putString("rcolumn", columnname);
        infoFragment.setArguments(bundle);
        fragments.add(infoFragment);
        // With no second-level columns the indicator is hidden and the pager holds only the "全部"
        // page.
        if (secondColumns != null && secondColumns.size() > 0) {
            for (int i = 0; i < secondColumns.size(); i++) {
                Column sub = secondColumns.get(i);
                CONTENT.add(sub.getName());
                Fragment secondFragment = new InfoFragment();

                Bundle secondBundle = new Bundle();
                Column subColumn = secondColumns.get(i);
                secondBundle.putBoolean("columnId", false);
                secondBundle.putSerializable("column", subColumn);
                secondBundle.putInt("page", page);
                secondBundle.putInt("styleTag", styleTag);
                secondBundle.putString("rcolumn", columnname);
                secondFragment.setArguments(secondBundle);
                fragments.add(secondFragment);
            }
            indicator.setViewPager(pager);
        } else {
            indicator.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        Log.i("tag", "fragments size------>"+fragments.size());
        // Page 0 is "全部", so page_flag k selects sub-column tab k + 1; page_flag 0 opens the first
        // sub-column.
        if (page != -1) {
            pager.setCurrentItem(page + 1);
        }
    }

    public void removeAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int childCount = pager.getAdapter().getCount();
        // Walks down from the adapter count, which matches fragments.size() because both lists are
        // filled together.
        for (int i = childCount; i > 0; i--) {
            ft.remove(fragments.get(i - 1));
        }
        ft.commit();
    }

    class myPagerAdapter extends FragmentPagerAdapter {
        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null || fragments.size() == 0) {
                return null;
            } else {
                return fragments.get(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Within the count the modulo returns position unchanged; it only wraps a larger
            // index.
            return CONTENT.get(position % CONTENT.size());
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }
    }

    private void setComposer() {
        ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
        View.OnClickListener clickit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InfoListActivity.this, TabHomeActivity.class);
                int id = v.getId();
                // Composer ids 100 to 104 map in reverse to toFlag 4 down to 0, so id 103 gives
                // toFlag 1; any other id starts TabHomeActivity without toFlag.
                if(id == 100) {
                    intent.putExtra("toFlag", 4);
                } else if (id == 101) {
                    intent.putExtra("toFlag", 3);
                } else if (id == 102) {
                    intent.putExtra("toFlag", 2);
                } else if (id == 103) {
                    intent.putExtra("toFlag", 1);
                } else if (id == 104) {
                    intent.putExtra("toFlag", 0);
                }
                startActivity(intent);
                finish();
            }
        };
        clayout.setOnComposerClickListener(clickit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dataType is set in toPager during onCreate, which always runs before onResume.
        if (dataType != 2) {
            infolistStyle.setVisibility(View.GONE);
        } else {
            infolistStyle.setVisibility(View.VISIBLE);
        }
    }
}
