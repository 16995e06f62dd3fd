// Stand-in for MaterialChipsInput's com.pchmn.materialchips.model.ChipInterface (the chip model
// interface only; no chips view is used by the app).
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ChipInterface {

    Object getId();

    Uri getAvatarUri();

    Drawable getAvatarDrawable();

    String getLabel();

    String getInfo();
}
