/*
 * Generic callback that receives a response of type T on success or on error.
 */
package com.example.aixiaozi.cachexia.net;

public interface RequestCallback<T> {

    public void onDone(T response);

    public void onErr(T response);

}
