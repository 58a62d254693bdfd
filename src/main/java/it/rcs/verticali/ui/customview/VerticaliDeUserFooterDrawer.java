package it.rcs.verticali.ui.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import it.rcs.miobambino.R;

/**
 * Drawer footer: one button
 */
public class VerticaliDeUserFooterDrawer extends LinearLayout {

    /**
     * @param id the id the footer view takes
     */
    public VerticaliDeUserFooterDrawer(Context context, int id) {
        super(context);
        setId(id);
        inflate(context, R.layout.user_footer_drawer, this);
    }

    public void setClickListener(View.OnClickListener listener) {
        findViewById(R.id.footer_button).setOnClickListener(listener);
    }
}
