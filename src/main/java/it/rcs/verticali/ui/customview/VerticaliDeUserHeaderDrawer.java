/*
 * Vertical LinearLayout holding the inflated user header. setUsername and setSubscriptionStatus
 * write text into its username and subscription_status TextViews.
 */
package it.rcs.verticali.ui.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.rcs.miobambino.R;

/**
 * Drawer header for the signed-in user: name and subscription status
 */
public class VerticaliDeUserHeaderDrawer extends LinearLayout {

    public VerticaliDeUserHeaderDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.user_header_drawer, this);
    }

    public void setUsername(String username) {
        ((TextView) findViewById(R.id.username)).setText(username);
    }

    public void setSubscriptionStatus(String status) {
        ((TextView) findViewById(R.id.subscription_status)).setText(status);
    }
}
