/*
 * Bundles a title, a text and a Bitmap, each stored as passed.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Models;

import android.graphics.Bitmap;

public class Model {

    public String Title, Text;
    public Bitmap imaBitmap;

    public Model(String Title, String Text, Bitmap imaBitmap) {
        this.Title = Title;
        this.Text = Text;
        this.imaBitmap = imaBitmap;
    }
}
