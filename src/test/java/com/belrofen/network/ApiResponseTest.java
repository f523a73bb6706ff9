package com.belrofen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.JsonResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reply envelope {"Status","Msg","Data"} reads the same through Gson (QuicFactory, websocket)
 * and Jackson (/Encryption/*), and a failed reply yields the Msg that reaches onFail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseTest {

    @Test
    public void failedReplyGivesItsStatusAndMsg() {
        // QuicFactory reads a reply whose Status is not 1 with Data as String and passes Msg on.
        ApiResponse<String> failed = new JsonResponse<String>("{\"Status\":0,\"Msg\":\"密码错误\",\"Data\":null}")
                .getResponseContent(String.class);
        assertEquals(0, failed.getStatus());
        assertEquals("密码错误", failed.getMsg());
        assertNull(failed.getData());
    }

    @Test
    public void gsonAndJacksonUseTheSameKeys() throws Exception {
        String json = "{\"Status\":1,\"Msg\":\"ok\",\"Data\":5,\"Type\":2}";
        ApiResponse<Integer> byJackson = new ObjectMapper().readValue(json, new TypeReference<ApiResponse<Integer>>() {
        });
        assertEquals(1, byJackson.getStatus());
        assertEquals("ok", byJackson.getMsg());
        assertEquals(Integer.valueOf(5), byJackson.getData());
        String written = new ObjectMapper().writeValueAsString(byJackson);
        ApiResponse<?> byGson = GsonHelper.getInstance().getGson().fromJson(written, ApiResponse.class);
        assertEquals(1, byGson.getStatus());
        assertEquals("ok", byGson.getMsg());
        assertEquals(5.0, byGson.getData());
    }
}
