// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.adapter.drawer;

import android.widget.BaseAdapter;

public abstract class BaseDrawerAdapter extends BaseAdapter {
}
