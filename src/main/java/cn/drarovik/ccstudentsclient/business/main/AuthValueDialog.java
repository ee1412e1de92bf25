package cn.drarovik.ccstudentsclient.business.main;

/**
 * Declares no fields or methods, only the implicit constructor.
 */
public class AuthValueDialog {
}
