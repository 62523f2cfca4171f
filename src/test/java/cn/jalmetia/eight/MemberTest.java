/*
 * Robolectric tests that drive the member, collection, leave-message and feedback screens through
 * their views, while every request goes over HTTP to a service double reached under API. Helpers
 * fill text fields and click, then wait for the activity's progress dialog to close or for a
 * toast, and read the latest toast text. Tests share state in two ways: PrefHelper preferences,
 * where saveMember mimics a login, and data posted straight to the service with collect or post.
 * That data must be in place before the screen that reads it is opened. Hand-offs between screens
 * are checked by taking the next started intent and feeding its result back with receiveResult.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.CollectInfo;
import cn.jalmetia.eight.ui.DetailJoinUsActivity;
import cn.jalmetia.eight.ui.EditUserInfoActivity;
import cn.jalmetia.eight.ui.FindPawActivity;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.RegisterActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabFeedbackActivity;
import cn.jalmetia.eight.ui.TabHistoryMessageActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 会员、收藏、留言与反馈：每个界面经 HTTP 访问服务替身
 */
public class MemberTest extends AppTestCase {
	/**
	 * Base URL that request paths are appended to. The post paths already end with the query mark,
	 * as in "collects/addcollect.xml?".
	 */
	private static final String API = "http://api.service.example/service/";

