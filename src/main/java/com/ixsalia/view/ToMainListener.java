/*
 * Single callback, tomain, which UpdateDialog runs after its update button is handled.
 */
package com.ixsalia.view;

/**
 * 检查更新后的回调接口
 */
public interface ToMainListener {
    public void tomain();
}
