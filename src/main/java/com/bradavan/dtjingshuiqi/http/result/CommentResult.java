/*
 * Holds one review tag name and whether it is selected, false by default.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 评价标签
 *
 */

public class CommentResult {
    public String name;
    public boolean isSelected;
}
