/*
 * Holds a key summary: the total, valid and expired counts as strings, plus the list of KeyItem
 * entries. Each count getter turns a null or empty value into "0" and stores it back, so after the
 * first read the field itself holds "0". Callers can then display or parse a count without
 * checking for null.
 */
package com.valrevia.lock.valrevia.ui.function.me.bean;

import android.text.TextUtils;

import com.valrevia.lock.valrevia.bean.BaseBean;

import java.util.List;

public class KeyCount extends BaseBean{

    private String count; //钥匙总数量

    private String effectiveCount; //有效数量
    private String loseEffectiveCount;//过期数量

    public List<KeyItem> getData() {
        return data;
    }

    public void setData(List<KeyItem> data) {
        this.data = data;
    }

    /**
     * Unlike the counts, data has no default and stays null until setData is called.
     */
    private List<KeyItem> data;

    public String getCount() {
        if (TextUtils.isEmpty(count))
            count = "0";
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getEffectiveCount() {
        if (TextUtils.isEmpty(effectiveCount))
            effectiveCount = "0";
        return effectiveCount;
    }

    public void setEffectiveCount(String effectiveCount) {
        this.effectiveCount = effectiveCount;
    }

    public String getLoseEffectiveCount() {
        if (TextUtils.isEmpty(loseEffectiveCount))
            loseEffectiveCount = "0";
        return loseEffectiveCount;
    }

    public void setLoseEffectiveCount(String loseEffectiveCount) {
        this.loseEffectiveCount = loseEffectiveCount;
    }
}
