package homev2model

/** Browser event: the home browser's chrome was shown ([visible]) or hidden. */
data class ChromeVisibilityChanged(val visible: Boolean)
