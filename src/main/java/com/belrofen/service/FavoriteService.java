/*
 * Keeps the user's favorites in step with the server and creates new favorites from chat messages.
 * getFavoriteList fetches the full server list, replaces the local favorite table with it, and
 * notifies an optional view. createFavoriteMsg turns a MsgBean into a typed request, posts it, and
 * on success inserts a partial local row, then re-syncs through getFavoriteList. The class is a
 * lazily created singleton.
 */
package com.belrofen.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.app.App;
import com.belrofen.bean.FavoriteReqBody;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.mvp.contract.FavoriteListContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.Logger;
import com.belrofen.utils.ToastUtils;

import java.util.List;

public class FavoriteService {
    private static final String TAG = "FavoriteService";
    private static volatile FavoriteService favoriteService;

    private FavoriteService() {
    }

    public static FavoriteService getInstance() {
        if (favoriteService == null) {
            // The lock is the FriendBeanDaoUtils class object, so it contends with any other code
            // that synchronizes on that class.
            synchronized (FriendBeanDaoUtils.class) {
                if (favoriteService == null) {
                    favoriteService = new FavoriteService();
                }
            }
        }
        return favoriteService;
    }

    public void getFavoriteList(final FavoriteListContract.View view) {
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(apiService.getAllFavorite(), new ApiFactory.IResponseListener<ApiResponse<List<FavoriteBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FavoriteBean>> response) {
                List<FavoriteBean> list = response.getData();
                for (FavoriteBean item : list) {
                    item.setContent(item.getContent());
                }
                //删除所有本地收藏，重新插入服务器上的收藏
                FavoriteService.getInstance().deleteAllFavoriteList();
                FavoriteService.getInstance().insertMult(list);

                // A null view is allowed; createFavoriteMsg passes null to refresh the table
                // without a screen.
                if (view != null) {
                    view.onGetFavoriteListOk(list);
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (view != null) {
                    view.OnFailed(errMsg);
                }
            }
        });
    }

    public void createFavoriteMsg(final MsgBean msgBean, String sourceInfo) {
        FavoriteReqBody favoriteReqBody = new FavoriteReqBody();
        favoriteReqBody.SourceInfo = sourceInfo;
        favoriteReqBody.MsgId = msgBean.getMsgId();

        // The group id is always copied. For a one-to-one message (group 0), the friend is the
        // sender of a received message or the recipient of a sent one.
        favoriteReqBody.GroupId = msgBean.getToGroupId();
        if (msgBean.getToGroupId() == 0) {
            if (msgBean.getIsReceive()) {
                favoriteReqBody.FriendUserId = msgBean.getFromUserId();
            } else {
                favoriteReqBody.FriendUserId = msgBean.getToUserId();
            }
        }

        Logger.d(TAG, "msgBean = " + msgBean.toString());
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        // Item type equals message type: 1 text, 2 image, 3 video, 4 voice, 5 file. Each media
        // type needs a local file; without one a toast is shown and no request is sent.
        switch (msgBean.getMsgType()) {
            case 1: { //文本
                favoriteReqBody.ItemType = 1;
                favoriteReqBody.Content = msgBean.getText();
                break;
            }
            case 2: { //图片
                if (TextUtils.isEmpty(msgBean.getLocalFile())) {
                    ToastUtils.toast(App.getInstance(), "消息太久无法收藏");
                    return;
                }
                favoriteReqBody.ItemType = 2;
                FavoriteBean.FavoriteImageItem imageItem = new FavoriteBean.FavoriteImageItem();
                // The file size string is parsed as a long, and a non-numeric value throws
                // NumberFormatException.
                imageItem.FileSize = Long.parseLong(msgBean.getFileSize());
                ImgMsgReqBody reqBody = new Gson().fromJson(msgBean.getContent(), ImgMsgReqBody.class);
                // For gif type 2, all three image fields point to the same "Local:" path with
                // ".gif" added to the middle image name.
                if (2 == reqBody.getGifType()) {
                    String value = "Local:" + msgBean.getMiddleImage() + ".gif";
                    imageItem.SmallImage = value;
                    imageItem.File = value;
                    imageItem.LargeImage = value;
                } else {
                    imageItem.SmallImage = msgBean.getMiddleImage();
                    imageItem.File = msgBean.getLargeImage();
                    imageItem.LargeImage = msgBean.getLargeImage();
                }
                favoriteReqBody.Content = gson.toJson(imageItem);
                break;
            }
            case 4: { //语音
                if (TextUtils.isEmpty(msgBean.getLocalFile())) {
                    ToastUtils.toast(App.getInstance(), "消息太久无法收藏");
                    return;
                }
                favoriteReqBody.ItemType = 4;
                FavoriteBean.FavoriteVoiceItem voiceItem = new FavoriteBean.FavoriteVoiceItem();
                voiceItem.File = msgBean.getFile();
                voiceItem.FileSize = Long.parseLong(msgBean.getFileSize());
                // The cast applies to the parsed value before the division, so 45000 becomes 45000
                // as an int and then 45.
                voiceItem.Seconds = (int) Long.parseLong(msgBean.getFileSize()) / 1000;
                favoriteReqBody.Content = gson.toJson(voiceItem);
                break;
            }
            case 3: { //视频
                if (TextUtils.isEmpty(msgBean.getLocalFile())) {
                    ToastUtils.toast(App.getInstance(), "消息太久无法收藏");
                    return;
                }
                favoriteReqBody.ItemType = 3;
                FavoriteBean.FavoriteVideoItem videoItem = new FavoriteBean.FavoriteVideoItem();
                videoItem.File = msgBean.getFile();
                videoItem.FileSize = Long.parseLong(msgBean.getFileSize());
                videoItem.SmallImage = msgBean.getMiddleImage();
                favoriteReqBody.Content = gson.toJson(videoItem);
                break;
            }
            case 5: {//文件
                if (TextUtils.isEmpty(msgBean.getLocalFile())) {
                    ToastUtils.toast(App.getInstance(), "消息太久无法收藏");
                    return;
                }
                favoriteReqBody.ItemType = 5;
                FavoriteBean.FavoriteFileItem fileItem = new FavoriteBean.FavoriteFileItem();
                fileItem.File = msgBean.getFile();
                fileItem.FileSize = Long.parseLong(msgBean.getFileSize());
                fileItem.FileName = msgBean.getFileName();
                fileItem.FileType = msgBean.getFileType();
                favoriteReqBody.Content = gson.toJson(fileItem);
                break;
            }
            default: {
                ToastUtils.toast(App.getInstance(), "该类型消息不能收藏");
                return;
            }
        }
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        // On success the local row holds only group, friend and message ids. The full list is then
        // fetched again, and that fetch replaces the whole table.
        ApiFactory.requestPost(apiService.createFavorite(favoriteReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                ToastUtils.toast(App.getInstance(), "收藏成功");

                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setGroupId(msgBean.getToGroupId());
                favoriteBean.setFriendUserId(favoriteReqBody.FriendUserId);
                favoriteBean.setMsgId(msgBean.getMsgId());
                //插入收藏表
                GreenDaoInstance.getInstance().favoriteBeanDao.insert(favoriteBean);
                //刷新本地收藏列表
                FavoriteService.getInstance().getFavoriteList(null);
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.toast(App.getInstance(), errMsg);
            }
        });
    }

    /**
     * 功能：删除所有本地自己收藏列表
     */
    public boolean deleteAllFavoriteList() {
        // Returns false and prints the stack trace if the delete throws.
        boolean result = false;
        try {
            GreenDaoInstance.getInstance().favoriteBeanDao.deleteAll();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean insertMult(final List<FavoriteBean> list) {
        boolean result = false;
        try {
            // All rows go in within one transaction, and insertOrReplace overwrites rows with the
            // same key. Any exception rolls the batch back and makes the method return false.
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (FavoriteBean favoriteBean : list) {
                        GreenDaoInstance.getInstance().favoriteBeanDao.insertOrReplace(favoriteBean);
                    }
                }
            });
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
