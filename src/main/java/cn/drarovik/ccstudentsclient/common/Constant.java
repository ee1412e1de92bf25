package cn.drarovik.ccstudentsclient.common;

import java.util.Arrays;
import java.util.List;

/**
 * The server's success code, the codes whose request is logged, and the keys of the stored
 * preferences.
 */
public class Constant {
    public static final String HTTP_SUCCESS = "0000";
    /** Failures whose last request body and response go to the log service. */
    public static final List<String> errorCodeList = Arrays.asList("9999", "-9999");

    public static final String USERID = "userId";
    public static final String USERNAME = "userName";
    public static final String SCHOOLNAME = "schoolName";
    public static final String SCHOOLID = "schoolId";
    public static final String PICURL = "picUrl";
    public static final String USERHEAD = "userHead";
    public static final String MOBILE = "mobile";
    public static final String TOKEN = "token";
    public static final String USER_SEX = "userSex";
    public static final String USER_BIRTHDAY = "userBirthday";
    public static final String CCAPIKEY = "ccApiKey";
    public static final String CCUSERID = "ccUserId";
    public static final String APPID = "appId";
    public static final String CLASSID = "classId";
    public static final String CLASSTPYE = "classType";
    public static final String CLASS_BOOK_WEEK = "classBookWeek";
    /** Boolean: the user is a teacher. */
    public static final String USERTYPE = "userType";
    public static final String IS_OPEN_MUSIC = "isOpenMusic";
    public static final String IS_CAN_WIFI_PLAY = "isCanWifiPlay";
    public static final String XIEYI = "xieyi";
    public static final String FIRST_LISTEN_SPEAK = "firstListenSpeak";
    public static final String CheckNotificationTime = "checkNotificationTime";
    /** Int keys. */
    public static final String SYS_EYE_TIME = "sysEyeTime";
    public static final String MY_EYE_TIME = "myEyeTime";
    public static final String POWER = "power";
    public static final String COOPERATIONFLAG = "cooperationFlag";
    public static final String LISTEN_SPEAK_STEP = "listenSpeakStep";

    /** Whether the level being played is the last of its word book. */
    public static boolean isLastLevel = false;
}
