/*
 * Plain data for the region picker: a city's name and the list of its districts, each null until
 * its setter is called.
 */
package com.valrevia.lock.valrevia.bean;

import java.util.List;

/** A city of the region picker with its districts. */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
