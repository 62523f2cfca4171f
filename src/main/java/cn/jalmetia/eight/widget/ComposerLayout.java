/*
 * Builds a corner menu in code: a toggle button in the bottom-right corner and five text items on
 * a quarter circle around it, hidden until the toggle opens them. Icons and labels come from
 * JalmetiaApplication, and a click on any item closes the menu before passing the item's view to
 * the listener from setOnComposerClickListener, which can tell items apart by id.
 */
package cn.jalmetia.eight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eightgrid_11208.R;

import java.util.List;

/**
 * 右下角的快捷菜单：点击中间按钮展开或收起五个按钮(id 100–104)，
 * 100 更多，101–103 底部的三个菜单，104 首页；每个按钮上写着它的名字
 */
public class ComposerLayout extends FrameLayout {

	private static final int ITEM_COUNT = 5;
	private Button switchBtn;
	private TextView[] items = new TextView[ITEM_COUNT];
	private boolean isOpen = false;
	private View.OnClickListener composerListener;

	public ComposerLayout(Context context) {
		this(context, null);
	}

	public ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		int itemSize = (int) (48 * density);
		int btnSize = (int) (48 * density);
		int radius = (int) (120 * density);
		// 101 对应第三个菜单，103 对应第一个菜单
		int[] composers = JalmetiaApplication.getInstance().getComposers();
		// Needs at least three composers and three menus from the application, or the indexing
		// here throws; the more and home items use fixed resources.
		int[] icons = { R.drawable.composer_more_selecter, composers[2], composers[1],
				composers[0], R.drawable.composer_home_selecter };
		List<TabMenu> menus = JalmetiaApplication.getInstance().getMenuList();
		String[] names = { context.getString(R.string.main_more), menus.get(2).getName().trim(),
				menus.get(1).getName().trim(), menus.get(0).getName().trim(), context.getString(R.string.main_home) };

		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first hides the items even if the listener then starts another screen.
				close();
				if (composerListener != null) {
					composerListener.onClick(v);
				}
			}
		};
		// 五个按钮排成以中间按钮为圆心的四分之一圆弧
		for (int i = 0; i < ITEM_COUNT; i++) {
			// Angle runs 0, π/8, π/4, 3π/8, π/2 for i = 0 to 4, so item 0 sits level to the left
			// of the toggle and item 4 straight above it.
			double angle = Math.PI / 2 * i / (ITEM_COUNT - 1);
			LayoutParams lp = new LayoutParams(itemSize, itemSize, Gravity.RIGHT | Gravity.BOTTOM);
			// With density 2 the radius is 240 px, so at i = 2 both margins are (int)(240 ×
			// 0.7071) = 169; the centring term is 0 while item and toggle share one size.
			lp.rightMargin = (btnSize - itemSize) / 2 + (int) (radius * Math.cos(angle));
			lp.bottomMargin = (btnSize - itemSize) / 2 + (int) (radius * Math.sin(angle));
			TextView item = new TextView(context);
			item.setId(100 + i);
			item.setBackgroundResource(icons[i]);
			item.setText(names[i]);
			item.setTextSize(11);
			item.setGravity(Gravity.CENTER);
			item.setClickable(true);
			item.setVisibility(View.INVISIBLE);
			item.setOnClickListener(itemClick);
			addView(item, lp);
			items[i] = item;
		}

		switchBtn = new Button(context);
		switchBtn.setText("+");
		switchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) {
					close();
				} else {
					open();
				}
			}
		});
		// Added last, so the FrameLayout draws the toggle above any item that overlaps it.
		addView(switchBtn, new LayoutParams(btnSize, btnSize, Gravity.RIGHT | Gravity.BOTTOM));
	}

	private void open() {
		isOpen = true;
		switchBtn.setText("×");
		for (TextView item : items) {
			item.setVisibility(View.VISIBLE);
		}
	}

	private void close() {
		isOpen = false;
		switchBtn.setText("+");
		for (TextView item : items) {
			item.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnComposerClickListener(View.OnClickListener listener) {
		this.composerListener = listener;
	}
}
