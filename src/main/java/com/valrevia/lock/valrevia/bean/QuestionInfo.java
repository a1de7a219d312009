/*
 * Holds one question's title and detail, plus a list of the same type, so a single instance can
 * act either as a wrapper holding many questions or as one question.
 */
package com.valrevia.lock.valrevia.bean;

import java.util.List;

public class QuestionInfo extends BaseBean {


    /**
     * Self-typed list: the items are QuestionInfo as well and may carry their own data. It stays
     * null unless set.
     */
    private List<QuestionInfo> data;

    public List<QuestionInfo> getData() {
        return data;
    }

    public void setData(List<QuestionInfo> data) {
        this.data = data;
    }

    private String detail;
    private String title;




    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
