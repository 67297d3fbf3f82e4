/*
 * Response payload for sending flowers, carrying a diamond count.
 */
package com.evtatro.tosipai.http.data.chat;

public class SendFlowerResult {
	
	public int diamond;
	
}
