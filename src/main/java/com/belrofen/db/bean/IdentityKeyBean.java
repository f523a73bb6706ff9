/*
 * Stores a user's identity public key as a Base64 string together with its trust metadata, and
 * turns it back into a libsignal IdentityKey on demand. VerifiedStatus maps the stored verified
 * integer to and from named states.
 */
package com.belrofen.db.bean;

import com.belrofen.utils.Base64;

import java.io.IOException;
import java.io.Serializable;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.InvalidKeyException;

/**
 * 身份公钥
 */
public class IdentityKeyBean implements Serializable
{
	private static final long serialVersionUID = 313123L;
	//用户id
	private long userId;
	//公钥
	private String key;
	//是否第一次使用 0：false 1：true
	private int firstUse;
	//验证状态，见 VerifiedStatus
	private int verified;
	
	private long timestamp;
	
	private int nonblockingApproval;

	public IdentityKeyBean(long userId, String key, int firstUse, int verified,
			long timestamp, int nonblockingApproval) {
		this.userId = userId;
		this.key = key;
		this.firstUse = firstUse;
		this.verified = verified;
		this.timestamp = timestamp;
		this.nonblockingApproval = nonblockingApproval;
	}

	public IdentityKeyBean() {
	}

	public long getUserId()
	{
		return this.userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public String getKey()
	{
		return this.key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public int getFirstUse()
	{
		return this.firstUse;
	}

	public void setFirstUse(int firstUse)
	{
		this.firstUse = firstUse;
	}

	public int getVerified()
	{
		return verified;
	}

	public void setVerified(int verified)
	{
		this.verified = verified;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public int getNonblockingApproval()
	{
		return nonblockingApproval;
	}

	public void setNonblockingApproval(int nonblockingApproval)
	{
		this.nonblockingApproval = nonblockingApproval;
	}

	/**
	 * Decodes the Base64 text and parses the bytes from offset 0 as a libsignal IdentityKey. A
	 * malformed encoding or an invalid key is only logged and yields null, so callers must check
	 * for null rather than expect an exception.
	 */
	public IdentityKey getIdentity() {
		try {
			IdentityKey key = new IdentityKey(Base64.decode(this.getKey()),
			                                  0);
			return key;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public enum VerifiedStatus
	{
		DEFAULT, VERIFIED, UNVERIFIED;
		
		/**
		 * Gives the integer stored in the verified field: DEFAULT 0, VERIFIED 1, UNVERIFIED 2.
		 */
		public int toInt() {
			if      (this == DEFAULT)    return 0;
			else if (this == VERIFIED)   return 1;
			else if (this == UNVERIFIED) return 2;
			else                         throw new AssertionError();
		}
		
		/**
		 * Inverse of toInt; any other stored value throws AssertionError, which is an Error and so
		 * passes through catch (Exception) blocks.
		 */
		public static VerifiedStatus forState(int state) {
			if      (state == 0) return DEFAULT;
			else if (state == 1) return VERIFIED;
			else if (state == 2) return UNVERIFIED;
			else                 throw new AssertionError("No such state: " + state);
		}
	}
	
	
	
}
