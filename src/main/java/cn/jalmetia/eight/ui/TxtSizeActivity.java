/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package cn.jalmetia.eight.ui;

import cn.jalmetia.eight.ui.main.BaseActivity;

public class TxtSizeActivity extends BaseActivity {
}
