/*
 * Holds a piece of text with the four float edges of its box, set and read through plain
 * accessors.
 */
package com.quatato.onetaptranslator.model;

public class TextRegion {

    private String text;
    /**
     * Each edge stays 0 until its setter runs, and nothing checks that left is at most right or
     * top at most bottom.
     */
    private float top,left,right,bottom;



    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public String getText() {
        return text;
    }

    public float getRight() {
        return right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRight(float right) {
        this.right = right;
    }
}
