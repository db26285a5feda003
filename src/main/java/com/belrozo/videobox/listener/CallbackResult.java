/*
 * How an asynchronous chat request ended.
 */
package com.belrozo.videobox.listener;

public enum CallbackResult {
    SUCCESS,
    ERROR
}
