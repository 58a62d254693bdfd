/*
 * Inflates the guest layout into this LinearLayout and lets a caller set the listeners of its
 * register and login buttons. Each setter replaces that button's listener.
 */
package it.rcs.verticali.ui.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import it.rcs.miobambino.R;

/**
 * Drawer header for a guest: Register and Login buttons
 */
public class VerticaliDeGuestHeaderDrawer extends LinearLayout {

    public VerticaliDeGuestHeaderDrawer(Context context) {
        super(context);
        inflate(context, R.layout.guest_header_drawer, this);
    }

    public void setRegisterClickListener(View.OnClickListener listener) {
        findViewById(R.id.register_button).setOnClickListener(listener);
    }

    public void setLoginClickListener(View.OnClickListener listener) {
        findViewById(R.id.login_button).setOnClickListener(listener);
    }
}
