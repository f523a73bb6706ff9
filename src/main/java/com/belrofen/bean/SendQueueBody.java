/*
 * Extends BaseMsgResBody with an int sendTimes that starts at 0 and changes only through
 * setSendTimes.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class SendQueueBody extends BaseMsgResBody {
	private int sendTimes;

	public int getSendTimes() {
		return sendTimes;
	}

	public void setSendTimes(int sendTimes) {
		this.sendTimes = sendTimes;
	}
}
