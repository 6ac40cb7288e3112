/*
 * Shared string constants layered on BaseConstants: storage keys for the system setting, menu
 * tree, current date and weekday, a decimal-input pattern, zero-padding formats of one to six
 * digits, and a password salt.
 */
package com.lorvono.imsp.util;

import com.lorvono.common.util.BaseConstants;

/**
 * Interface fields are implicitly public static final. The digit pattern allows up to seven
 * digits, an optional dot, then up to five more digits: 1234567.12345 matches, and 12345678.1 does
 * not.
 */
public interface Constants extends BaseConstants{
  /**
   * 系统设置
   **/
  public static final String SYSTEM_SETTING = "systemSetting";
  /**
   * 该值用于将生成的菜单树放入session,以便使用
   **/
  public static final String LIST_MENUTREE = "menuTreeList";
  /**
   * 正则表达式 - 整数7位,小数5位
   **/
  public static final String REGEXPRESS_DIGITAL = "^[0-9]{0,7}\\.{0,1}[0-9]{0,5}$";
  /**
   * 系统当前日期
   */
  public static final String CURRENT_DATE = "currentDate";
  /**
   * 系统当前月份周
   */
  public static final String CURRENT_WEEKDAY = "currentWeekday";
  /**
   * 数字格式化 - 0
   */
  public static final String DATA_FORMAT_NUMBER_1 = "0";
  /**
   * 数字格式化 - 00
   */
  public static final String DATA_FORMAT_NUMBER_2 = "00";
  /**
   * 数字格式化 - 000
   */
  public static final String DATA_FORMAT_NUMBER_3 = "000";
  /**
   * 数字格式化 - 0000
   */
  public static final String DATA_FORMAT_NUMBER_4 = "0000";
  /**
   * 数字格式化 - 00000
   */
  public static final String DATA_FORMAT_NUMBER_5 = "00000";
  /**
   * 数字格式化 - 000000
   */
  public static final String DATA_FORMAT_NUMBER_6 = "000000";
  
  /**
   * 密码加密盐
   */
  public static final String SALT = "YOUR_SALT";
  
}
