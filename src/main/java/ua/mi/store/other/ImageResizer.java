/*
 * Works out the display size for an image: the width is capped at the screen width, and never more
 * than 750 pixels, with the aspect ratio kept. Images that already fit are returned at their own
 * size.
 */
package ua.mi.store.other;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class ImageResizer {

    Activity activity;

    public ImageResizer(Activity activity){ this.activity = activity;}

    double ratio=0;
    int newHeight=0;
    int newWidth=0;
    /**
     * The same array is returned on every call, so a later call overwrites what an earlier caller
     * holds.
     */
    int[] data=new int[2];
    int maxSize=750;

    public int[] resizeForDisplayWith(int width, int height) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        newWidth = size.x;
        if(newWidth>maxSize){
            newWidth=maxSize;
        }

        // Example: with a 1080-pixel screen the target is 750; 1500x1000 gives ratio 1.5 and [750,
        // 500]. 1000x2000 gives ratio 2 and [750, 1500], and 600x400 stays as it is.
        if(width>newWidth){

            if(width>height){
                ratio= (double)width/(double)height;
                newHeight=(int)((double)newWidth/ratio);
        }else{
                ratio= (double)height/(double)width;
                newHeight=(int)((double)newWidth*ratio);
            }

            data[0] = newWidth;
            data[1] = newHeight;

        }else{
            data[0] = width;
            data[1] = height;
        }
        return data;
    }
}
