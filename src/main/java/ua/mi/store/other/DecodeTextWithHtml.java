/*
 * Turns an HTML string into plain text: markup is stripped and entities are decoded, and null
 * comes back as null.
 */
package ua.mi.store.other;

import android.os.Build;
import android.text.Html;

public class DecodeTextWithHtml {

    public String startDecode(String data){
        String decodedData;
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && data != null) {
            decodedData=Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        else{
            if(data!=null){
                decodedData=Html.fromHtml(data).toString();
            }else{
                decodedData=data;
            }

        }

        return decodedData;
    }

}
