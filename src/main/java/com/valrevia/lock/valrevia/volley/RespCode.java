/*
 * Integer result codes, with their meanings in the Chinese comments. CalListener compares the
 * server's code as strings, such as "0", rather than using these constants.
 */
package com.valrevia.lock.valrevia.volley;

public class RespCode {
  /** 成功 */
  public static final int SUCCESS = 0;
  /** 手机未注册 */
  public static final int UNREGISTERED = 1;
	/** 验证码错误  */
  public static final int AUTH_CODE_ERROR = 2;
  /** 验证码次数超限 */
  public static final int AUTH_CODE_OVER = 3;
  /** 登陆超时 */
  public static final int LOGIN_TIMEOUT_ERROR = 4;

  /** 手机号未注册 */
  public static final int TEL_NUMBER_NOT_REGISTER = 11;
  /** 手机号已注册 */
  public static final int TEL_NUMBER_REGISTERED = 12;
  /** 账号或密码错误，请重新输入 */
  public static final int ACCOUNT_PWD_ERROR = 13;
}
