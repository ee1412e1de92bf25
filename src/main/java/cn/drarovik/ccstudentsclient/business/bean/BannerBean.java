/*
 * Empty placeholder type with no fields or methods, so it carries no data.
 */
package cn.drarovik.ccstudentsclient.business.bean;

public class BannerBean {
}
