/*
 * Static helpers resize Android views by multiplying design-unit heights and widths by the shared
 * factor nowscale and writing the results into each view's existing layout params; the class also
 * holds shared flags and integer ids. nowscale must be assigned before any helper runs, since
 * while it keeps its default of 0 every scaled size comes out as 0 pixels.
 */
package com.drarovan.sliderUi;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StaticData {
    public static boolean islawyer = false;
    /**
     * Multiplier used by every scaling helper below; it is read at call time, so changing it
     * affects only later calls.
     */
    public static float nowscale;
    public static float allScale;


    public static void buttonScale(Button bt, float h, float w) {
        ViewGroup.LayoutParams lp;
        lp = bt.getLayoutParams();
        // The int cast truncates toward zero: nowscale 1.5 and h 33 give 49.5, stored as 49
        // pixels. Here a 0 argument is not skipped and sets the size to 0.
        lp.height = ((int) (StaticData.nowscale * h));
        lp.width = ((int) (StaticData.nowscale * w));
        // Setting the params again makes the view request a new layout with the changed size.
        bt.setLayoutParams(lp);
    }
    public static void imageViewScale(ImageView img, float h, float w) {
        ViewGroup.LayoutParams lp;
        lp = img.getLayoutParams();
        lp.height = ((int) (StaticData.nowscale * h));
        lp.width = ((int) (StaticData.nowscale * w));
        img.setLayoutParams(lp);
    }
    public static void textViewScale(TextView tx, float h, float w) {
        ViewGroup.LayoutParams lp;
        lp = tx.getLayoutParams();
        // A 0 argument leaves that dimension unchanged, so callers can scale just one side; the
        // two layout helpers below follow the same rule.
        if (h != 0)
            lp.height = ((int) (StaticData.nowscale * h));
        if (w != 0)
            lp.width = ((int) (StaticData.nowscale * w));
        tx.setLayoutParams(lp);
    }

    public static void editTextScale(EditText et, float h, float w){
        ViewGroup.LayoutParams lp;
        lp = et.getLayoutParams();
        lp.height = ((int) (StaticData.nowscale * h));
        lp.width = ((int) (StaticData.nowscale * w));
        et.setLayoutParams(lp);
    }

    public static void linearLayoutScale(LinearLayout ly, float h, float w) {
        ViewGroup.LayoutParams lp;
        lp = ly.getLayoutParams();
        if (h != 0)
            lp.height = ((int) (StaticData.nowscale * h));
        if (w != 0)
            lp.width = ((int) (StaticData.nowscale * w));
        ly.setLayoutParams(lp);
    }
    public static void relativeLayoutScale(RelativeLayout ly, float h, float w) {
        ViewGroup.LayoutParams lp;
        lp = ly.getLayoutParams();
        if (h != 0)
            lp.height = ((int) (StaticData.nowscale * h));
        if (w != 0)
            lp.width = ((int) (StaticData.nowscale * w));
        ly.setLayoutParams(lp);
    }



    //falv anli zhishi hetong
    public final static int falv_id = 1;
    public final static int anli_id = 2;
    public final static int zhishi_id =3;
    public final static int hetong_id = 4;
}
