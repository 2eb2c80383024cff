/*
 * Immutable value object holding one server-supplied wait time in milliseconds. It implements the
 * abstract getter of the internal LogResponse type and adds value-based equality, hashing and a
 * readable string.
 */
package com.google.android.datatransport.cct.response;

final class LogResponse extends com.google.android.datatransport.cct.internal.LogResponse {

  private final long nextRequestWaitMillis;

  LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any instance of the parent type and compares only the wait time, read through its
    // getter.
    if (o instanceof com.google.android.datatransport.cct.internal.LogResponse) {
      com.google.android.datatransport.cct.internal.LogResponse that = (com.google.android.datatransport.cct.internal.LogResponse) o;
      return (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves. For example, 5000
    // has a zero high half, so h becomes 1000003 ^ 5000.
    h ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h;
  }

  @Override
  public String toString() {
    return "LogResponse{"
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

}
