/*
 * Holds one user's profile as a Bmob row, looked up by userName. Registration, as
 * TestSupport.saveProfile mirrors it, sets userName, phone and nickName to the phone number, coin,
 * integration and vipLevel to 0 and vip to false, and leaves personLogo unset.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class UserInfo extends BmobObject {
	private String userName;
	private String phone;
	private String nickName;
	private Integer coin;
	private Integer integration;
	private Integer vipLevel;
	/**
	 * A Boolean wrapper: isVip returns null when the column was never set, so callers that unbox
	 * it must expect that.
	 */
	private Boolean vip;
	/**
	 * An uploaded file reference; the profile saved at registration leaves it null.
	 */
	private BmobFile personLogo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getIntegration() {
		return integration;
	}

	public void setIntegration(Integer integration) {
		this.integration = integration;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Boolean isVip() {
		return vip;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	public BmobFile getPersonLogo() {
		return personLogo;
	}

	public void setPersonLogo(BmobFile personLogo) {
		this.personLogo = personLogo;
	}
}
