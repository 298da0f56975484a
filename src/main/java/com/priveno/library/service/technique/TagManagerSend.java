/*
 * Sends Google Analytics events through EasyTracker from a lazily created singleton that is not
 * synchronized.
 */
package com.priveno.library.service.technique;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class TagManagerSend {

    public static TagManagerSend intance;

    public static TagManagerSend getInstanceTagManagerSend(){
        if(intance == null){
            intance = new TagManagerSend();
        }
        return intance;
    }

    /**
     * Sets the tracking ID and screen name on the shared tracker before sending, so both also
     * carry over to later hits. The event uses Ecran as category, action as action, placeId as
     * label and a value of 1.
     */
    public void sendTag(Context c, String placeId, String action, String Ecran, String type, String trackingId){
        EasyTracker easyTracker = EasyTracker.getInstance(c);
        easyTracker.set("&tid", trackingId);
        Log.i("tracking_id_debug : ", trackingId);
        easyTracker.set("&cd", Ecran);
        easyTracker.send(MapBuilder.createEvent(/*Category*/Ecran, /*Action*/action, placeId/*Label*/, 1L).build());
        Log.i("tracking_debug", String.valueOf(easyTracker.get("&tid")));
    }

}
