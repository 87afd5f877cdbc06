package ua.mi.store.other;

import android.os.Build;
import android.text.Html;

public class DecodeTextWithHtml {

    public String startDecode(String data){
        String decoceData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && data != null) {
            decoceData=Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        else{
            if(data!=null){
                decoceData=Html.fromHtml(data).toString();
            }else{
                decoceData=data;
            }

        }

        return decoceData;
    }

}
