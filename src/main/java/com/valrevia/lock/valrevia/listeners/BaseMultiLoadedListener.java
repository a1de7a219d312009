/*
 * Callback contract for a request outcome: a success carrying a type code and result, an error
 * message, or an exception message.
 */
package com.valrevia.lock.valrevia.listeners;

public interface BaseMultiLoadedListener<T> {

    void onSuccess(int type, T result);

    void onError(String msg);

    void onException(String msg);
}
