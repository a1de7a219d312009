package com.valrevia.lock.valrevia.bean;

import java.util.List;

/** A province of the region picker with its cities (assets/province_data.xml). */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
