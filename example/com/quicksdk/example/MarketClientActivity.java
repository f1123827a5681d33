package com.quicksdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plays the market client app for the example: it answers the SDK's login action as if the
 * player had signed in, with the ticket of the player's account.
 */
public class MarketClientActivity extends Activity {
    /**
     * Must be set before the activity starts; it is read only in onCreate.
     */
    static String playerTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once with no UI, then finishes so the result is delivered.
        setResult(RESULT_OK, new Intent().putExtra("RETURN_STRING_TICKET", playerTicket));
        finish();
    }
}
