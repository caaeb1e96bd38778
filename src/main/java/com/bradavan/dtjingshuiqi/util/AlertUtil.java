/*
 * Static helpers that build and immediately show an AlertDialog with a message, usually a title,
 * and optionally positive and negative buttons with their listeners. Each wraps the build-and-show
 * chain in a try/catch that prints and swallows any Exception, so a failure to show a dialog does
 * not reach the caller.
 */
package com.bradavan.dtjingshuiqi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtil {

    /**
     * Plain message dialog: no buttons are added.
     */
    public static void alert(Context context, String holder, String message) {
        try {
            new AlertDialog.Builder(context).setTitle(holder).setMessage(message).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the dialog only when factor is true and returns factor unchanged, so a caller can test
     * a condition and alert in one expression.
     */
    public static boolean alertCheck(Context context, String holder, String message,
                                     boolean factor) {
        if (factor) {
            try {
                new AlertDialog.Builder(context).setTitle(holder).setMessage(message).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return factor;
    }

    /**
     * Single-button variant: positive is the button label and pos its click listener.
     */
    public static void alert(Context context, String holder, String message, String positive,
                             DialogInterface.OnClickListener pos) {
        try {
            new AlertDialog.Builder(context).setTitle(holder).setMessage(message)
                    .setPositiveButton(positive, pos).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button variant with fixed labels 确定 and 取消; pos and neg receive the clicks.
     */
    public static void alert(Context context, String holder, String message, DialogInterface.OnClickListener pos,
                             DialogInterface.OnClickListener neg) {
        try {
            new AlertDialog.Builder(context).setTitle(holder).setMessage(message)
                    .setPositiveButton(
                            "确定",
                            pos).setNegativeButton("取消",
                    neg).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the previous variant but with caller-supplied button labels.
     */
    public static void alert(Context context, String holder, String message, DialogInterface.OnClickListener pos,
                             DialogInterface.OnClickListener neg, String posiText, String negiText) {
        try {
            new AlertDialog.Builder(context).setTitle(holder).setMessage(message)
                    .setPositiveButton(
                            posiText,
                            pos).setNegativeButton(
                            negiText,
                            neg).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button dialog with custom labels and no title set.
     */
    public static void alertNoTitle(Context context, String message, DialogInterface.OnClickListener pos,
                                    DialogInterface.OnClickListener neg, String posiText, String negiText) {
        try {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(
                            posiText,
                            pos).setNegativeButton(
                            negiText,
                            neg).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button dialog with no title set; positive is the label.
     */
    public static void alertNoTitle(Context context, String message, String positive,
                                    DialogInterface.OnClickListener pos) {
        try {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(positive, pos).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