	/**
	 * setup creates, starts and resumes the activity, so its views exist before any findViewById.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/**
	 * Sets the text directly, without key events. The id must name a TextView or a subclass such
	 * as EditText, or the cast throws.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点击，返回最新的 toast（表单检查是同步的） */
	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** 等服务的回答处理完（进度框关闭），返回最新的 toast */
	private static String answer(BaseActivity a) {
		waitUntil(() -> !a.progress.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Click followed by answer: for buttons whose toast comes from the service reply.
	 */
	private static String submit(BaseActivity a, int id) {
		a.findViewById(id).performClick();
		return answer(a);
	}

	/** 点击，等它引起的 toast（无进度框的请求） */
	private static String toastOf(View v) {
		ShadowToast.reset();
		v.performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Posts a collection entry for user 1 straight to the service, before any screen loads it. The
	 * values are concatenated into the XML unescaped, so titles must not contain markup
	 * characters.
	 */
	private static void collect(String infoType, String infoId, String title) {
		post("collects/addcollect.xml?", "<collect><siteId>11208</siteId><userId>1</userId><infoType>" + infoType
				+ "</infoType><infoTitle>" + title + "</infoTitle><infoId>" + infoId + "</infoId></collect>");
	}

	/**
	 * Returns the raw response body; callers check it with contains, for example for
	 * "<code>1</code>".
	 */
	private static String post(String path, String xml) {
		return HttpUtils.getInstance().executeHttpPost(API + path, xml);
	}

	/** 保存预置会员的登录信息，如登录所做 */
	private static void saveMember(Context a) {
		PrefHelper.setUserName(a, "jalmetia");
		PrefHelper.setUserPassword(a, "123456");
		PrefHelper.setUserEmail(a, "member@jalmetia.example");
		PrefHelper.setUserPhone(a, "13800138000");
		PrefHelper.setUserId(a, "1");
		PrefHelper.setUserRegTime(a, "2013-03-01");
	}

	/**
	 * Takes BaseActivity because LoginActivity and the logged-out UserCenterActivity both have
	 * these login fields and button. Uses submit, so the caller must expect a service reply.
	 */
	private static String login(BaseActivity a, String name, String pwd) {
		type(a, R.id.user_name_text, name);
		type(a, R.id.user_paw_text, pwd);
		return submit(a, R.id.user_login_btn);
	}

	/**
	 * Uses click, not submit, so it returns only local check results. Callers that expect a
	 * service reply call answer afterwards.
	 */
	private static String register(RegisterActivity r, String name, String pwd, String cpwd, String email) {
		type(r, R.id.user_reg_name_text, name);
		type(r, R.id.user_reg_paw_text, pwd);
		type(r, R.id.user_cpaw_text, cpwd);
		type(r, R.id.user_reg_email_text, email);
		return click(r, R.id.user_reg_reg_btn);
	}

	@Test
	public void registerFromUserCenterReturnsThereLoggedIn() {
		UserCenterActivity center = open(UserCenterActivity.class);
		center.findViewById(R.id.user_reg_btn).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		RegisterActivity reg = open(RegisterActivity.class, intent);
		type(reg, R.id.user_reg_phone_text, "13900001111");
		register(reg, "xiaoli", "abcdef", "abcdef", "li@jalmetia.example");
		assertEquals("注册成功", answer(reg));
		assertTrue(reg.isFinishing());
		assertEquals(5, shadowOf(reg).getResultCode());
		assertEquals("100", PrefHelper.getUserId(reg));
		assertEquals("li@jalmetia.example", PrefHelper.getUserEmail(reg));
		shadowOf(center).receiveResult(intent, 5, null);
		assertEquals("xiaoli", text(center, R.id.user_name));
		assertEquals("13900001111", text(center, R.id.user_phone_text));
	}

	@Test
	public void registerChecksInOrderThenTakenNameOrEmail() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.user_reg_btn).performClick();
		RegisterActivity reg = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
		// 后面的字段也错，只报第一个
		assertEquals("用户名不能为空", register(reg, "", "", "x", "bad"));
		assertEquals("密码不能为空", register(reg, "xiaoli", "", "x", "bad"));
		assertEquals("密码长度不能少于6位", register(reg, "xiaoli", "12345", "x", "bad"));
		assertEquals("两次输入的密码不一致", register(reg, "xiaoli", "123456", "654321", "bad"));
		assertEquals("请输入邮箱", register(reg, "xiaoli", "123456", "123456", ""));
		assertEquals("邮箱格式不正确", register(reg, "xiaoli", "123456", "123456", "li@"));
		// The two service refusals follow, for a name and then an email that the preset member
		// already holds. The activity stays open and the stored user id stays "0", the
		// not-logged-in value.
		assertEquals(null, reg.progress);
		register(reg, "jalmetia", "123456", "123456", "li@jalmetia.example");
		assertEquals("该用户名已被注册", answer(reg));
		register(reg, "xiaoli", "123456", "123456", "member@jalmetia.example");
		assertEquals("该邮箱已被注册", answer(reg));
		assertFalse(reg.isFinishing());
		assertEquals("0", PrefHelper.getUserId(reg));
	}

	@Test
	public void loginSavesMemberAndShowsUserCenter() {
		LoginActivity login = open(LoginActivity.class);
		login(login, "jalmetia", "123456");
		Intent intent = waitForStarted(login);
		assertEquals("1", PrefHelper.getUserId(login));
		assertEquals("13800138000", PrefHelper.getUserPhone(login));
		assertEquals("2013-03-01", PrefHelper.getUserRegTime(login));
		// 密码不以明文保存
		assertFalse(PrefHelper.getPreference(login).getAll().containsValue("123456"));
		UserCenterActivity shown = open(UserCenterActivity.class, intent);
		assertEquals("jalmetia", text(shown, R.id.user_name));
		assertEquals("member@jalmetia.example", text(shown, R.id.user_email));

		// 会员中心未登录时是登录界面，登录后就地显示会员中心
		PrefHelper.getPreference(login).edit().clear().commit();
		UserCenterActivity center = open(UserCenterActivity.class);
		login(center, "jalmetia", "123456");
		assertEquals("1", PrefHelper.getUserId(center));
		assertEquals("jalmetia", text(center, R.id.user_name));
		assertEquals("member@jalmetia.example", text(center, R.id.user_email));
		assertEquals("13800138000", text(center, R.id.user_phone_text));
		assertEquals("2013-03-01", text(center, R.id.user_regtime_text));
	}

	@Test
	public void loginRefusesEmptyFieldsUnknownNameAndWrongPassword() {
		for (BaseActivity a : new BaseActivity[] { open(LoginActivity.class), open(UserCenterActivity.class) }) {
			type(a, R.id.user_paw_text, "123456");
			assertEquals("用户名不能为空", click(a, R.id.user_login_btn));
			type(a, R.id.user_name_text, "jalmetia");
			type(a, R.id.user_paw_text, "");
			assertEquals("密码不能为空", click(a, R.id.user_login_btn));
			assertEquals("用户名不存在", login(a, "nobody", "123456"));
			assertEquals("密码错误", login(a, "jalmetia", "654321"));
			assertEquals("0", PrefHelper.getUserId(a));
			assertNotNull(a.findViewById(R.id.user_login_btn));
		}
	}

	@Test
	public void findPasswordForKnownEmail() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.user_findpaw_btn).performClick();
		FindPawActivity find = open(FindPawActivity.class, shadowOf(login).getNextStartedActivity());
		type(find, R.id.user_send_email_text, "member@jalmetia.example");
		assertEquals("密码已发送到您的邮箱，请注意查收", submit(find, R.id.user_send_btn));
		assertTrue(find.isFinishing());
	}

	@Test
	public void findPasswordRefusesEmptyBadAndUnknownEmail() {
		FindPawActivity find = open(FindPawActivity.class);
		assertEquals("请输入邮箱", click(find, R.id.user_send_btn));
		type(find, R.id.user_send_email_text, "member.example");
		assertEquals("邮箱格式不正确", click(find, R.id.user_send_btn));
		type(find, R.id.user_send_email_text, "nobody@jalmetia.example");
		assertEquals("该邮箱未注册", submit(find, R.id.user_send_btn));
		assertFalse(find.isFinishing());
	}

	@Test
	public void findPasswordAndEditInfoTellOfNetworkFailure() {
		saveMember(RuntimeEnvironment.getApplication());
		FindPawActivity find = open(FindPawActivity.class);
		EditUserInfoActivity info = open(EditUserInfoActivity.class, new Intent().putExtra("user_edit_type", 4));
		service.stop();
		assertEquals("网络状态不佳，请重试", submit(find, R.id.user_send_btn));
		ShadowToast.reset();
		assertEquals("网络状态不佳，请重试", submit(info, R.id.user_info_submit_btn));
	}

	@Test
	public void userCenterEditsInfoChangesPasswordAndLogsOut() {
		saveMember(RuntimeEnvironment.getApplication());
		UserCenterActivity center = open(UserCenterActivity.class);
		assertEquals("jalmetia", text(center, R.id.user_name));
		assertEquals("2013-03-01", text(center, R.id.user_regtime_text));

		center.findViewById(R.id.user_info_edit_btn).performClick();
		Intent edit = shadowOf(center).getNextStartedActivity();
		EditUserInfoActivity info = open(EditUserInfoActivity.class, edit);
		assertEquals("member@jalmetia.example", text(info, R.id.user_edit_email_text));
		type(info, R.id.user_edit_email_text, "new@jalmetia.example");
		type(info, R.id.user_edit_phone_text, "13911112222");
		assertEquals("资料修改成功", submit(info, R.id.user_info_submit_btn));
		assertTrue(info.isFinishing());
		shadowOf(center).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("new@jalmetia.example", text(center, R.id.user_email));
		assertEquals("13911112222", text(center, R.id.user_phone_text));

		center.findViewById(R.id.user_paw_edit_btn).performClick();
		EditUserInfoActivity paw = open(EditUserInfoActivity.class, shadowOf(center).getNextStartedActivity());
		type(paw, R.id.user_old_paw_text, "123456");
		type(paw, R.id.user_new_paw_text, "654321");
		type(paw, R.id.user_c_paw_text, "654321");
		assertEquals("密码修改成功", submit(paw, R.id.user_paw_submit_btn));
		assertTrue(paw.isFinishing());
		// A direct login to the service with the new password returns code 1, proving the change
		// reached the server.
		assertTrue(post("member/login.xml?", "<member><name>jalmetia</name><pwd>654321</pwd></member>")
				.contains("<code>1</code>"));
		// 新密码已保存：再改一次时它就是原密码
		paw = open(EditUserInfoActivity.class, new Intent().putExtra("user_edit_type", 1));
		type(paw, R.id.user_old_paw_text, "654321");
		type(paw, R.id.user_new_paw_text, "abcdef");
		type(paw, R.id.user_c_paw_text, "abcdef");
		assertEquals("密码修改成功", submit(paw, R.id.user_paw_submit_btn));

		// Logout needs the confirm dialog's positive button and an idle main looper to run the
		// queued work. Afterwards the id is "0", the name is empty and the login form is back.
		center.findViewById(R.id.title_bar_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", PrefHelper.getUserId(center));
		assertEquals("", PrefHelper.getUserName(center));
		assertNotNull(center.findViewById(R.id.user_login_btn));
	}

	@Test
	public void collectionsListedOpenedAndRemoved() {
		saveMember(RuntimeEnvironment.getApplication());
		collect("2", "21", "新品一号");
		collect("3", "31", "招聘工程师");
		TabCollectionActivity collection = open(TabCollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.collect_listview);
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("招聘工程师", ((TextView) list.getChildAt(1).findViewById(R.id.collection_title)).getText());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(collection).getNextStartedActivity();
		assertEquals(DetailJoinUsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("31", detail.getStringExtra("id"));

		// 长按询问，确定后从服务和列表中删除
		list.getChildAt(0).performLongClick();
		assertEquals("已删除该收藏", toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("招聘工程师", ((CollectInfo) list.getAdapter().getItem(0)).getInfoTitle());
		String left = HttpUtils.getInstance().executeHttpGet(API + "collects/mycollects.xml?uid=1");
		assertFalse(left.contains("新品一号"));
		assertTrue(left.contains("招聘工程师"));
	}

	@Test
	public void editInfoAndPasswordChecksAndServiceRefusals() {
		saveMember(RuntimeEnvironment.getApplication());
		post("member/regist.xml?", "<member><name>xiaoli</name><pwd>123456</pwd><email>li@jalmetia.example</email></member>");
		EditUserInfoActivity info = open(EditUserInfoActivity.class,
				new Intent().putExtra("user_edit_type", 4));
		type(info, R.id.user_edit_email_text, "");
		assertEquals("请输入邮箱", click(info, R.id.user_info_submit_btn));
		type(info, R.id.user_edit_email_text, "li.example");
		assertEquals("邮箱格式不正确", click(info, R.id.user_info_submit_btn));
		type(info, R.id.user_edit_email_text, "li@jalmetia.example");
		assertEquals("该邮箱已被注册", submit(info, R.id.user_info_submit_btn));
		assertFalse(info.isFinishing());
		assertEquals("member@jalmetia.example", PrefHelper.getUserEmail(info));

		// The password checks run in order: old password empty, old password wrong compared with
		// the saved one, new password empty, new password shorter than 6, confirmation mismatch.
		// All are local, and progress stays null.
		EditUserInfoActivity paw = open(EditUserInfoActivity.class, new Intent().putExtra("user_edit_type", 1));
		type(paw, R.id.user_new_paw_text, "1");
		assertEquals("请输入原密码", click(paw, R.id.user_paw_submit_btn));
		type(paw, R.id.user_old_paw_text, "654321");
		assertEquals("原密码不正确", click(paw, R.id.user_paw_submit_btn));
		type(paw, R.id.user_old_paw_text, "123456");
		type(paw, R.id.user_new_paw_text, "");
		assertEquals("请输入新密码", click(paw, R.id.user_paw_submit_btn));
		type(paw, R.id.user_new_paw_text, "12345");
		assertEquals("密码长度不能少于6位", click(paw, R.id.user_paw_submit_btn));
		type(paw, R.id.user_new_paw_text, "654321");
		type(paw, R.id.user_c_paw_text, "654320");
		assertEquals("两次输入的密码不一致", click(paw, R.id.user_paw_submit_btn));
		assertEquals(null, paw.progress);
		// 服务端没有这个会员：result false
		PrefHelper.setUserId(paw, "99");
		type(paw, R.id.user_c_paw_text, "654321");
		assertEquals("密码修改失败", submit(paw, R.id.user_paw_submit_btn));
		assertFalse(paw.isFinishing());
	}

	@Test
	public void collectionsKeptOnNoFailedRemovalAndEmptyViewGoesHome() {
		saveMember(RuntimeEnvironment.getApplication());
		collect("2", "21", "新品一号");
		TabCollectionActivity collection = open(TabCollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.collect_listview);
		waitUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		// 服务上已删掉（代码 2）：提示失败，列表不变
		String id = ((CollectInfo) list.getAdapter().getItem(0)).getId();
		HttpUtils.getInstance().executeHttpGet(API + "collects/delcollect.xml?id=" + id);
		list.getChildAt(0).performLongClick();
		assertEquals("删除收藏失败", toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes)));
		assertEquals(1, list.getAdapter().getCount());

		// A fresh screen loads an empty list and swaps the list for the no-collect view. Its
		// button starts the home screen with toFlag 0 and finishes this screen.
		TabCollectionActivity empty = open(TabCollectionActivity.class);
		waitUntil(() -> !empty.progress.isShowing());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_collect).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.collect_listview).getVisibility());
		empty.findViewById(R.id.go_shopping).performClick();
		Intent home = shadowOf(empty).getNextStartedActivity();
		assertEquals(TabHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("toFlag", -1));
		assertTrue(empty.isFinishing());
	}

	@Test
	public void leaveMessageStoredThenClearedOpensHistoryOrReturns() {
		// 未登录：留言后清空输入
		TabLeaveMessageActivity guest = open(TabLeaveMessageActivity.class);
		type(guest, R.id.editText1, "游客留言 Q&A");
		type(guest, R.id.editText2, "13900001111");
		assertEquals("留言成功", submit(guest, R.id.submitBtn));
		assertEquals("", text(guest, R.id.editText1));
		assertEquals("", text(guest, R.id.editText2));
		// 文字里的 & 也原样存下
		assertTrue(HttpUtils.getInstance().executeHttpGet(API + "msg/mymsgs.xml?uid=0").contains("游客留言 Q&amp;A"));

		// 已登录：留言后打开历史留言
		saveMember(guest);
		// When logged in, a successful message starts the history screen instead of only clearing
		// the fields.
		TabLeaveMessageActivity tab = open(TabLeaveMessageActivity.class);
		type(tab, R.id.editText1, "会员留言");
		assertEquals("留言成功", submit(tab, R.id.submitBtn));
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(TabHistoryMessageActivity.class.getName(), intent.getComponent().getClassName());

		// 从历史留言界面来：留言后回到那里，列表重新载入
		TabHistoryMessageActivity history = open(TabHistoryMessageActivity.class, intent);
		waitUntil(() -> !history.progress.isShowing());
		assertEquals("留言", ((TextView) history.findViewById(R.id.title_bar_right)).getText().toString());
		history.findViewById(R.id.title_bar_right).performClick();
		Intent leave = shadowOf(history).getNextStartedActivity();
		TabLeaveMessageActivity from = open(TabLeaveMessageActivity.class, leave);
		type(from, R.id.editText1, "再留一条");
		assertEquals("留言成功", submit(from, R.id.submitBtn));
		assertTrue(from.isFinishing());
		assertEquals("再留一条", shadowOf(from).getResultIntent().getStringExtra("message"));
		shadowOf(history).receiveResult(leave, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ListView list = (ListView) history.findViewById(R.id.itemlist);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
	}

	@Test
	public void historyShowsMessagesWithRepliesOrLeadsToLeaveOne() {
		saveMember(RuntimeEnvironment.getApplication());
		TabHistoryMessageActivity history = open(TabHistoryMessageActivity.class);
		ListView list = (ListView) history.findViewById(R.id.itemlist);
		waitUntil(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("请问贵公司的产品支持批量订购吗？", ((TextView) row.findViewById(R.id.history_message_content)).getText());
		assertEquals("2013-04-02", ((TextView) row.findViewById(R.id.history_message_date)).getText());
		assertEquals("支持批量订购，请拨打 0571-88886666 联系销售。",
				((TextView) row.findViewById(R.id.history_message_reply)).getText());

		// 没有留言的会员：空界面，按钮去留言
		PrefHelper.setUserId(history, "2");
		TabHistoryMessageActivity none = open(TabHistoryMessageActivity.class);
		waitUntil(() -> none.findViewById(R.id.toLeaveMessageBtn) != null);
		none.findViewById(R.id.toLeaveMessageBtn).performClick();
		Intent leave = shadowOf(none).getNextStartedActivity();
		assertEquals(TabLeaveMessageActivity.class.getName(), leave.getComponent().getClassName());
		assertEquals(0, leave.getIntExtra("from_type", 100));
		// 留言后回来，空界面换成列表
		TabLeaveMessageActivity from = open(TabLeaveMessageActivity.class, leave);
		type(from, R.id.editText1, "第一条留言");
		assertEquals("留言成功", submit(from, R.id.submitBtn));
		shadowOf(none).receiveResult(leave, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		waitUntil(() -> none.findViewById(R.id.itemlist) != null && ((ListView) none.findViewById(R.id.itemlist)).getChildCount() == 1);
	}

	@Test
	public void feedbackStoredAndFieldsCleared() {
		TabFeedbackActivity feedback = open(TabFeedbackActivity.class);
		type(feedback, R.id.editText1, "希望增加夜间模式");
		type(feedback, R.id.editText2, "qq 10000");
		assertEquals("提交成功，感谢您的反馈", submit(feedback, R.id.submitBtn));
		assertEquals("", text(feedback, R.id.editText1));
		assertEquals("", text(feedback, R.id.editText2));
	}

	@Test
	public void emptyMessageAndFeedbackAreRefused() {
		TabLeaveMessageActivity leave = open(TabLeaveMessageActivity.class);
		type(leave, R.id.editText1, "  ");
		assertEquals("留言内容不能为空，请重试", click(leave, R.id.submitBtn));
		assertEquals(null, leave.progress);
		TabFeedbackActivity feedback = open(TabFeedbackActivity.class);
		type(feedback, R.id.editText2, "qq 10000");
		assertEquals("反馈内容不能为空，请重试", click(feedback, R.id.submitBtn));
		assertEquals(null, feedback.progress);
	}
}
