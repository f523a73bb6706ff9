/*
 * Declares the app's server endpoints as a Retrofit interface: Retrofit generates the
 * implementation, turning each annotation into an HTTP request, writing @Body objects with its
 * configured converter and decoding replies into the declared types. Most methods return an RxJava
 * Observable of ApiResponse, the item type ErrorTransformer maps, so failures can reach a
 * BaseObserver subclass as ExceptionHandle.ResponeThrowable. The Call-returning methods are run by
 * the caller instead. Several account flows are split into numbered steps, where a
 * StepTokenResBody returned by one step is often the body of the next.
 */
package com.belrofen.network;

import com.belrofen.bean.AcceptReqBody;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.AllContactListResBody;
import com.belrofen.bean.ApplyReqBody;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.BindPhoneReqBody;
import com.belrofen.bean.ChageSafetyCodeReqBody;
import com.belrofen.bean.ChangeIfoReqBody;
import com.belrofen.bean.ChangePhoneReqBody;
import com.belrofen.bean.ChangePhotoResBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.CreatGroupReqBody;
import com.belrofen.bean.CreatGroupResBody;
import com.belrofen.bean.DeleFriendReqBody;
import com.belrofen.bean.DeleteChatRecord;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.DeviceTokenReqBody;
import com.belrofen.bean.EditSafetyCodeReqBody;
import com.belrofen.bean.FavoriteReqBody;
import com.belrofen.bean.FistSafetyCodeReqBody;
import com.belrofen.bean.ForgetPwdByPhoneReqBody;
import com.belrofen.bean.ForgetPwdReqBody;
import com.belrofen.bean.ForgetPwdResBody;
import com.belrofen.bean.FriendOnLineResBody;
import com.belrofen.bean.FriendSetReqBody;
import com.belrofen.bean.FriendSetResBody;
import com.belrofen.bean.GroupAddOrRemoveUserReqBody;
import com.belrofen.bean.GroupSetOpenJoinReqBody;
import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.GroupSetResBody;
import com.belrofen.bean.IPInfoReqBody;
import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginRes2Body;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.MangeChangeBody;
import com.belrofen.bean.MsgCallBackReqBody;
import com.belrofen.bean.RecallMsgReqBody;
import com.belrofen.bean.RegisterReqBody;
import com.belrofen.bean.RemarkReqBody;
import com.belrofen.bean.RemoveFavoriteReqBody;
import com.belrofen.bean.ResetPwdReqBody;
import com.belrofen.bean.SecretProtectionReqBody;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.bean.ShowOnLineReqBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.StepTokenResBody;
import com.belrofen.bean.UploadFileResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.bean.VerifyAcontReqBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.crypt.bean.Keys;
import com.belrofen.crypt.bean.PreKeyEntity;
import com.belrofen.crypt.bean.SignedPreKeyEntity;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.voip.VoipAccessEndpoint;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {

    @GET("/auth/registcaptcha")
    @Streaming
    Observable<ResponseBody> codeImage();

    /**
     * Same request as codeImage but as a Call: nothing is sent until execute (blocking, so off the
     * main thread) or enqueue is run, and a Call runs only once, so use clone() to repeat it.
     */
    @GET("/auth/registcaptcha")
    @Streaming
    Call<ResponseBody> codeImages();

    /**
     * Paths begin with '/', which Retrofit resolves against the base URL's host, dropping any path
     * the base URL has. Object as the data type leaves any payload in the converter's generic form
     * instead of a bean, here and in every ApiResponse<Object> call below.
     */
    @POST("/Auth/Regist")
    Observable<ApiResponse<Object>> register(@Body RegisterReqBody body);

    @POST("/Auth/Login")
    Observable<ApiResponse<LoginResBody>> login(@Body LoginReqBody body);
    /**
     * Posts the same LoginReqBody as login but to the Api2 path, and decodes the reply as
     * LoginRes2Body.
     */
    @POST("/Api2/Login")
    Observable<ApiResponse<LoginRes2Body>> login2(@Body LoginReqBody body);

    @GET("/Auth/Logout")
    Observable<ApiResponse<Object>> logout();

    @POST("/Group/CreateGroup ")
    Observable<ApiResponse<CreatGroupResBody>> creatGroup(@Body CreatGroupReqBody body);

    @GET("/Group/GetAllGroup")
    Observable<ApiResponse<List<GroupListBean>>> getGroupList();

    @GET("/UserInfo/GetUserInfo")
    Observable<ApiResponse<UserInfoResBody>> userInfo();


    /**
     * Start of the five-step phone change, a GET with no body: its StepTokenResBody is the body
     * changPhoneTwo posts, while step three posts a ChangePhoneReqBody and steps four and five
     * post a StepTokenResBody again.
     */
    @GET("/UserPhone/ChangeBindCellPhoneStep1")
    Observable<ApiResponse<StepTokenResBody>> changPhoneOne();

    /**
     * Both this and getGroupInfo decode a GroupDetailsBean for the id sent in the groupId query,
     * but from different paths.
     */
    @GET("/Group/GetUserGroupDetailInfo")
    Observable<ApiResponse<GroupDetailsBean>> getGroupDetails(@Query("groupId") long groupId);
    @GET("/Group/GetBasicGroupInfo")
    Observable<ApiResponse<GroupDetailsBean>> getGroupInfo(@Query("groupId") long groupId);

    //秘钥接口
    @POST("/Auth/uploadKeys")
    Observable<ApiResponse<Object>> uploadKeys(@Body Keys keys);

    /**
     * The whole list goes out as one array body in a single post; the parameter name keyId has no
     * effect on the request.
     */
    @POST("/Auth/updatePreKeys")
    Observable<ApiResponse<Object>> updatePreKeys(@Body List<PreKeyEntity> keyId);

    @POST("/Auth/updateSignedPreKey")
    Observable<ApiResponse<Object>> updateSignedPreKey(@Body SignedPreKeyEntity signedPreKeyEntity);


    @GET("/Contacts/GetAllFriend")
    Observable<ApiResponse<List<FriendBean>>> getFriendsList();

    /**
     * Sends exactly the same GET and query as getFriendsMsg; the ids go as one string in
     * friendIds, so the caller builds that string.
     */
    @GET("/Contacts/GetFriendInfo")
    Observable<ApiResponse<List<FriendBean>>> getSpecifiedFriendsList(@Query("friendIds") String ids);

    @GET("/Contacts/GetFriendInfo")
    Observable<ApiResponse<List<FriendBean>>> getFriendsMsg(@Query("friendIds") String ids);

    @POST("/FriendApply/AcceptApply")
    Observable<ApiResponse<Object>> accept(@Body AcceptReqBody body);

    @POST("/FriendApply/CreateApply")
    Observable<ApiResponse<Object>> apply(@Body ApplyReqBody body);

    /**
     * Decodes one FriendBean for the account in the loginAccount query, not a list.
     */
    @GET("/FriendApply/SearchAccount")
    Observable<ApiResponse<FriendBean>> searchByKey(@Query("loginAccount") String account);

    @GET("/UserInfo/GetBasicUserInfo")
    Observable<ApiResponse<FriendBean>> getMsgUserInfo(@Query("userId") long userId);

    /**
     * Each call is a separate GET with ackid and count in the query; the reply is decoded straight
     * into a list of IncomingMsgBean.
     */
    @GET("/HeartBeat.axd")
    Observable<ApiResponse<List<IncomingMsgBean>>> heartBeat(@Query("ackid") long ackId, @Query("count") int count);


    @GET("/Msg/AppIsActive")
    Observable<ApiResponse<Object>> changeAppActive(@Query("isActive") int active, @Query("unreadCount") int unreadCount);

    //发消息接口
    @POST("/Msg/SendMsg")
    Observable<ApiResponse<SendMsgResponseBody>> sentMsg(@Body SendMsgReqBody body);

    /**
     * Takes a prebuilt okhttp RequestBody, which skips the converter, so the caller chooses the
     * bytes and the content type; changeGroupPhoto works the same way.
     */
    @POST("/UserInfo/ChangePhoto")
    Observable<ApiResponse<ChangePhotoResBody>> ChangePhoto(@Body RequestBody requestBody);

    @Multipart
    @POST("/File/Upload")
    Observable<ApiResponse<UploadFileResBody>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Same upload as uploadFile, returned as a single-use Call that the caller runs with execute
     * or enqueue.
     */
    @Multipart
    @POST("/File/Upload")
    Call<ApiResponse<UploadFileResBody>> uploadFile1(@Part MultipartBody.Part file);


    //修改昵称
    @POST("/UserInfo/ChangeNickname")
    Observable<ApiResponse<Object>> changeNmae(@Body ChangeIfoReqBody body);

    @GET("/Favorite/GetAllFavorite")
    Observable<ApiResponse<List<FavoriteBean>>> getAllFavorite();

    @GET("/Favorite/GetAllEmoji")
    Observable<ApiResponse<List<FavoriteEmojiBody>>> getFavoriteEmoji();

    @POST("/Favorite/CreateEmoji")
    Observable<ApiResponse<FavoriteEmojiBody>> addFavoriteEmoji(@Body FavoriteEmojiBody body);

    @POST("/Favorite/RemoveEmoji")
    Observable<ApiResponse<Object>> deleFavoriteEmoji(@Body FavoriteEmojiBody body);

    @POST("/Group/ChangeGroupPhoto")
    Observable<ApiResponse<ChangePhotoResBody>> changeGroupPhoto(@Body RequestBody requestBody);

    @POST("/Contacts/DeleteFriend")
    Observable<ApiResponse<Object>> dele(@Body DeleFriendReqBody body);
    /**
     * The Contacts and Group variants of SetIsNoDisturb take different body types; groupTop and
     * friendTop below pair up the same way and also decode a result bean.
     */
    @POST("/Contacts/SetIsNoDisturb")
    Observable<ApiResponse<Object>> friendNoDisturb(@Body FriendSetReqBody body);
    @POST("/Group/SetIsNoDisturb")
    Observable<ApiResponse<Object>> noDisturb(@Body GroupSetReqBody body);
    @POST("/Contacts/ChangeFriendRemark")
    Observable<ApiResponse<Object>> remark(@Body RemarkReqBody body);
    @POST("/Auth/VerifyAccount")
    Observable<ApiResponse<Object>> verifyAccount(@Body VerifyAcontReqBody body);

    @POST("/Group/SetOnTop")
    Observable<ApiResponse<GroupSetResBody>> groupTop(@Body GroupSetReqBody body);
    @POST("/Contacts/SetOnTop")
    Observable<ApiResponse<FriendSetResBody>> friendTop(@Body FriendSetReqBody body);
    /**
     * Owner, nickname and group-name changes, like destoryGroup and outGroup, all post a
     * GroupSetReqBody, so only the path tells these requests apart.
     */
    @POST("/Group/SetGroupOwner")
    Observable<ApiResponse<Object>> setGroupOwner(@Body GroupSetReqBody body);
    @POST("/Group/SetNickname")
    Observable<ApiResponse<Object>> setNickname(@Body GroupSetReqBody body);
    @POST("/Group/SetIsOpenJoin")
    Observable<ApiResponse<Object>> setIsOpenJoin(@Body GroupSetOpenJoinReqBody body);
    @POST("/Group/ChangeGroupName")
    Observable<ApiResponse<Object>> setGroupName(@Body GroupSetReqBody body);
    /**
     * Adding and removing members share GroupAddOrRemoveUserReqBody; only the path, JoinGroup or
     * RemoveUsers, decides the action.
     */
    @POST("/Group/JoinGroup")
    Observable<ApiResponse<Object>> groupAddUsers(@Body GroupAddOrRemoveUserReqBody body);
    @POST("/Group/RemoveUsers")
    Observable<ApiResponse<Object>> groupRemoveUsers(@Body GroupAddOrRemoveUserReqBody body);
    @POST("/UserSetting/SaveSafeQAnswers")
    Observable<ApiResponse<Object>> setSecret(@Body SecretProtectionReqBody body);
    @POST("/Auth/ResetPassword")
    Observable<ApiResponse<Object>> resetPwd(@Body ResetPwdReqBody body);
    @POST("/UserInfo/ChangePassword")
    Observable<ApiResponse<Object>> changePassWord(@Body ChangeIfoReqBody body);
    @POST("/Version/SaveClientLog")
    Observable<ApiResponse<Object>> saveClientLog(@Body ResetPwdReqBody body);
    @POST("/Auth/SetAndroidToken")
    Observable<ApiResponse<Object>> setNPSDeviceToken(@Body DeviceTokenReqBody body);
    @POST("/Group/SetGroupAdmin")
    Observable<ApiResponse<Object>> setGroupMannger(@Body MangeChangeBody body);

    /**
     * The three security-code calls each take their own body type, so the first-time set, the
     * settings change and the code update cannot be swapped by mistake at compile time.
     */
    @POST("/UserSetting/SetSecurityCode")
    Observable<ApiResponse<Object>> setSecurityCode(@Body FistSafetyCodeReqBody body);

    @POST("/UserSetting/ChangeSecurityCodeSet")
    Observable<ApiResponse<Object>> securityCodeSet(@Body ChageSafetyCodeReqBody body);

    @POST("/UserSetting/UpdateSecurityCode")
    Observable<ApiResponse<Object>> editSecurityCode(@Body EditSafetyCodeReqBody body);

    @POST("/UserSetting/ChangeIsViewedAck")
    Observable<ApiResponse<Object>> msgCallBack(@Body MsgCallBackReqBody body);

    /**
     * Phone binding runs as three posts: the StepTokenResBody from step one is the body of step
     * two, whose returned token is the body of step three; only the last returns untyped data.
     */
    @POST("/UserPhone/FirstBindCellPhoneStep1")
    Observable<ApiResponse<StepTokenResBody>> bindPhoneOne(@Body BindPhoneReqBody body);
    @POST("/UserPhone/FirstBindCellPhoneStep2")
    Observable<ApiResponse<StepTokenResBody>> bindPhoneTwo(@Body StepTokenResBody body);
    @POST("/UserPhone/FirstBindCellPhoneStep3")
    Observable<ApiResponse<Object>> bindPhoneThree(@Body StepTokenResBody body);

    @POST("/Auth/CheckToken")
    Observable<ApiResponse<CheckTokenResBody>> checkToken(@Body CheckTokenResBody body);

    @GET("/Api2/GetFullContacts")
    Observable<ApiResponse<AllContactListResBody>> getFriendGroupList();

    @GET("/Auth/GetSlbId")
    Observable<ApiResponse<SibidResBody>> getSibid(@Query("loginAccount") String loginAccount);

    @POST("/Favorite/CreateFavorite")
    Observable<ApiResponse<Object>> createFavorite(@Body FavoriteReqBody body);

    @POST("/Favorite/RemoveFavorite")
    Observable<ApiResponse<Object>> removeFavorite(@Body RemoveFavoriteReqBody body);

    @POST("/UserPhone/ChangeBindCellPhoneStep2")
    Observable<ApiResponse<StepTokenResBody>> changPhoneTwo(@Body StepTokenResBody body);

    @POST("/UserPhone/ChangeBindCellPhoneStep3")
    Observable<ApiResponse<StepTokenResBody>> changPhoneThree(@Body ChangePhoneReqBody body);

    @POST("/UserPhone/ChangeBindCellPhoneStep4")
    Observable<ApiResponse<StepTokenResBody>> changPhoneFour(@Body StepTokenResBody body);

    @POST("/UserPhone/ChangeBindCellPhoneStep5")
    Observable<ApiResponse<Object>> changPhoneFive(@Body StepTokenResBody body);

    /**
     * Password recovery by phone: steps one and four post a ForgetPwdByPhoneReqBody, steps two and
     * three each post the StepTokenResBody returned by the step before, and only step four returns
     * untyped data.
     */
    @POST("/UserPhone/FindPasswordStep1")
    Observable<ApiResponse<StepTokenResBody>> findPwdOne(@Body ForgetPwdByPhoneReqBody body);

    @POST("/UserPhone/FindPasswordStep2")
    Observable<ApiResponse<StepTokenResBody>> findPwdTwo(@Body StepTokenResBody body);

    @POST("/UserPhone/FindPasswordStep3")
    Observable<ApiResponse<StepTokenResBody>> findPwdThree(@Body StepTokenResBody body);

    @POST("/UserPhone/FindPasswordStep4")
    Observable<ApiResponse<Object>> findPwdFour(@Body ForgetPwdByPhoneReqBody body);

    @POST("/Auth/ValidationAnswers")
    Observable<ApiResponse<ForgetPwdResBody>> checkSecurity(@Body ForgetPwdReqBody body);

    @POST("/UserSetting/ChangeIsShowOnline")
    Observable<ApiResponse<Object>> setShowOnLine(@Body ShowOnLineReqBody body);

    @POST("/Msg/AutoDelMsg")
    Observable<ApiResponse<Object>> autoDelMsg(@Body AutoDelMsgBody body);

    /**
     * Despite the method name, this is a POST of an IPInfoReqBody that reads no typed data back.
     */
    @POST("/UserInfo/SetMyRegion")
    Observable<ApiResponse<Object>> getIPInfo(@Body IPInfoReqBody body);

    @POST("/Msg/DeleteChatRecord")
    Observable<ApiResponse<Object>> deleteConversationMsgs(@Body DeleteChatRecord body);

    @POST("/Msg/RecallMsg")
    Observable<ApiResponse<Object>> recallMsg(@Body RecallMsgReqBody body);

    @POST("/Msg/DeleteMsgs")
    Observable<ApiResponse<Object>> deleteMsgs(@Body DeleteMsgsBody body);
    @POST("/Group/DestroyGroup")
    Observable<ApiResponse<Object>>destoryGroup(@Body GroupSetReqBody body);
    @POST("/Group/RetreatGroup")
    Observable<ApiResponse<Object>>outGroup(@Body GroupSetReqBody body);

    /**
     * The annotation holds a full URL, which Retrofit uses as is instead of the base URL, so this
     * request goes to a different host from the rest of the interface.
     */
    @GET("https://voip.messenger.example/relay.conf")
    Observable<ApiResponse<List<VoipAccessEndpoint>>> getVoipAccessPoint();

    @GET(" /UserInfo/GetFriendOnlineTime ")
    Observable<ApiResponse<FriendOnLineResBody>> getOnLineTime(@Query("userid") int friendIds);
    /**
     * Decodes the same VoipAccessEndpoint list type as getVoipAccessPoint, but from a path on the
     * base host.
     */
    @GET("/version/websocket.conf")
    Observable<ApiResponse<List<VoipAccessEndpoint>>> getWebSocketPoint();

    /**
     * Apart from the raw image bodies, this is the only reply not wrapped in ApiResponse: the body
     * is decoded straight into AddressResBody, so ErrorTransformer, whose map expects ApiResponse
     * items, does not match this stream; ticks is sent as a query parameter.
     */
    @GET("/version/app_version.json")
    Observable<AddressResBody> appUpdate(@Query("ticks") long ticks);
}
