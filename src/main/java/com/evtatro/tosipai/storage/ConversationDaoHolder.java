/*
 * Gives each thread its own ConversationDao. It is created on that thread's first getInstance
 * call, with the MyApplication instance as its context.
 */
package com.evtatro.tosipai.storage;

import com.evtatro.tosipai.ui.home.MyApplication;

public class ConversationDaoHolder {
	public static ThreadLocal<ConversationDao> instances = new ThreadLocal<ConversationDao>(){
		@Override
		protected ConversationDao initialValue() {
			return createInstance();
		}
		protected ConversationDao createInstance() {
            return new ConversationDao(MyApplication.getInstance());
        }
	};
	public static ConversationDao getInstance(){
		return instances.get();
	}
}
