package com.ixvovan.callrecorde.recording;

import android.telecom.Call;
import android.telecom.CallScreeningService;

/**
 * Answers the system's call-screening callback so PhoneStateReceiver has a number to use when its
 * broadcast carries none.
 */
public class InCall extends CallScreeningService {


    public static String screenedNumber;

    @Override
    public final void onScreenCall(Call.Details callDetails) {
        try {
            // Stored in a static field, which PhoneStateReceiver reads as its fallback number.
            screenedNumber = callDetails.getHandle().getSchemeSpecificPart();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Lets the call through.
        respondToCall(callDetails, new CallResponse.Builder().build());
    }
}
