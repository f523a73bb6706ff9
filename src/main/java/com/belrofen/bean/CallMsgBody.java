/*
 * Defines a VoIP call message and how Jackson maps it. Jackson reads and writes the annotated
 * fields directly, since getter discovery is switched off, so the JSON keys follow the field names
 * such as VoipId and ActionTime. The nested UserInfo object is the one exception: two private
 * converters turn it into a Gson-made JSON string on the way out and parse that string back on the
 * way in, so on the wire it travels as a quoted string rather than a nested object.
 */
package com.belrofen.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.voip.VoipUserInfo;

import java.io.IOException;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CallMsgBody {
    /**
     * 1 and 2 are declared beside FromType, but the class never checks FromType against them.
     */
    public static final int Call_From_Type_IOS = 1;
    public static final int Call_From_Type_Android = 2;
    @JsonProperty
    private String VoipId;
    @JsonProperty
    private String VoipCode;
    @JsonProperty
    private double ActionTime;
    @JsonProperty
    private String Text;
    @JsonProperty
    private int FromType;
    @JsonProperty
    private int ActionType;
    @JsonProperty
    @JsonDeserialize(using = VoipUserDeserializer.class)
    @JsonSerialize(using = VoipUserSerializer.class)
    private VoipUserInfo UserInfo;
    @JsonProperty
    private String InviterId;

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    public String getVoipId() {
        return VoipId;
    }

    public void setVoipId(String voipId) {
        VoipId = voipId;
    }

    public String getVoipCode() {
        return VoipCode;
    }

    public void setVoipCode(String voipCode) {
        VoipCode = voipCode;
    }

    public double getActionTime() {
        return ActionTime;
    }

    public void setActionTime(double actionTime) {
        ActionTime = actionTime;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getFromType() {
        return FromType;
    }

    public void setFromType(int fromType) {
        FromType = fromType;
    }

    public VoipUserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(VoipUserInfo userInfo) {
        UserInfo = userInfo;
    }

    public String getInviterId() {
        return InviterId;
    }

    public void setInviterId(String inviterId) {
        InviterId = inviterId;
    }

    /**
     * Example: a VoipUserInfo becomes one string value such as "{...}" inside the outer JSON, with
     * its quotes escaped by Jackson, rather than a nested object.
     */
    private static class VoipUserSerializer extends JsonSerializer<VoipUserInfo> {

        @Override
        public void serialize(VoipUserInfo value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // 创建JSON字符串并写入到通道中
            gen.writeString(GsonHelper.getInstance().getGson().toJson(value));
        }
    }

    private static class VoipUserDeserializer extends JsonDeserializer<VoipUserInfo> {
        @Override
        public VoipUserInfo deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // Expects the value to be a string token holding JSON text; for an object token
            // getValueAsString gives null, and Gson turns a null string into a null result.
            String userObj = parser.getValueAsString();
            return GsonHelper.getInstance().getGson().fromJson(userObj, VoipUserInfo.class);
        }
    }
}
