/*
 * Turns a launch intent into a list of pictures for a browser view and saves a selected picture to
 * external storage. parseIntent has to run first. It fills picEntities, the start index, the topic
 * and object ids and the x, y, w, h values, and then hands the list to the view. downloadImage and
 * getImagesTatalSize read that list afterwards. Save outcomes are reported as string resource ids
 * through showSaveImageMsg.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.dealerconsult.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictrueBrowserPresenter implements PictrueBrowserContract.Presenter{

    private PictrueBrowserContract.View view;
    private boolean isDestroy = false;
    private int clickPosition = 0;
    private PictrueBrowserRepository repository;
    /**
     * Filled only by parseIntent, which appends one entity per URL.
     */
    private List<PictureEntity> picEntities = new ArrayList<>();


    /**
     * These stay 0 unless parseIntent sets them; getX, getY, getW and getH return them unchanged.
     */
    private int x,y,w,h;
    /**
     * May become null when the intent or URI lacks the key; the getters turn null into an empty
     * string.
     */
    private String topicId = "";
    private String objId = "";

    public PictrueBrowserPresenter(PictrueBrowserContract.View view) {
        this.view = view;
        repository = new PictrueBrowserRepository();
    }

    @Override
    public void parseIntent(Intent intent) {
        try {
            List<String> urls = new ArrayList<>();
            //处理Url Schame请求
            Uri uri = intent.getData();
            // A URI with a host marks a URL-scheme launch; anything else is read from intent
            // extras.
            if(uri!=null && uri.getHost() != null){
                String images = uri.getQueryParameter("images");
                if(!TextUtils.isEmpty(images)){
                    // The images parameter is a JSON array of objects, and the url field of each
                    // becomes one picture, in order.
                    JSONArray array = new JSONArray(images);
                    for(int i=0;i<array.length();i++){
                        JSONObject json = array.optJSONObject(i);
                        urls.add(json.optString("url"));
                    }
                }
                // A missing or non-numeric index opens the first picture, as in-app launches do.
                try {
                    clickPosition = Integer.parseInt(uri.getQueryParameter("index"));
                } catch (NumberFormatException e) {
                    clickPosition = 0;
                }
                topicId = uri.getQueryParameter("topicid");
                objId = uri.getQueryParameter("objid");
                String mx = uri.getQueryParameter("x");
                String my = uri.getQueryParameter("y");
                String mw = uri.getQueryParameter("w");
                String mh = uri.getQueryParameter("h");
                // All four values must be present before any is applied. A non-numeric one throws
                // NumberFormatException, which the outer catch swallows, so the view never
                // receives the pictures.
                if(!TextUtils.isEmpty(mx) && !TextUtils.isEmpty(my) && !TextUtils.isEmpty(mw) && !TextUtils.isEmpty(mh)) {
                    x = Integer.parseInt(mx);
                    y = Integer.parseInt(my);
                    w = Integer.parseInt(mw);
                    h = Integer.parseInt(mh);
                }
            }else{
                //app内启动
                String[] list = intent.getStringArrayExtra("image_list");
                if(list != null){
                    urls.addAll(Arrays.asList(list));
                }
                clickPosition = intent.getIntExtra("position",0);
                topicId =  intent.getStringExtra("topicid");
                objId =  intent.getStringExtra("objid");
                // Negative extras are made positive, e.g. -120 becomes 120, and missing ones
                // default to 0.
                x = Math.abs(intent.getIntExtra("x",0));
                y = Math.abs(intent.getIntExtra("y",0));
                w = Math.abs(intent.getIntExtra("w",0));
                h = Math.abs(intent.getIntExtra("h",0));
            }


            // With no URLs the view is not called at all.
            if (urls.size() > 0) {
                for(int i=0;i<urls.size();i++){
                    PictureEntity entity = new PictureEntity();
                    entity.setBigImageUrl(urls.get(i));
                    picEntities.add(entity);
                }
                view.initBrowserImageDatas(picEntities, clickPosition);
            }
        }catch (Exception e){
            // A parse error is only printed; fields set before the error keep their values.
            e.printStackTrace();
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    @Override
    public void downloadImage(Context context, int position) {
        // Checks run in order: the SD card flag must be 1, then there must be free space, then
        // there must be a picture URL. The first check that fails picks the message.
        if (DataCache.getIsHaveSDCARD() != 1) {   //判断是否有SD卡
            view.showSaveImageMsg(R.string.save_sdcard_fail,false);
        } else if (!DiskUtil.sdCardHaveSpace()) {  //判断是否有存储空间
            view.showSaveImageMsg(R.string.save_image_fail,false);
        }else {
            String imageUrl = "";
            // An out-of-range position leaves the URL empty, which ends in the failure message.
            if (position >= 0 && position < picEntities.size()) {
                PictureEntity entity = picEntities.get(position);
                // The high-resolution URL is used when the entity has HD enabled.
                if (entity.isEnableHD()) {
                    imageUrl = entity.getHighPic();
                }else {
                    imageUrl = entity.getBigImageUrl();
                }
            }
            if (TextUtils.isEmpty(imageUrl)) {
                view.showSaveImageMsg(R.string.save_image_fail,false);
                return;
            }
            File localImageFile = repository.saveBitmap2SDCard(imageUrl);
            if(localImageFile!=null && localImageFile.exists()){
                // The success message is shown before the file is registered with the media
                // content provider.
                view.showSaveImageMsg(R.string.save_image_success,true);
                repository.insertImageToContentProvider(context,localImageFile.getAbsolutePath());
            }else{
                view.showSaveImageMsg(R.string.save_image_fail,false);
            }
        }
    }

    @Override
    public String getTopicId() {
        if(topicId == null){
            topicId = "";
        }
        return topicId;
    }

    @Override
    public String getObjId() {
        if(objId == null){
            objId = "";
        }
        return objId;
    }

    @Override
    public int getImagesTatalSize() {
        return picEntities.size();
    }

    @Override
    public void onDestroy() {
        // Only sets the flag; nothing is cancelled or cleared.
        isDestroy = true;
    }
}
