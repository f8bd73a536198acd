/*
 * Carries a single public, reassignable message string given at construction.
 */
package com.garrovia.demo.zhongzelogistics.bean;

public class UpdateEvent {
    public String message;

    public UpdateEvent(String message) {
        this.message = message;
    }
}
