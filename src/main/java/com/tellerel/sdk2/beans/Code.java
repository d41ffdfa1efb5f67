package com.tellerel.sdk2.beans;

/** The login server's answer: code 1 is success, else message says why. */
public class Code<T> {
    public int code;
    public String message;
    public T data;
}
