/*
 * Serializable root that the device and lock beans extend.
 */
package com.valrevia.lock.valrevia.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    /**
     * Fixed per class: it applies to BaseBean itself, and each subclass keeps its own serial
     * version.
     */
    private static final  long serialVersionUID = 8467919173479423912L;
}
