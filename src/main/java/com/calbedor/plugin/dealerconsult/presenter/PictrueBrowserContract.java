/*
 * Contract between the picture browser screen and its presenter: the presenter parses the launch
 * intent into pictures, saves a chosen one and reports back through the view.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

import java.util.List;

public interface PictrueBrowserContract {
    interface View {
        /**
         * clickPosition is the index passed in the intent, used as the starting image.
         */
        void initBrowserImageDatas(List<PictureEntity> imgDatas,int clickPosition);
        /**
         * tipTextId is a string resource id, and success tells whether the save worked.
         */
        void showSaveImageMsg(int tipTextId, boolean success);
    }
    interface Presenter extends BasePresenter {

        void downloadImage(Context context, int position);

        String getTopicId();

        String getObjId();

        void parseIntent(Intent intent);

        /**
         * Returns the number of pictures parsed from the intent.
         */
        int getImagesTatalSize();

    }

}
