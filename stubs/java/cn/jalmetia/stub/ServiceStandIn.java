/*
 * 服务替身（stand-in）：公司内容服务（api.* / imgs.* 各主机）在此得不到，
 * 这是一个能用的小替代品。JDK 的 HttpServer 监听 127.0.0.1，应用通过 JVM 代理设置
 * http.proxyHost=127.0.0.1 / http.proxyPort=<端口> 访问它，所以每个请求都是代理请求：
 * getRequestURI() 是完整的 URL，按 /service/ 之后的路径分派；其余路径（图片、下载）当文件回答。
 * 栏目、内容、广告、新版本的 clientInfo 与一个带回复留言的会员来自 /service-data.xml；
 * 会员、收藏、留言、反馈保存在内存里（每个测试启动自己的实例）。预置会员 jalmetia / 123456（id 1）。
 * 内容版本号默认同 res/raw/config.xml（1），setContentVersionNo 改了它，clientInit.xml 就回答新配置。
 * 单独启动：见 README（mvn -q compile exec:java ... -Dexec.arguments=端口）
 */
package cn.jalmetia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceStandIn {
	private static final int PAGE_SIZE = 10;
	// 搜索结果 elementId 的前缀，按 dataType 1–6
	private static final String[] PREFIXES = { "tw", "sp", "zp", "zh", "qy", "gq" };
	// 详情元素名，按 dataType 1–6（Response 里的名字）
	private static final String[] DETAILS = { "textImage", "commodity", "recruitment", "exhibition", "enterprise", "suppy" };
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private HttpServer server;
	private String contentVersionNo;
	private final Element clientInfo;
	private final List<Element> menus, columns, advers, items;
	private final List<Map<String, String>> members = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> collects = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private int nextId = 100;

	private ServiceStandIn() throws Exception {
		Element data;
		try (InputStream in = ServiceStandIn.class.getResourceAsStream("/service-data.xml")) {
			data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		contentVersionNo = text(data, "contentVersionNo");
		clientInfo = children(data, "clientInfo").get(0);
		menus = children(data, "menu");
		columns = children(data, "column");
		advers = children(data, "adver");
		items = children(data, "item");
		// 新的在前
		items.sort(Comparator.comparing((Element e) -> e.getAttribute("releaseDate")).reversed());
		for (Element e : children(data, "member")) {
			members.add(fields(e));
		}
		for (Element e : children(data, "messages")) {
			messages.add(fields(e));
		}
	}

	public static ServiceStandIn start(int port) throws Exception {
		ServiceStandIn stand = new ServiceStandIn();
		stand.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stand.server.createContext("/", stand::handle);
		stand.server.start();
		return stand;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setContentVersionNo(String versionNo) {
		contentVersionNo = versionNo;
	}

	public static void main(String[] args) throws Exception {
		ServiceStandIn stand = start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
		System.out.println(stand.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			int at = path.indexOf("/service/");
			if (at < 0) {
				boolean picture = String.valueOf(uri.getHost()).startsWith("imgs.")
						|| path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)$");
				send(ex, 200, picture ? "image/png" : "application/octet-stream",
						picture ? picture(path) : path.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> body = "POST".equals(ex.getRequestMethod()) ? parseBody(ex.getRequestBody().readAllBytes())
					: new HashMap<String, String>();
			String answer = answer(path.substring(at + "/service/".length()), query(uri.getRawQuery()), body);
			if (answer == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + answer + "</response>";
				send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	// 按路径回答 <response> 里面的部分；不认识的路径回答 null
	private synchronized String answer(String service, Map<String, String> q, Map<String, String> b) {
		StringBuilder out = new StringBuilder();
		switch (service) {
		case "clientInfo/clientInit.xml":
			if (!contentVersionNo.equals(q.get("contentVersionNo"))) {
				Map<String, String> info = fields(clientInfo);
				info.put("contentVersionNo", contentVersionNo);
				element(out, "clientInfo", info);
				for (Element e : menus) {
					copy(out, e);
				}
				for (Element e : columns) {
					copy(out, e);
				}
			}
			break;
		case "content/newContent.xml":
			for (Element item : items.subList(0, Math.min(6, items.size()))) {
				news(out, item);
			}
			break;
		case "adver/indexAdver.xml":
			for (Element e : advers) {
				copy(out, e);
			}
			break;
		case "content/contentList.xml":
			contentList(out, q.get("columnId"), q.get("dataType"), Integer.parseInt(q.getOrDefault("page", "1")));
			break;
		case "content/contentInfo.xml": {
			String id = q.get("id");
			id = id.substring(id.lastIndexOf('_') + 1);
			for (Element item : items) {
				if (item.getAttribute("id").equals(id) && item.getAttribute("dataType").equals(q.get("dataType"))) {
					detail(out, item);
				}
			}
			break;
		}
		case "search/s.xml":
			search(out, b.getOrDefault("title", ""), Integer.parseInt(b.getOrDefault("pageNo", "1")));
			break;
		case "member/login.xml": {
			Map<String, String> m = find(members, "name", b.get("name"));
			if (m == null) {
				code(out, 2);
			} else if (!m.get("pwd").equals(b.get("pwd"))) {
				code(out, 3);
			} else {
				code(out, 1);
				member(out, m);
			}
			break;
		}
		case "member/regist.xml":
			if (b.get("name") == null || find(members, "name", b.get("name")) != null) {
				code(out, 2);
			} else if (find(members, "email", b.get("email")) != null) {
				code(out, 3);
			} else {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("id", String.valueOf(nextId++));
				m.put("name", b.get("name"));
				m.put("pwd", b.get("pwd"));
				m.put("email", b.get("email"));
				m.put("phone", b.get("phone"));
				m.put("regDate", now());
				members.add(m);
				code(out, 1);
				member(out, m);
			}
			break;
		case "member/findPassword.xml":
			code(out, find(members, "email", b.get("email")) != null ? 1 : 2);
			break;
		case "member/updateMember.xml": {
			Map<String, String> m = find(members, "id", b.get("id"));
			Map<String, String> owner = find(members, "email", b.get("email"));
			if (m == null || (owner != null && owner != m)) {
				code(out, 2);
			} else {
				m.put("email", b.get("email"));
				m.put("phone", b.get("phone"));
				code(out, 1);
			}
			break;
		}
		case "member/updateMemberPassword.xml": {
			Map<String, String> m = find(members, "id", b.get("id"));
			if (m != null && b.get("pwd") != null) {
				m.put("pwd", b.get("pwd"));
			}
			out.append("<result>").append(m != null && b.get("pwd") != null).append("</result>");
			break;
		}
		case "collects/addcollect.xml":
			if (find(members, "id", b.get("userId")) == null || b.get("infoId") == null) {
				code(out, 2);
			} else {
				for (Map<String, String> c : collects) {
					if (c.get("userId").equals(b.get("userId")) && c.get("infoType").equals(b.get("infoType"))
							&& c.get("infoId").equals(b.get("infoId"))) {
						code(out, 3);
						return out.toString();
					}
				}
				Map<String, String> c = new LinkedHashMap<String, String>(b);
				c.put("id", String.valueOf(nextId++));
				collects.add(c);
				code(out, 1);
			}
			break;
		case "collects/mycollects.xml":
			for (Map<String, String> c : collects) {
				if (c.get("userId").equals(q.get("uid"))) {
					collect(out, c);
				}
			}
			break;
		case "collects/delcollect.xml":
			code(out, collects.remove(find(collects, "id", q.get("id"))) ? 1 : 2);
			break;
		case "msg/add.xml":
			if (b.get("Content") == null) {
				code(out, 2);
			} else {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("id", String.valueOf(nextId++));
				m.put("memUserId", b.get("memUserId"));
				m.put("memUserName", b.get("memUserName"));
				m.put("Content", b.get("Content"));
				m.put("messageDate", now());
				messages.add(m);
				code(out, 1);
			}
			break;
		case "msg/mymsgs.xml":
			for (Map<String, String> m : messages) {
				if (m.get("memUserId").equals(q.get("uid"))) {
					element(out, "messages", m);
				}
			}
			break;
		case "feedback/add.xml":
			if (b.get("content") == null) {
				code(out, 2);
			} else {
				feedbacks.add(b);
				code(out, 1);
			}
			break;
		default:
			return null;
		}
		return out.toString();
	}

	// columnId 是一级栏目的 columnid（含其下二级栏目）或二级栏目的 id；page 从 1 开始
	private void contentList(StringBuilder out, String columnId, String dataType, int page) {
		List<String> ids = new ArrayList<String>();
		ids.add(columnId);
		for (Element column : columns) {
			if (text(column, "columnid").equals(columnId)) {
				ids.add(text(column, "id"));
				for (Element second : children(column, "column")) {
					ids.add(text(second, "id"));
				}
			}
		}
		List<Element> found = new ArrayList<Element>();
		for (Element item : items) {
			if (ids.contains(item.getAttribute("columnId")) && item.getAttribute("dataType").equals(dataType)) {
				found.add(item);
			}
		}
		for (Element item : page(found, page)) {
			news(out, item);
		}
		out.append("<page><total>").append(found.size()).append("</total></page>");
	}

	private void search(StringBuilder out, String title, int page) {
		List<Element> found = new ArrayList<Element>();
		for (Element item : items) {
			boolean all = true;
			for (String word : title.trim().split("\\s+")) {
				all &= text(item, "title").contains(word);
			}
			if (all) {
				found.add(item);
			}
		}
		for (Element item : page(found, page)) {
			Map<String, String> s = new LinkedHashMap<String, String>();
			int type = Integer.parseInt(item.getAttribute("dataType"));
			s.put("elementId", PREFIXES[type - 1] + "_" + item.getAttribute("id"));
			s.put("title", text(item, "title"));
			s.put("releaseDate", item.getAttribute("releaseDate"));
			element(out, "search", s);
		}
	}

	private static List<Element> page(List<Element> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<Element>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	// 列表里的一条 <content>
	private void news(StringBuilder out, Element item) {
		Map<String, String> n = new LinkedHashMap<String, String>();
		n.put("id", item.getAttribute("id"));
		n.put("title", text(item, "title"));
		n.put("content", text(item, "content"));
		n.put("columnId", item.getAttribute("columnId"));
		n.put("dataType", item.getAttribute("dataType"));
		n.put("pictUrl", item.getAttribute("picture"));
		n.put("releaseDate", item.getAttribute("releaseDate"));
		element(out, "content", n);
	}

	// 详情元素：id、title、content，加上数据文件里该条的其余字段
	private void detail(StringBuilder out, Element item) {
		Map<String, String> d = new LinkedHashMap<String, String>();
		d.put("id", item.getAttribute("id"));
		d.putAll(fields(item));
		element(out, DETAILS[Integer.parseInt(item.getAttribute("dataType")) - 1], d);
	}

	private void member(StringBuilder out, Map<String, String> m) {
		Map<String, String> u = new LinkedHashMap<String, String>(m);
		u.remove("pwd");
		element(out, "member", u);
	}

	private void collect(StringBuilder out, Map<String, String> c) {
		Map<String, String> u = new LinkedHashMap<String, String>();
		for (String key : new String[] { "id", "infoType", "infoId", "infoTitle" }) {
			u.put(key, c.get(key));
		}
		element(out, "collect", u);
	}

	private static void code(StringBuilder out, int code) {
		out.append("<code>").append(code).append("</code>");
	}

	private static String now() {
		return LocalDateTime.now().withNano(0).format(DATE);
	}

	// <name><key>value</key>…</name>，值为 null 的字段不写
	private static void element(StringBuilder out, String name, Map<String, String> fields) {
		out.append('<').append(name).append('>');
		for (Map.Entry<String, String> f : fields.entrySet()) {
			if (f.getValue() != null) {
				out.append('<').append(f.getKey()).append('>').append(escape(f.getValue())).append("</")
						.append(f.getKey()).append('>');
			}
		}
		out.append("</").append(name).append('>');
	}

	// 原样写出数据文件里的一个元素（有子元素的递归写出，否则写文字）
	private static void copy(StringBuilder out, Element e) {
		out.append('<').append(e.getTagName()).append('>');
		List<Element> kids = children(e, null);
		if (kids.isEmpty()) {
			out.append(escape(e.getTextContent().trim()));
		}
		for (Element kid : kids) {
			copy(out, kid);
		}
		out.append("</").append(e.getTagName()).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String text(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	private static Map<String, String> fields(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element kid : children(e, null)) {
			map.put(kid.getTagName(), kid.getTextContent().trim());
		}
		return map;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (m.get(key) != null && m.get(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	// POST 的 XML 正文，如 <member><name>..</name><pwd>..</pwd></member>；读不了时当作空
	private static Map<String, String> parseBody(byte[] body) {
		try {
			return fields(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body)).getDocumentElement());
		} catch (Exception e) {
			return new HashMap<String, String>();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	// 图片路径回答的小 PNG；底色随路径里的编号变，相邻的图分得清
	private static byte[] picture(String path) throws IOException {
		String number = path.replaceAll("\\D", "");
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((float) ((number.isEmpty() ? path : number).hashCode() * 0.618034 % 1), 0.6f, 0.8f));
		g.fillRect(0, 0, 120, 90);
		g.setColor(Color.WHITE);
		g.fillOval(35, 20, 50, 50);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
