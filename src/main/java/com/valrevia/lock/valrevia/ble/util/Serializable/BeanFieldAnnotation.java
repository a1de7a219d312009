package com.valrevia.lock.valrevia.ble.util.Serializable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @ClassName: BeanFieldAnnotation  
 * @Description: 用于描述字段在序列化时的属性
 *
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.FIELD)  
public @interface BeanFieldAnnotation {
	
	/**
	 * 
	 * @Description 序列化时字段的序号
	 */
	int order();
}
