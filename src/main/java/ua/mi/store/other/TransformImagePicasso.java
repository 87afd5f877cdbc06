/*
 * Picasso transformation that scales each loaded bitmap to the size ImageResizer computes for the
 * activity's screen.
 */
package ua.mi.store.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import com.squareup.picasso.Transformation;

public class TransformImagePicasso implements Transformation {

    RenderScript rs;
    Activity activity;

    public TransformImagePicasso(Context context, Activity activity){
        rs = RenderScript.create(context);
        this.activity=activity;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {

        int[] parametrs = new ImageResizer(activity).resizeForDisplayWith(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createScaledBitmap(bitmap, parametrs[0], parametrs[1], true);

        // Picasso expects the input to be recycled when a new bitmap is returned.
        // createScaledBitmap can return the same object when the size is unchanged, and then it
        // must stay alive.
        if (result != bitmap) {
            bitmap.recycle();
        }
        rs.destroy();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this string in its cache key for transformed images.
        return "cropPosterTransformation";
    }
}
