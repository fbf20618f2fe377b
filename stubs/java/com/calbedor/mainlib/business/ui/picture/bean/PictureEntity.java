// Stand-in for the host's picture-browser bean (host framework, not available here): one picture,
// its big image URL and, when an HD copy exists, the HD URL.
package com.calbedor.mainlib.business.ui.picture.bean;

import android.text.TextUtils;

public class PictureEntity {

    private String bigImageUrl;
    private String highPic;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getHighPic() {
        return highPic;
    }

    public boolean isEnableHD() {
        return !TextUtils.isEmpty(highPic);
    }
}
