/*
 * Holds three permission name strings as static constants under the nested permission class, so
 * callers refer to them as Manifest.permission.NAME.
 */
package com.oblatix.petdog;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE ="cn.rongcloud.im.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE = "com.oblatix.petdog.permission.JPUSH_MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.oblatix.petdog.permission.MIPUSH_RECEIVE";
  }
}
