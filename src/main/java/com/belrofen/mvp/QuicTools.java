/*
 * Holds a single sendMsg method that takes a send-message request body, a string, and a listener
 * typed for a wrapped send-message response.
 */
package com.belrofen.mvp;

import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;

public class QuicTools {

    public void sendMsg(SendMsgReqBody sendMsgReqBody, String s, ApiFactory.IResponseListener<ApiResponse<SendMsgResponseBody>> iResponseListener) {
    }
}
