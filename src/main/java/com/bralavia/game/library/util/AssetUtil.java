/*
 * Loads an image from the app's assets folder as a Drawable.
 */
package com.bralavia.game.library.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {


    /**
     * Decodes the named asset into a BitmapDrawable. When opening or closing the asset throws
     * IOException, the method returns null instead of passing the exception on.
     */
    public static Drawable loadAssetDrawable(Context context, String filename) {
        Drawable d = null;
        try {
            // get input stream
            InputStream ims = context.getAssets().open(filename);
            // load image as Drawable
            d = new BitmapDrawable(BitmapFactory.decodeStream(ims));
            ims.close();
        } catch (IOException ex) {
            return null;
        }
        return d;
    }

}
