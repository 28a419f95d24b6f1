package com.selvenix.videostatusapp.service;

/**
 * The server's reply: every body is {"data": ...}.
 */
public class ResponseData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
