/*
 * Each setter forwards one value to a static mutator on HistoryVisit2: details to
 * addRedirectEntries, type to setBrowserType, name to setOriginatorCacheGuid, appInfo to
 * setPageTransition, url to setReferrerUrl and timestamp to setVisitTimeWindowsEpochMicros.
 */
package org.chromium.components.sync.protocol;

/**
 * Builder for {@link HistoryVisit2}; every setter copies the message on write before changing it.
 */
public final class SessionSpecificsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {

  public final void setDetails(HistoryVisit details) {
    // Must come before the mutation so that a message already returned by build is not changed.
    copyOnWrite();
    HistoryVisit2.addRedirectEntries((HistoryVisit2) instance, details);
  }

  public final void setBrowserType(SyncEnums.BrowserType type) {
    copyOnWrite();
    HistoryVisit2.setBrowserType((HistoryVisit2) instance, type);
  }

  public final void setName(String name) {
    copyOnWrite();
    HistoryVisit2.setOriginatorCacheGuid((HistoryVisit2) instance, name);
  }

  public final void setAppInfo(PageTransition appInfo) {
    copyOnWrite();
    HistoryVisit2.setPageTransition((HistoryVisit2) instance, appInfo);
  }

  public final void setUrl(String url) {
    copyOnWrite();
    HistoryVisit2.setReferrerUrl((HistoryVisit2) instance, url);
  }

  public final void setTimestamp(long timestamp) {
    copyOnWrite();
    HistoryVisit2.setVisitTimeWindowsEpochMicros((HistoryVisit2) instance, timestamp);
  }

    /**
     * Each setter casts instance to HistoryVisit2, so parent is expected to be one.
     */
    public SessionSpecificsBuilder(com.google.protobuf.GeneratedMessageLite parent) {
    super(parent);
  }

}
