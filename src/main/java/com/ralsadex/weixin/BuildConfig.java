package com.ralsadex.weixin;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
