/*
 * Holds one string constant naming a custom push-service permission.
 */
package com.example.aixiaozi.cachexia;

public final class Manifest {
	
	public static final class permission {
		/** 自定义用于 Push 服务的权限。 */
		public static final String MESSAGE = "cn.rongcloud.im.push.permission.MESSAGE";
	}
}
