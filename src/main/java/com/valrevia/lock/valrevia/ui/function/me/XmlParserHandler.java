/*
 * Builds a province, city and district tree from SAX events. startElement replaces the current
 * model of the matching level, and endElement appends the finished model to its parent. The three
 * current-model fields are shared state between these callbacks, so tags must nest as district
 * inside city inside province. getDataList is meant to be read after parsing ends.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import com.valrevia.lock.valrevia.bean.CityModel;
import com.valrevia.lock.valrevia.bean.DistrictModel;
import com.valrevia.lock.valrevia.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 自定义xml解析类
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * 存储所有的解析对象
     */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

    public XmlParserHandler() {

    }

    /**
     * The internal list itself is returned, filled only as province end tags arrive.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // A district is added to the city that is current at its end tag. For example, the parse
        // order province, city A, district X, end district adds X to A.
        if (qName.equals("district")) {
            cityModel.getDistrictList().add(districtModel);
        } else if (qName.equals("city")) {
            provinceModel.getCityList().add(cityModel);
        } else if (qName.equals("province")) {
            provinceList.add(provinceModel);
        }
    }

    @Override
    public void startDocument() throws SAXException {
    }

    // 初始化模型对象
    ProvinceModel provinceModel = new ProvinceModel();
    /**
     * These initial objects are replaced at each matching start tag; they are only used if an end
     * tag comes before any start tag of its level.
     */
    CityModel cityModel = new CityModel();
    DistrictModel districtModel = new DistrictModel();

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (qName.equals("province")) {
            provinceModel = new ProvinceModel();
            // Attributes are read by position, not by name. The first attribute is always the
            // name, and a district's second attribute is its zipcode.
            provinceModel.setName(attributes.getValue(0));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue(0));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue(0));
            districtModel.setZipcode(attributes.getValue(1));
        }
    }
}
