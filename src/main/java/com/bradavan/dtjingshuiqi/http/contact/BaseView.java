/*
 * Declares a dialog that is shown with a title and later dismissed; many View interfaces in this
 * package inherit it.
 */
package com.bradavan.dtjingshuiqi.http.contact;

public interface BaseView {

    void showDialog(String title);

    void dismissDialog();
}
