/*
 * Holds one help step: a drawable resource id and its caption, which stay 0 and an empty string
 * until set.
 */
package com.elnoro.hushgallery.hide;

public class Hide_Items_class {

    private int drawable_id;
    private String txt ;

    public Hide_Items_class() {
    	drawable_id = 0;
    	txt = "";
    }
     
    public void setDrawable_id( int id) {
    	drawable_id = id;
    }
    public int getDrawable_id() {
        return drawable_id;
    }
    public String getTxt() {
        return txt;
    }
    public void setTxt( String txt) {
        this.txt = txt;
    }    
    
}
