/*
 * Single callback for a click on a toolbar's left button.
 */
package com.britetro.baseinterface;

public interface BaseToolBarInterface {
    void OnClickToolBarLeftBtn();
}
