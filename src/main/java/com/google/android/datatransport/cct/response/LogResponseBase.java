package com.google.android.datatransport.cct.response;

public abstract class LogResponseBase {

  public abstract long getNextRequestWaitMillis();
}
