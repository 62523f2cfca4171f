package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush Android SDK's InstrumentedActivity, which no registry
 * serves. In the SDK it only reports the activity's use to the push service;
 * without a push server it is a plain Activity.
 */
public class InstrumentedActivity extends Activity {
}
