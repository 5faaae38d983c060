package org.chromium.components.sync.protocol;

/**
 * Builder for {@link HistoryVisit2}; every setter copies the message on write before changing it.
 */
public final class SessionSpecificsBuilder extends com.google.protobuf.e0 {

  public final void setDetails(HistoryVisit details) {
    c();
    HistoryVisit2.addRedirectEntries((HistoryVisit2) instance, details);
  }

  public final void setBrowserType(SyncEnums$BrowserType type) {
    c();
    HistoryVisit2.setBrowserType((HistoryVisit2) instance, type);
  }

  public final void setName(String name) {
    c();
    HistoryVisit2.setOriginatorCacheGuid((HistoryVisit2) instance, name);
  }

  public final void setAppInfo(PageTransition appInfo) {
    c();
    HistoryVisit2.setPageTransition((HistoryVisit2) instance, appInfo);
  }

  public final void setUrl(String url) {
    c();
    HistoryVisit2.setReferrerUrl((HistoryVisit2) instance, url);
  }

  public final void setTimestamp(long timestamp) {
    c();
    HistoryVisit2.setVisitTimeWindowsEpochMicros((HistoryVisit2) instance, timestamp);
  }

    public SessionSpecificsBuilder(com.google.protobuf.g0_2 parent) {
    super(parent);
  }

}
