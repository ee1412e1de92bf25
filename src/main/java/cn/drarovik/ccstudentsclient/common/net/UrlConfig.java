/*
 * Collects the base URLs for each server environment and groups them into labelled EnvironmentBean
 * arrays, one for the main API and one for the knowledge search service, so an environment can be
 * chosen by label. It also holds the folder path for saved share images and, per environment, the
 * addresses of three H5 games. HOST_URL fixes the default environment at compile time by pointing
 * at the test constant.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.os.Environment;

import cn.drarovik.ccstudentsclient.business.bean.EnvironmentBean;

import java.io.File;

public final class UrlConfig {



    // 测试环境
    public static final String TEST = "http://192.168.0.201:8095";
    public static final String TEST_SEARCH = "http://203.0.113.12:8065/";


    // 预发布
    public static final String PRE_RELEASE = "https://prerelease.example";

    // 线上环境
    public static final String RELEASE = "https://release.example";

    // 线上环境 备用_1
    public static final String RELEASE_RESERVE_1 = "http://203.0.113.10:8095";

    // 线上环境 备用_2
    public static final String RELEASE_RESERVE_2 = "https://reserve.example";

    // 知识点线上
    public static final String RELEASE_SEARCH = "http://203.0.113.11:8086/";


    public static final String SEARCH_URL ="http://203.0.113.12:8065/" ;


    // 本地环境
    public static final String local_1 = "http://192.168.0.162:8081";

    // 本地环境
    public static final String LOCAL = "http://192.168.0.128:8081";


    // 默认测试环境
    public static final String HOST_URL = TEST;


    /**
     * Entries pair a display label with a base URL, and array order decides the index each
     * environment gets.
     */
    public static final EnvironmentBean[] urlList = {
            new EnvironmentBean("测试",TEST),
            new EnvironmentBean("预发布",PRE_RELEASE),
            new EnvironmentBean("线上",RELEASE),
            new EnvironmentBean("线上备用_1",RELEASE_RESERVE_1),
            new EnvironmentBean("线上备用_2",RELEASE_RESERVE_2),
            new EnvironmentBean("本地",local_1)
    };

    /**
     * Same label and URL pairing as urlList, but for the knowledge search service.
     */
    public static final EnvironmentBean[] searchList = {
            new EnvironmentBean("知识点测试", SEARCH_URL),
            new EnvironmentBean("知识点线上", RELEASE_SEARCH)
    };
    //分享图片保存路径
    public static final String IMGEPATH = Environment.getExternalStorageDirectory() + File.separator + "Civa" + File.separator + "shareImg" + File.separator;

    //测试环境 H5游戏
    public static final String[] H5_GAME_TEST_LIST_WORD = new String[]{"http://192.168.0.202:8011/basketball/", "http://192.168.0.202:8011/football/", "http://192.168.0.202:8011/dart/"};

    //H5预发布环境
    public static final String[] H5_GAME_PRE_RELEASE_LIST_WORD = new String[]{"http://prerelease.example/basketball/", "http://prerelease.example/football/", "http://prerelease.example/dart/"};

    //线上正式环境
    public static final String[] H5_GAME_RELEASE_LIST_WORD = new String[]{"http://release.example/basketball/", "http://release.example/football/", "http://release.example/dart/"};

    //H5游戏
    public static final String[] H5_GAME_8_LIST_WORD = new String[]{"http://203.0.113.13:8011/basketball/", "http://203.0.113.13:8011/football/", "http://203.0.113.13:8011/dart/"};


}
