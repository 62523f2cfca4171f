/*
 * A process-wide helper for an Android client that builds request strings and URLs, loads images
 * and the XML config, and writes downloaded client data to external storage. One instance is kept
 * in a static field, and the Context it holds is the one passed on the first getInstance call. If
 * that first call has no Context, every method that uses the Context is left without one. Most
 * storage paths come from getRootPath, which depends on the site id already saved through
 * PrefHelper. buildClientResource hands image URLs to HttpUtils and then writes config.xml, which
 * getConfig later parses with Simple XML, falling back to the raw resource named config when that
 * file is absent or the card is unmounted.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.Menu;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class JalmetiaUtils {
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static JalmetiaUtils utils = null;
	/**
	 * Used for resources, assets, toasts, connectivity and the site id lookup; null when the
	 * instance was first made by the no-argument getInstance.
	 */
	private Context context = null;

	private JalmetiaUtils(Context _context) {
		this.context = _context;
	}

	public static JalmetiaUtils getInstance() {
		if (utils == null) {
			utils = new JalmetiaUtils(null);
		}
		return utils;
	}

	/**
	 * Once an instance exists the argument is ignored, so a later call cannot supply a Context.
	 */
	public static JalmetiaUtils getInstance(Context _context) {
		if (utils == null) {
			utils = new JalmetiaUtils(_context);
		}
		return utils;
	}

	/**
	 * Joins key=value pairs with "&" for both methods by different routes: GET appends "&" after
	 * every pair and strips the last one, while other methods put "&" before every pair but the
	 * first. Pairs (a,1),(b,2) give "a=1&b=2" either way, and an empty list gives an empty string.
	 * Keys and values are written without URL encoding.
	 */
	public String buildParamaters(final List<Paramater> paraList,
			final String method) {
		StringBuffer paraBuf = new StringBuffer();
		for (Paramater paramater : paraList) {
			// post 的参数之间也要用 & 分隔
			if (paraBuf.length() > 0 && !Constants.URL.METHOD_GET.equals(method)) {
				paraBuf.append("&");
			}
			paraBuf = paraBuf.append(paramater.getKey()).append("=")
					.append(paramater.getValue());
			// For GET the trailing "&" added here is removed after the loop.
			if (Constants.URL.METHOD_GET.equals(method)) {
				paraBuf.append("&");
			}

		}

		String paraStr = "";
		if (Constants.URL.METHOD_GET.equals(method)) {
			// drop the trailing "&", if any
			int lastAmp = paraBuf.lastIndexOf("&");
			// With a non-empty list the last "&" is always the appended one, so a value containing
			// "&" stays whole; an empty list gives lastAmp -1 and the whole (empty) buffer.
			paraStr = (lastAmp >= 0 ? paraBuf.substring(0, lastAmp)
					: paraBuf.toString()).trim();
		} else {
			paraStr = paraBuf.toString().trim();
		}

		return paraStr;
	}

	public boolean checkEmail(String mail) {
		boolean isCorrect = false;
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(mail);
		isCorrect = m.find();
		return isCorrect;
	}

	public String formatEmptyString(String format) {
		return null;
	}

	/**
	 * The caller's url is followed with no separator by the SITE_ID key, "=" and the stored site
	 * id; param, when not null, is joined after that with "&". The full URL is also printed to
	 * standard error.
	 */
	public String buildUrl(String url, String param) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://api.service.example/service/").append(url)
				.append(Constants.SITE_ID).append("=")
				.append(PrefHelper.getSiteId(context));
		if (param != null) {
			buffer.append("&").append(param);
		}

		System.err.println("访问路径====" + buffer.toString());
		return buffer.toString();
	}

	/**
	 * Wraps each pair in an element named by its key inside one parent element: parent req with
	 * pair a=1 gives a req element holding an a element with text 1. Values are HTML-escaped after
	 * String.valueOf, so a null value becomes the text null, while keys and the parent name are
	 * written unescaped.
	 */
	public String buildXML(String parent, ArrayList<Paramater> paraList) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<" + parent + ">");
		for (Paramater paramater : paraList) {
			buffer.append("<" + paramater.getKey() + ">").append(
					TextUtils.htmlEncode(String.valueOf(paramater.getValue()))
							+ "</" + paramater.getKey() + ">");
		}
		buffer.append("</" + parent + ">");
		return buffer.toString().trim();
	}

	/**
	 * Looks in the images folder under getRootPath for the trimmed name plus the .pngg suffix.
	 * Returns null when the card is unmounted, the file is missing or decoding fails, and any
	 * exception is only printed.
	 */
	public Bitmap loadImageFromSDCard(String imgName) {
		Bitmap bitmap = null;
		try {
			if (isSDCardAvaliable()) {
				String imgPath = getRootPath() + "/images/" + imgName.trim()
						+ ".pngg";
				File imgFile = new File(imgPath);
				if (imgFile.exists()) {
					bitmap = BitmapFactory.decodeFile(imgPath);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	
	public Config getConfig() throws Exception{
		InputStream is ;
		try {
			System.out.println("config路径是============"+getRootPath()+"/config.xml");
			if (isSDCardAvaliable()) {
				String imgDir = getRootPath();
				File imgFile = new File(imgDir + "/config.xml");
				// Prefers a config.xml written by buildConfigFile; without it the packaged raw
				// resource named config is parsed instead.
				if (!imgFile.exists()) {
					int configId = context.getResources().getIdentifier(
							"config", "raw", context.getPackageName());
					is = context.getResources().openRawResource(configId);
				} else {
					is = new FileInputStream(imgFile);
				}
			} else {
				int configId = context.getResources().getIdentifier("config",
						"raw", context.getPackageName());
				is = context.getResources().openRawResource(configId);
			}
			Serializer serializer = new Persister();
			Config config = serializer.read(Config.class,is);
			is.close();
			
			return config;

		} catch (Exception e) {
			// Any failure, from resource lookup to XML parsing, reaches the caller as one checked
			// Exception that carries the cause.
			throw new Exception("读取配置文件错误",e);
		}

	}

	/**
	 * Tries external storage first and falls back to assets/icons with the same .pngg suffix.
	 * Unlike loadImageFromSDCard, a failure here is rethrown.
	 */
	public Bitmap loadImageResource(String imgName) throws Exception {
		Bitmap image = loadImageFromSDCard(imgName);
		if (image == null) {
		AssetManager am;
		InputStream is;
		try {
			am = context.getAssets();
			is = am.open("icons/" + imgName.trim() + ".pngg");
			image = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("读取icon图标错误",e);
		}

		}
		return image;
	}

	/**
	 * Scales each axis independently, so the aspect ratio is not kept: 200x100 to 100x100 gives
	 * factors 0.5 and 1.0, with filtering on.
	 */
	public Bitmap zoomBitmap(final Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	public Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
	{
		// Renders at the drawable's intrinsic size. Opaque drawables get RGB_565 at two bytes per
		// pixel; any other opacity gets ARGB_8888 to keep alpha.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		// 建立对应 bitmap
		Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas); // 把 drawable 内容画到画布中
		return bitmap;
	}

	public boolean checkIsNetAvailable() {

		// Returns true only when an active network exists and reports itself available; needs the
		// instance's Context to be non-null.
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				flag = info.isAvailable();
			}
		}
		return flag;
	}

	/**
	 * Writes resource as bytes in the platform default charset to config.xml under getRootPath,
	 * creating the folder first. FileOutputStream truncates an existing file, so each call
	 * replaces the whole config. Returns false when the card is unmounted (after a toast) or when
	 * any write step throws.
	 */
	public boolean buildConfigFile(final String resource) {
		boolean flag = false;

		byte[] words;

		OutputStream output = null;

		try {
			
			if (!isSDCardAvaliable()) {
				 Toast.makeText(context, "sdcard不存在！", Toast.LENGTH_LONG).show();
				flag = false;
				return flag;
			}

			words = resource.getBytes();

			makeDirs(getRootPath());

			File file = new File(getRootPath() + "/config.xml");
			file.createNewFile();
			output = new FileOutputStream(file);
			output.write(words, 0, words.length);
			output.flush();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			return flag;
		}finally{
			
			// Runs on both the success and the failure path; a close error is only printed.
			if (output != null) {
				try {
					output.close();
					output = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return flag;

	}

	public void makeDirs(String dirPath) {
		File file = new File(dirPath);
		// mkdirs also creates missing parent folders; its result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Image downloads are started before config.xml is written, and the XML built here is what
	 * getConfig later parses as a Config.
	 */
	public void buildClientResource(Response response) {
		// 下载icon
		getImageResource(response);

		StringBuffer buffer = new StringBuffer();
		String start = "<config>";
		String end = "</config>";
		buffer = buffer.append(start);

		ClientInfo info = response.getClientInfo();
		List<Menu> menuList = response.getMenus();
		List<Column> columnList = response.getFirstColumns();
		if (response != null) {
			if (info != null) {
				buffer = buffer
						.append("<clientInfo>")

						.append("<id>").append(info.getId().trim())
						.append("</id>")

						.append("<siteId>").append(info.getSiteId().trim())
						.append("</siteId>")

						.append("<templateId>")
						.append(info.getTemplateId().trim())
						.append("</templateId>")

						.append("<name>").append(TextUtils.htmlEncode(info.getKeyword().trim()))
						.append("</name>")

						.append("<aboutUs>").append(TextUtils.htmlEncode(info.getAboutUs().trim()))
						.append("</aboutUs>")

						.append("<phone>").append(TextUtils.htmlEncode(info.getPhone().trim()))
						.append("</phone>")

						.append("<copyright>")
						.append(TextUtils.htmlEncode(info.getCopyright().trim()))
						.append("</copyright>")

						.append("<clientVersionNo>")
						.append(info.getClientVersionNo().trim())
						.append("</clientVersionNo>")

						.append("<contentVersionNo>")
						.append(info.getContentVersionNo().trim())
						.append("</contentVersionNo>").append("</clientInfo>");
			}

			// Columns are written only when at least one menu exists.
			if (menuList != null && !menuList.isEmpty()) {
				for (Menu menu : menuList) {
					buffer = buffer.append("<menu><name>")
							.append(TextUtils.htmlEncode(menu.getName().trim())).append("</name></menu>");

				}

				// Each first-level column element stays open while its second-level columns are
				// written as nested column elements, and is closed after them.
				for (Column column : columnList) {
					buffer = buffer.append("<column><id>")
							.append(column.getId().trim()).append("</id>")

							.append("<columnid>")
							.append(column.getColumnId().trim())
							.append("</columnid>")

							.append("<siteId>")
							.append(column.getSiteId().trim())
							.append("</siteId>")

							.append("<name>").append(TextUtils.htmlEncode(column.getName().trim()))
							.append("</name>")

							.append("<picUrl>")
							.append(column.getColumnId().trim())
							.append("</picUrl>")

							.append("<dataType>").append(column.getDataType())
							.append("</dataType>");
					if (column.getSecondColumns() != null
							&& !column.getSecondColumns().isEmpty()) {
						for (Column sCol : column.getSecondColumns()) {
							buffer = buffer
									.append("<column><id>")
									.append(sCol.getId().trim())
									.append("</id>")

									.append("<name>")
									.append(TextUtils.htmlEncode(sCol.getName().trim()))
									.append("</name>")

									.append("<dataType>")
									.append(sCol.getDataType())
									.append("</dataType>").append("</column>");
						}
					}

					buffer = buffer.append("</column>");
				}

			}

		}

		buffer = buffer.append(end);

		buildConfigFile(buffer.toString().trim());

	}

	/**
	 * Builds image URLs on the image host from paths in the response and passes each one to
	 * HttpUtils with the images folder and a file name.
	 */
	public void getImageResource(final Response response) {
		List<Column> columnList = response.getFirstColumns();
		ClientInfo info = response.getClientInfo();

		String imgDir = getRootPath() + "/images";
		// get logo
		String logoPath = info.getLogoUrl().substring(8);
		// get loading page
		String loadingPage = info.getStartPicUrlM().substring(8);
		// get background page
		String backgroundPage = info.getBgSkinPicUrlM().substring(8);

		String listPage = info.getListSkinPicUrlM().substring(8);

		HttpUtils.getInstance().getImageResource(
				"http://imgs.service.example" + logoPath, imgDir, Constants.Image.CLIENT_LOGO);
		HttpUtils.getInstance().getImageResource(
				"http://imgs.service.example" + loadingPage, imgDir,
				Constants.Image.CLIENT_LOADING_PAGE);
		HttpUtils.getInstance().getImageResource(
				"http://imgs.service.example" + backgroundPage, imgDir,
				Constants.Image.CLIENT_BACKGROUND);
		// get list page background image
		HttpUtils.getInstance().getImageResource(
				"http://imgs.service.example" + listPage, imgDir, Constants.Image.CLIENT_LIST_BACKGROUND);

		for (Column column : columnList) {

			if (column.getPicUrl() != null) {
				String picUrlPart = column.getPicUrl();
				// "/uploads" is exactly eight characters, so substring(8) keeps the rest:
				// "/uploads/a/b.png" becomes "/a/b.png". Any other path is replaced by one fixed
				// default grid picture.
				if (picUrlPart.startsWith("/uploads")) {
					picUrlPart = picUrlPart.substring(8);
				} else {
					picUrlPart = "/UISrc/sitecolumn/fourGongGe.PNG";
				}
				HttpUtils.getInstance().getImageResource(
						"http://imgs.service.example" + picUrlPart, imgDir,
						column.getColumnId());
			}
		}
	}

	/**
	 * Depends on the saved site id: with site id 7 the root is the external storage path plus
	 * /mchinaclient_7, and with none saved it ends in mchinaclient_ with nothing after it.
	 */
	public String getRootPath() {
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		return rootPath + "/mchinaclient_" + PrefHelper.getSiteId(context);
	}

	/**
	 * Trims, then cuts to length characters and appends three dots: "abcdef" with 3 gives
	 * "abc...". Null is returned unchanged, and a negative length throws.
	 */
	public String formatString(String format, int length) {
		if (format != null) {
			format = format.trim();
			if (format.length() > length) {
				format = format.substring(0, length) + "...";
			}
		}
		return format;
	}

	/**
	 * 日期只取年月日（yyyy-MM-ddTHH:mm:ss 的前10个字符）
	 */
	public String cutDate(String date) {
		// Null input and strings of ten or fewer characters are returned as they are.
		if (date != null && date.length() > 10) {
			return date.substring(0, 10);
		}
		return date;
	}

	public boolean isSDCardAvaliable() {
		// Only the fully mounted state counts; a read-only mount returns false, so callers skip
		// card reads and writes there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

}
