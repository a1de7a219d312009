/*
 * Holds one weather query result as plain strings. Each field starts as an empty string, so a
 * value the result never sets reads as "" rather than null. The setters store whatever they are
 * given, and toString renders the fields as labelled lines.
 */
package com.valrevia.lock.valrevia.bean;

/**
 * 天气查询返回实体类
 */
public class WeatherBean extends BaseBean {
  /**
   * Every field is a String, including numeric readings such as temperature, humidity and
   * pressure, so a caller doing arithmetic must parse them and handle "" for a missing value.
   */
  private String cityid = "";//当前城市ID
  private String date = "";//日期
  private String week = "";//星期几
  private String update_time = "";//天气台更新时间
  private String city = "";//城市
  private String cityEn = "";//城市英文名
  private String country = "";//国家
  private String countryEn = "";//国家英文名
  private String wea = "";//天气情况
  private String wea_img = "";//天气对应图标
  private String tem = "";//当前温度（实时）
  /**
   * tem1 and tem2 carry no label here and are left out of toString; they are reachable only
   * through their getters and setters.
   */
  private String tem1 = "";
  private String tem2 = "";
  private String win = "";//风向
  private String win_speed = "";//风速等级
  private String win_meter = "";//风速
  private String humidity = "";//湿度
  private String visibility = "";//能见度
  private String pressure = "";//气压hPa
  private String air = "";//空气质量
  private String air_pm25 = "";//PM2.5
  private String air_level = "";//空气质量等级
  private String air_tips = "";//空气质量描述

  /**
   * Getters return the stored reference as is, which is "" until the matching setter runs.
   */
  public String getAir() {
    return air;
  }

  public String getAir_level() {
    return air_level;
  }

  public String getAir_pm25() {
    return air_pm25;
  }

  public String getAir_tips() {
    return air_tips;
  }

  public String getCity() {
    return city;
  }

  public String getCityEn() {
    return cityEn;
  }

  public String getCityid() {
    return cityid;
  }

  public String getCountry() {
    return country;
  }

  public String getCountryEn() {
    return countryEn;
  }

  public String getDate() {
    return date;
  }

  public String getHumidity() {
    return humidity;
  }

  public String getPressure() {
    return pressure;
  }

  public String getTem() {
    return tem;
  }

  public String getTem1() {
    return tem1;
  }

  public String getTem2() {
    return tem2;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public String getVisibility() {
    return visibility;
  }

  public String getWea() {
    return wea;
  }

  public String getWea_img() {
    return wea_img;
  }

  public String getWeek() {
    return week;
  }

  public String getWin() {
    return win;
  }

  public String getWin_meter() {
    return win_meter;
  }

  public String getWin_speed() {
    return win_speed;
  }

  /**
   * Setters assign without checks, so passing null replaces the empty-string default and the
   * matching getter then returns null.
   */
  public void setAir(String air) {
    this.air = air;
  }

  public void setAir_level(String air_level) {
    this.air_level = air_level;
  }

  public void setAir_pm25(String air_pm25) {
    this.air_pm25 = air_pm25;
  }

  public void setAir_tips(String air_tips) {
    this.air_tips = air_tips;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCityEn(String cityEn) {
    this.cityEn = cityEn;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setCountryEn(String countryEn) {
    this.countryEn = countryEn;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setHumidity(String humidity) {
    this.humidity = humidity;
  }

  public void setPressure(String pressure) {
    this.pressure = pressure;
  }

  public void setTem(String tem) {
    this.tem = tem;
  }

  public void setTem1(String tem1) {
    this.tem1 = tem1;
  }

  public void setTem2(String tem2) {
    this.tem2 = tem2;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setVisibility(String visibility) {
    this.visibility = visibility;
  }

  public void setWea(String wea) {
    this.wea = wea;
  }

  public void setWea_img(String wea_img) {
    this.wea_img = wea_img;
  }

  public void setWeek(String week) {
    this.week = week;
  }

  public void setWin(String win) {
    this.win = win;
  }

  public void setWin_meter(String win_meter) {
    this.win_meter = win_meter;
  }

  public void setWin_speed(String win_speed) {
    this.win_speed = win_speed;
  }

  /**
   * Builds one labelled line per field in declaration order, skipping tem1 and tem2. Lines are
   * joined with \n and there is no trailing newline. A null field prints as the text "null"
   * through string concatenation, so with only city set to "X" the result contains "城市：X" and
   * every other label is followed by nothing.
   */
  @Override public String toString() {
    return "当前城市ID：" + " = " + cityid + "\n" +
        "日期：" + date + "\n" +
        "星期：" + week + "\n" +
        "气象台更新时间：" + update_time + "\n" +
        "城市：" + city + "\n" +
        "城市中午：" + cityEn + "\n" +
        "国家：" + country + "\n" +
        "国家中文：" + countryEn + "\n" +
        "天气情况：" + wea + "\n" +
        "天气对应图标：" + wea_img + "\n" +
        "当前温度：" + tem + "\n" +
        "风向：" + win + "\n" +
        "风速等级：" + win_speed + "\n" +
        "风速：" + win_meter + "\n" +
        "湿度：" + humidity + "\n" +
        "能见度：" + visibility + "\n" +
        "气压hPa：" + pressure + "\n" +
        "空气质量：" + air + "\n" +
        "PM2.5：" + air_pm25 + "\n" +
        "空气质量等级：" + air_level + "\n" +
        "空气质量描述：" + air_tips;
  }
}
