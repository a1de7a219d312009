/*
 * A UserInfo with three more fields for a shared user: a creation time kept as a string, an
 * empower user id and a binding type. Both ids are boxed Integers, so either may be null when the
 * value was never set.
 */
package com.valrevia.lock.valrevia.ui.function.lock.bean;

import com.valrevia.lock.valrevia.bean.UserInfo;

public class ShareUserInfo extends UserInfo{
    private String createTime;
    private Integer empowerUserId;
    private Integer bindingType;

    public Integer getBindingType() {
        return bindingType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getEmpowerUserId() {
        return empowerUserId;
    }

    public void setBindingType(Integer bindingType) {
        this.bindingType = bindingType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmpowerUserId(Integer empowerUserId) {
        this.empowerUserId = empowerUserId;
    }
}
