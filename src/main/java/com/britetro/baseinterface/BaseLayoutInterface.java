/*
 * Contract for supplying a layout resource ID and initializing views.
 */
package com.britetro.baseinterface;

public interface BaseLayoutInterface {
    int getLayoutResID();
    void initView();
}
