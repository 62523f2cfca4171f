/*
 * Gives every screen a shared base for its title bar, dialogs, server requests and WebView text
 * size. onCreate registers each instance with the application singleton before the framework setup
 * runs. The collect button wires a click to makeParams and then, if a user id is stored, to an
 * HttpTask whose reply comes back to TaskHandler on the main thread and is parsed as a Response
 * into a toast. Login state lives in preferences: a user id of null or "0" means logged out, and
 * BuildDialog writes "0" back on logout.
 */
package cn.jalmetia.eight.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class BaseActivity extends Activity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int BACK_FLAG = 0;
    public ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the application holds this activity
        // before any subclass setup runs.
        JalmetiaApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Matches the client type stored in preferences, which defaults to "" when absent; clientType
     * must be non-null because equals is called on it.
     */
    public boolean checkClientType(String clientType) {
        String clientModel = PrefHelper.getPreference(this).getString(Constants.CLIENT_TYPE, "");
        if (clientType.equals(clientModel)) {
            return true;
        }
        return false;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void setCurrentTitle(String titleStr) {
        // Needs a layout containing title_bar_text to have been set already, or findViewById
        // returns null and setText throws.
        TextView title = (TextView) findViewById(R.id.title_bar_text);
        title.setText(titleStr);
    }

    /**
     * Turns the right title-bar button into a search button; FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing SearchActivity in the task, closing the activities above it.
     */
    public void setOnRightBtnClickListener(final Context context) {
        Button exitButton = (Button)findViewById(R.id.title_bar_right);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setBackgroundResource(R.drawable.search_bg_selector);
        exitButton.setText(R.string.tab_menu_search);
        exitButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns the right title-bar button into a collect (save) button whose request body carries the
     * given type, title and id.
     */
    public void setOnRightBtnClickListener(String btnTxt,final String url, final String tDataType,final String tParam,final String idParam) {
        Button exitButton = (Button)findViewById(R.id.title_bar_right);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setBackgroundResource(R.drawable.collect_bg_selector);
        exitButton.setText(btnTxt);
        exitButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = PrefHelper.getUserId(BaseActivity.this);
                String paramStr = makeParams(userId,tDataType,tParam,idParam);
                // A missing or "0" user id counts as logged out, so the user is sent to log in
                // with request code 22 instead of sending the request.
                if(userId == null || "0".equals(userId)) {
                    showToast("您没有登录！");
                    Intent intent = new Intent(BaseActivity.this, UserCenterActivity.class);
                    intent.putExtra(Constants.FROM_TYPE, "DetailInfoActivity");
                    startActivityForResult(intent, 22);
                }else {
                    // TaskHandler is created here inside a click callback, which runs on the main
                    // thread, so its handleMessage and toasts also run there.
                    new HttpTask(url, paramStr, new TaskHandler()).start();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then logs out by blanking the stored profile fields and setting the
     * user id to "0", the value the collect button treats as logged out.
     */
    public void BuildDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.tipword_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefHelper.setUserName(BaseActivity.this, "");
                                PrefHelper.setUserPassword(BaseActivity.this, "");
                                PrefHelper.setUserEmail(BaseActivity.this, "");
                                PrefHelper.setUserPhone(BaseActivity.this, "");
                                PrefHelper.setUserId(BaseActivity.this, "0");
                                PrefHelper.setUserRegTime(BaseActivity.this, "");
                                startActivity(new Intent(BaseActivity.this, TabHomeActivity.class));
                            }
                        })
                .setNegativeButton(R.string.tipword_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    /**
     * Each call replaces the progress reference, so only the most recent dialog remains reachable
     * through the field.
     */
    public void buildProgrssDialog(String title, String message) {
        progress = new ProgressDialog(this);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.show();
    }

    /**
     * Shows a network error dialog with a single button that finishes the given activity and then
     * ends the whole process, so every other screen goes with it.
     */
    public void NetDisable(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.net_error_title);
        builder.setMessage(R.string.net_error_msg);
        builder.setPositiveButton(R.string.tipword_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        builder.create().show();
    }

    public String buildUrl(String url,String param){
        String urlStr = JalmetiaUtils.getInstance(this).buildUrl(url,param);
        return urlStr;
    }

    public String buildXML(String parent, ArrayList<Paramater> paraList) {
        String paramStr = JalmetiaUtils.getInstance(this).buildXML(parent,paraList);
        return paramStr;
    }

    public String isLogin(){
        String userId = PrefHelper.getUserId(this);

        return userId;

    }

    /**
     * Builds a "collect" XML body from five parameters in this order: site id from preferences,
     * userId, infoType, infoTitle, infoId.
     */
    public String makeParams(String userId,String tDataType,String tParam,String idParam){
        ArrayList<Paramater> paraList = new ArrayList<Paramater>();
        Paramater siteId = new Paramater(Constants.SITE_ID,PrefHelper.getSiteId(getApplicationContext()));
        paraList.add(siteId);
        Paramater userIdP = new Paramater("userId", userId);
        paraList.add(userIdP);
        Paramater tDataTypeP = new Paramater("infoType", tDataType);
        paraList.add(tDataTypeP);
        Paramater tParamP = new Paramater("infoTitle", tParam);
        paraList.add(tParamP);
        Paramater idParamP = new Paramater("infoId", idParam);
        paraList.add(idParamP);
        String paramStr = buildXML("collect", paraList);
        return paramStr;
    }

    /**
     * Reads msg.obj as an XML string and maps it onto Response; parse errors are thrown to the
     * caller.
     */
    public Response getResponse(Message msg)throws Exception{
        String resource = (String) msg.obj;
        Serializer serializer = new Persister();
        Response response = serializer.read(Response.class, resource);
        return response;
    }

    public InputStream imageFetch(String source) throws MalformedURLException,IOException {
        URL url = new URL(source);
        return (InputStream) url.getContent();
    }

    /**
     * Returns null when the URL is malformed, the read fails or the stream cannot be decoded.
     * Otherwise the bounds are set to the image's intrinsic size, for example 120x80, so it is
     * drawn at its natural size.
     */
    public Drawable getDrawableFromHtml(String source) {
        Drawable d = null;
        try {
            InputStream is = imageFetch(source);
            d = Drawable.createFromStream(is, "src");
            is.close();
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses the collect reply: code 1 shows a success toast, 2 a failure toast, 3 an
     * already-collected toast, and any other code shows nothing. A parse failure also shows the
     * failure toast.
     */
    public class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resource = (String) msg.obj;
            Serializer serializer = new Persister();
            try {
                Response response = serializer.read(Response.class, resource);
                int code = response.getCode();
                System.out.println(code);
                switch (code) {
                    case 1:
                        showToast("收藏成功！");
                        break;
                    case 2:
                        showToast("收藏失败！");
                        break;
                    case 3:
                        showToast("您已经收藏过了！");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("收藏失败！");
            }
        }

    }

    /**
     * Maps the stored text size to a WebView size: 12 gives SMALLER and 25 gives LARGER. Both 18
     * and any other value stay NORMAL.
     */
    public void setWebSettings(WebView content) {
        WebSettings settings = content.getSettings();
        int txtSize = PrefHelper.getTextSize(this);
        WebSettings.TextSize tSize = WebSettings.TextSize.NORMAL;
        if (txtSize == 12) {
            tSize = WebSettings.TextSize.SMALLER;
        } else if (txtSize == 18) {
            tSize = WebSettings.TextSize.NORMAL;
        } else if (txtSize == 25) {
            tSize = WebSettings.TextSize.LARGER;
        }
        settings.setTextSize(tSize);
    }

    /**
     * Shows the left title-bar button and makes it finish this screen.
     */
    protected void setLeftBack(){
        Button title_bar_left = (Button)findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
