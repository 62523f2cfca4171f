/*
 * Holds the app's shared constants: preference and database names, preference keys, image keys,
 * server paths, search link prefixes, and the integer codes compared against server replies and
 * activity results.
 */
package cn.jalmetia.eight.ui.main;

public class Constants {

    /**
     * The preference file name and local database and table names.
     */
    public static final String PREF_NAME = "jalmetia_pref";
    public static final String DBNAME = "jalmetia_client.db";
    public static final String APN_TABLENAME = "jalmetia_apn";

    /**
     * Key names. BaseActivity reads CLIENT_TYPE from preferences, and it uses SITE_ID as the name
     * of the site parameter in the collect request body.
     */
    public static final String CLIENT_KEY_WORD = "client_key_word";
    public static final String CLIENT_TYPE = "client_type";
    public static final String ACCESS_TYPE = "access_type";
    public static final String USER_ID = "user_id";
    public static final String MEM_USER_ID = "mem_user_id";
    public static final String CLIENT_TYPE_INDUSTRY = "client_type_industry";
    public static final String CLIENT_TYPE_BUSINESS = "client_type_business";
    public static final String CLIENT_TYPE_SHOPPING = "client_type_shopping";
    public static final String FIRST_INSTALL = "first_install";
    public static final String IS_USER_FIRST_INIT = "is_user_first_init";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_REG_TIME = "user_reg_time";
    public static final String SITE_ID = "siteId";
    public static final String DETIL_TEXTSIZE = "textsize";
    /**
     * Key names for the client's logo, background, loading and list images.
     */
    public static final class Image{
        public static final String CLIENT_LOGO = "client_logo";
        public static final String CLIENT_BACKGROUND = "background_image";
        public static final String CLIENT_LOADING_PAGE = "loading_image";
        public static final String CLIENT_LIST_BACKGROUND = "list_image";
    }

    /**
     * The class is not static, but its members are compile-time constants, so Constants.URL.X
     * works without any instance.
     */
    public class URL {
        /**
         * Base addresses; the relative paths below each end in "?" so a query string can be
         * appended to them directly.
         */
        public static final String BASE_URL = "http://api.service-host.example/service/";
        public static final String BASE_URL_ADV = "http://imgs.service-host.example";
        public static final String CLIENT_INFO_URL = "clientInfo/clientInit.xml?";
        public static final String CONTENT_LIST_URL = "content/contentList.xml?";
        public static final String CONTENT_INFO_URL = "content/contentInfo.xml?";
        public static final String USER_COLLECT_URL = "collects/mycollects.xml?";
        public static final String USER_INFO_UPDATE_URL = "member/updateMember.xml?";
        public static final String USER_PWD_UPDATE_URL = "member/updateMemberPassword.xml?";
        public static final String USER_REGIST_URL = "member/regist.xml?";
        public static final String USER_MESSAGE_URL = "msg/mymsgs.xml?";
        public static final String USER_LOGIN_URL = "member/login.xml?";
        public static final String FIND_PWD_URL = "member/findPassword.xml?";
        public static final String ADD_MESSAGE_URL = "msg/add.xml?";
        public static final String NEW_CONTENT_URL = "content/newContent.xml?";
        public static final String ADD_FEEDBACK_URL = "feedback/add.xml?";
        public static final String INDEX_ADVER_URL = "adver/indexAdver.xml?";
        public static final String ADD_COLLECT_URL = "collects/addcollect.xml?";
        public static final String DEL_COLLECT_URL = "collects/delcollect.xml?";
        public static final String USER_SEARCH_URL = "search/s.xml?";
        /**
         * Request method names, kept as plain strings.
         */
        public static final String METHOD_GET = "get";
        public static final String METHOD_POST = "post";
    }

    /**
     * Two access modes: by URL (0) or by keyword (1).
     */
    public static final int URL_ACCESS = 0;
    public static final int KEYWORD_ACCESS = 1;
    /**
     * FROM_TYPE is an intent extra key; BaseActivity puts a string under it, while these two ints
     * are separate numeric codes.
     */
    public static final String FROM_TYPE = "from_type";
    public static final int FROM_TYPE_MAIN = 0;
    public static final int FROM_TYPE_OTHER = 1;

    /**
     * The seven prefixes differ only in their "from" value, and each ends in "k=" so a search
     * keyword can be appended.
     */
    public static final class KeySearchUrl {
        public static final String GOOGLE = "http://union.search-portal.example/ais.action?from=google&k=";
        public static final String YICHA = "http://union.search-portal.example/ais.action?from=yicha&k=";
        public static final String BING = "http://union.search-portal.example/ais.action?from=bing&k=";
        public static final String YOUDAO = "http://union.search-portal.example/ais.action?from=youdao&k=";
        public static final String SOSO = "http://union.search-portal.example/ais.action?from=soso&k=";
        public static final String BAIDU = "http://union.search-portal.example/ais.action?from=baidu&k=";
        public static final String SOGOU = "http://union.search-portal.example/ais.action?from=sogou&k=";
    }

    /**
     * Result and edit codes; USER_EDIT_TYPE is the key under which an edit type is passed.
     */
    public static final int REQUEST_CODE_FLAG = 1;
    public static final String USER_EDIT_TYPE = "user_edit_type";
    public static final int USER_PAW_WRONG = 3;
    public static final int USER_PAW_EDIT = 1;
    public static final int USER_EDIT_EMAIL_EXIST = 2;
    public static final int USER_INFO_EDIT = 4;

    /**
     * The value 2 appears under four names here, so a code only has a meaning when read together
     * with the request it answers.
     */
    public static final int USER_MANAGER_SUCCESS = 1;
    public static final int USER_MANAGER_FAIL = 2;
    public static final int USER_NAME_WRONG = 2;
    public static final int USER_EMAIL_NOT_EXIST = 2;
    public static final int USER_EMAIL_EXIST = 3;
    public static final int USER_NAME_EXIST = 2;
    /**
     * The register request code and result code are both 5.
     */
    public static final int REGSTER_REQUEST_CODE = 5;
    public static final int REGSTER_RESULT_CODE = 5;
}
