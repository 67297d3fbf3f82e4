/*
 * UserInfo extended with an album list, which stays null until set.
 */
package com.evtatro.tosipai.http.data.user;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoWithAlbum extends UserInfo implements Serializable {


		// 女神相册

	public ArrayList<UserAlbum> album ;


}
