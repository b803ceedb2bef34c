package com.elnoro.hushgallery.hide;

public class Hide_Items_class {

    private int drawble_id;
    private String txt ;

    /**
     * Starts with id 0 and empty text, so getTxt returns non-null until setTxt is given null.
     */
    public Hide_Items_class() {
    	drawble_id = 0;
    	txt = "";
    }
     
    public void setDrawble_id( int id) {
    	drawble_id = id;
    }
    public int getDrwable_id() {
        return drawble_id;
    }
    public String getTxt() {
        return txt;
    }
    public void setTxt( String txt) {
        this.txt = txt;
    }    
    
}
