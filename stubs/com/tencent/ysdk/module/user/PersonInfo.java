// Stand-in for the sign-in SDK's person record.
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String nickName, openId, userId, gender, pictureSmall, pictureMiddle, pictureLarge, province, city, country;
}
